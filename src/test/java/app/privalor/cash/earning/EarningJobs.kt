/*
 * Gives the earning screens' tests shared helpers. They switch the network on or off, start
 * screens under lifecycle control, and collect lists and texts from view trees in child order.
 * They also read the dialog on screen and drain the queue of started intents, so a test can check
 * exactly which screen a tap opened.
 */
package app.privalor.cash.earning

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

/** Helpers of the earning screens' tests (home, offerwalls, offers, daily claim, giveaway): lists, texts, dialogs, opened screens. */
abstract class EarningJobs : AppTest() {
    /**
     * The text of the app's connection error dialog, matched against dialog texts.
     */
    val offlineText = "There was an error connecting. Please check your internet."

    /**
     * A null active network makes the app treat the device as offline.
     */
    fun online(on: Boolean) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
            true, NetworkInfo.State.CONNECTED) else null)

    /**
     * Returns the controller instead of the activity, so a test can pause and resume the screen
     * later.
     */
    fun <T : Activity> controller(cls: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(cls).setup().also { windowShown(it.get()) }

    /** The RecyclerViews under a view, in layout order. */
    fun lists(root: View): List<RecyclerView> = when (root) {
        is RecyclerView -> listOf(root)
        is ViewGroup -> (0 until root.childCount).flatMap { lists(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A dismissed dialog counts as none.
     */
    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts of the dialog on screen, or an empty list. */
    fun dialogTexts(): List<String> = latestDialog()?.let { texts(it.window!!.decorView) } ?: emptyList()

    /**
     * Drains every intent started so far, so a later call sees only newer ones.
     */
    fun screens(): List<Intent> = generateSequence { nextScreen() }.toList()

    /**
     * True only when exactly one screen, of this class, was opened since the last drain.
     */
    fun opened(cls: Class<*>) = screens().map { it.component?.className } == listOf(cls.name)
}

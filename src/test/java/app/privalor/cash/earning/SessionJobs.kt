package app.privalor.cash.earning

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText

/** Steps shared by the launch, onboarding, sign-in, profile, session and app-start tests. */
abstract class SessionJobs : AppTest() {
    /** Short name of the screen the app opened last; fails when it opened none. */
    fun opened(): String = nextScreen()!!.component!!.className.substringAfterLast('.')

    /** Runs the main looper until the app opens a screen, and names it. */
    fun awaitScreen(): String {
        var next: Intent? = null
        waitUntil { nextScreen().also { next = it } != null }
        return next!!.component!!.className.substringAfterLast('.')
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
}

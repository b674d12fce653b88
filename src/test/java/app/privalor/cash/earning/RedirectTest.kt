/*
 * Tests the screen-code router Redirect_Activity.openScreen. It opens an activity, a browser link,
 * a custom tab or an offerwall SDK screen for each code. It also ignores a call that comes within
 * a second of the previous one, and shows a connection dialog offline for the codes that need the
 * network. Each check idles first so the one-second guard does not swallow the call, then reads
 * which Intents were started. Offerwall screens are started by hand afterwards, so their callbacks
 * run and the loader dialog can be checked.
 */
package app.privalor.cash.earning

import android.content.Intent
import android.widget.TextView
import app.privalor.cash.earning.Activity.DailyClaimActivity
import app.privalor.cash.earning.Activity.GiveawayActivity
import app.privalor.cash.earning.Activity.HomeActivity
import app.privalor.cash.earning.Activity.OffersActivity
import app.privalor.cash.earning.Activity.ProfileActivity
import app.privalor.cash.earning.Activity.ReferActivity
import app.privalor.cash.earning.Activity.ScanAndPayActivity
import app.privalor.cash.earning.Activity.WalletActivity
import app.privalor.cash.earning.CommonClass.AdjoeInitialisationListener
import app.privalor.cash.earning.CommonClass.Loding
import app.privalor.cash.earning.CommonClass.Redirect_Activity
import com.pubscale.sdkone.offerwall.OfferWall
import com.pubscale.sdkone.offerwall.OfferWallActivity
import com.valmenex.ValmeNexActivity
import io.adjoe.sdk.Playtime
import io.adjoe.sdk.PlaytimeCatalogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class RedirectTest : EarningJobs() {
    /**
     * The link passed to every redirect; codes that open a web page show it as the Intent's data.
     */
    private val url = "http://127.0.0.1:8765/page/tip"

    /** What a started Intent shows: its screen, or the link and whether it is a custom tab. */
    private fun target(intent: Intent) = intent.component?.className
        ?: "${intent.action} ${intent.data}" + if (intent.hasExtra("android.support.customtabs.extra.SESSION")) " tab" else ""

    private fun home(): HomeActivity {
        signIn()
        return start(HomeActivity::class.java).also { home ->
            waitUntil { lists(home.findViewById(R.id.sectionsLayout)).isNotEmpty() }
            screens()
        }
    }

    @Test
    fun eachScreenCodeOpensItsTarget() {
        val home = home()
        val view = "${Intent.ACTION_VIEW} $url"
        // linkedMapOf keeps the insertion order, so the codes are checked in the listed order.
        // Code 999 maps to null: nothing is started. Codes 104 and 113 open the link in a custom
        // tab, and 108 opens it as a plain view.
        val expected = linkedMapOf(
            "101" to PlaytimeCatalogActivity::class.java.name, "102" to ValmeNexActivity::class.java.name,
            "103" to OfferWallActivity::class.java.name, "104" to "$view tab",
            "105" to DailyClaimActivity::class.java.name, "106" to GiveawayActivity::class.java.name,
            "107" to ReferActivity::class.java.name, "108" to view, "109" to OffersActivity::class.java.name,
            "110" to ProfileActivity::class.java.name, "111" to WalletActivity::class.java.name,
            "112" to ValmeNexActivity::class.java.name, "113" to "$view tab",
            "114" to ScanAndPayActivity::class.java.name, "999" to null)
        // Records the event count first, so only events from this test are compared later.
        val events = Playtime.getUserEvents().size
        for ((code, screen) in expected) {
            idleFor(2)
            Redirect_Activity().openScreen(home, code, url, "T101", "Test_$code")
            idleFor(1)
            val started = screens()
            // listOfNotNull gives an empty list for 999, so the assertion also requires that
            // nothing was started.
            assertEquals(code, listOfNotNull(screen), started.map { target(it) })
            // The offerwall stand-ins' screens are built so their callbacks run.
            when (code) {
                "101" -> {
                    start(PlaytimeCatalogActivity::class.java, started[0])
                    // Opening the catalog must add exactly one new user event, with type 14.
                    assertEquals(14, Playtime.getUserEvents().drop(events).single().type)
                }
                "103" -> {
                    start(OfferWallActivity::class.java, started[0])
                    assertTrue(Loding.dialog?.isShowing != true)
                }
                "102", "112" -> {
                    val wall = start(ValmeNexActivity::class.java, started[0])
                    val text = (wall.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)
                        .getChildAt(0) as TextView).text.toString()
                    // Code 112 carries the offer id, so the screen shows "Offer T101"; 102 shows
                    // the general offerwall.
                    assertTrue(text, text.startsWith(if (code == "112") "Offer T101" else "Offerwall"))
                    assertTrue(Loding.dialog?.isShowing != true)
                }
            }
        }
    }

    @Test
    fun tapsWithinASecondAreIgnoredAndUnknownCodesUseTheWindow() {
        val home = home()
        val router = Redirect_Activity()
        idleFor(2)
        // An unknown code opens nothing but still starts the one-second window, so the 105 call
        // right after it is ignored.
        router.openScreen(home, "999", "", "", "")
        router.openScreen(home, "105", "", "", "")
        assertTrue(screens().isEmpty())
        idleFor(2)
        // After the pause, 105 opens its screen and 106, coming right after it, is ignored.
        router.openScreen(home, "105", "", "", "")
        router.openScreen(home, "106", "", "", "")
        assertTrue(opened(DailyClaimActivity::class.java))

        // The home screen keeps its own guard across its sections.
        val grid = lists(home.findViewById(R.id.sectionsLayout))[1]
        idleFor(2)
        // Within the home grid, the second tap inside a second is dropped, so only the giveaway
        // opens.
        grid.row(1).performClick()
        grid.row(2).performClick()
        assertTrue(opened(GiveawayActivity::class.java))
    }

    @Test
    fun offlineTheNetworkCodesShowTheConnectionDialogAndTheScreensStillOpen() {
        // Offline, home shows the connection dialog at start.
        online(false)
        val home = start(HomeActivity::class.java)
        assertTrue(dialogTexts().contains(offlineText))
        latestDialog()!!.dismiss()
        for (code in (101..114).map { it.toString() }) {
            idleFor(2)
            Redirect_Activity().openScreen(home, code, url, "", "")
            val started = screens()
            // These network codes start nothing and show the connection dialog instead; every
            // other code still opens its screen.
            if (code in listOf("101", "102", "103", "104", "108", "112", "113")) {
                assertTrue(code, started.isEmpty() && dialogTexts().contains(offlineText))
                latestDialog()!!.dismiss()
            } else {
                assertEquals(code, 1, started.size)
            }
        }
        // The screens that load at start show it too.
        for (cls in listOf(OffersActivity::class.java, DailyClaimActivity::class.java, GiveawayActivity::class.java)) {
            start(cls)
            assertTrue(cls.name, dialogTexts().contains(offlineText))
        }
    }

    @Test
    fun offerwallsThatDoNotOpenLeaveNoLoaderShowing() {
        signIn()
        val home = homeReplyWith("playtimeSDKDisplay" to "0", "pubScaleDisplay" to "0")
        // Destroying the offerwall makes 103 fail to open, like 102 and 112 in this setup, so each
        // case checks that the loader was closed.
        OfferWall.destroy()
        for (code in listOf("102", "103", "112")) {
            idleFor(2)
            Redirect_Activity().openScreen(home, code, url, "T101", "Test_$code")
            idleFor(1)
            assertTrue(code, Loding.dialog?.isShowing != true)
        }
        // The games offerwall's init fails: its listener closes the loader and says so.
        Loding(home).show()
        AdjoeInitialisationListener(home).onInitialisationError(Exception("init failed"))
        assertTrue(Loding.dialog?.isShowing != true)
        assertEquals("Games are not ready yet", ShadowToast.getTextOfLatestToast())
    }
}

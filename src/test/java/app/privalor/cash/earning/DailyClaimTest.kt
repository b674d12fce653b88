/*
 * Checks the seven-tile daily claim screen against the stub server. It covers claiming today's
 * reward once, the toast for a repeat tap, and the balance home shows afterwards. It also checks
 * how tiles look and respond the next day, which is simulated by moving only the stub server's
 * clock forward. tiles reads each tile's state from which overlay is visible, and open waits until
 * all seven tiles are laid out.
 */
package app.privalor.cash.earning

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.DailyClaimActivity
import app.privalor.cash.earning.Activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Clock
import java.time.Duration

class DailyClaimTest : EarningJobs() {
    /** Each tile as the user sees it: claimed (plain), today (highlighted), or done/upcoming (dimmed). */
    private fun tiles(days: RecyclerView) = (0 until days.adapter!!.itemCount).map {
        val tile = days.row(it)
        when {
            // The claimed overlay is checked first, so a tile showing both overlays counts as dim.
            tile.findViewById<View>(R.id.claimedOverlay).visibility == View.VISIBLE -> "dim"
            tile.findViewById<View>(R.id.highlightLayout).visibility == View.VISIBLE -> "today"
            else -> "plain"
        }
    }

    private fun open(): RecyclerView {
        val days = start(DailyClaimActivity::class.java).findViewById<RecyclerView>(R.id.dayRecycler)
        // Both counts must reach 7, so that every tile has a laid-out view before it is read.
        waitUntil { days.adapter?.itemCount == 7 && days.childCount == 7 }
        return days
    }

    @Test
    fun claimingTodayCreditsTheRewardOnce() {
        signIn()
        val days = open()
        // On the first day tile 0 is today's and the other six are dimmed; day one is worth 10
        // coins.
        assertEquals(listOf("today") + List(6) { "dim" }, tiles(days))
        assertEquals("10", days.row(0).findViewById<TextView>(R.id.txtCoins).text.toString())

        days.row(0).performClick()
        waitUntil { dialogTexts().contains("You claimed 10 coins.") }
        latestDialog()!!.dismiss()
        // After the dialog closes the list reloads, and tile 0 turns dim once claimed.
        waitUntil { tiles(days).size == 7 && tiles(days)[0] == "dim" }
        days.row(0).performClick()
        idleFor(1)
        assertEquals("Already claimed", ShadowToast.getTextOfLatestToast())
        // A repeat tap only shows a toast; no dialog opens.
        assertTrue(latestDialog() == null)

        val home = start(HomeActivity::class.java)
        // Home shows the starting 50 plus the 10 claimed, which is 60.
        waitUntil { home.findViewById<TextView>(R.id.tvPoints).text.toString() == "60" }
    }

    @Test
    fun theNextDayShowsClaimedTodayAndUpcomingTiles() {
        signIn()
        open().row(0).performClick()
        waitUntil { dialogTexts().contains("You claimed 10 coins.") }
        // Only the server's clock moves a day ahead, so the server decides which tile is today.
        StubServer.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1)))
        val days = open()
        // Day 0 is now plain as claimed, day 1 is today's, and days 2 to 6 are dimmed.
        assertEquals(listOf("plain", "today") + List(5) { "dim" }, tiles(days))
        days.row(4).performClick()
        // Tapping a future tile is refused with a toast and no claim.
        assertEquals("Come back tomorrow to claim this day", ShadowToast.getTextOfLatestToast())
        days.row(1).performClick()
        waitUntil { dialogTexts().contains("You claimed 15 coins.") }
    }
}

/*
 * Checks that the offers screen builds its sections in reply order and routes taps by each item's
 * display number. After sign-in, it waits for the two sections, checks their row counts and the
 * coin label, and then taps rows with pauses around the one-second tap guard.
 */
package app.privalor.cash.earning

import android.widget.LinearLayout
import android.widget.TextView
import app.privalor.cash.earning.Activity.GiveawayActivity
import app.privalor.cash.earning.Activity.OffersActivity
import app.privalor.cash.earning.Activity.ReferActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class OffersTest : EarningJobs() {
    @Test
    fun sectionsComeInOrderAndTapsFollowTheirDisplayNumber() {
        signIn()
        val offers = start(OffersActivity::class.java)
        val main = offers.findViewById<LinearLayout>(R.id.mainLayout)
        // Both sections are added only once the reply has arrived.
        waitUntil { main.childCount == 2 }
        // The reply's banner section, then its grid section.
        assertEquals(listOf(R.id.offerRecycler, R.id.offerGrid), (0..1).map { main.getChildAt(it).id })
        val (banners, grid) = lists(main)
        // Two banners and three grid items come from the reply.
        assertEquals(listOf(2, 3), listOf(banners.adapter!!.itemCount, grid.adapter!!.itemCount))
        // A newly signed-in user has 50 coins.
        assertEquals("50", offers.findViewById<TextView>(R.id.coins).text.toString())
        screens()

        // The pause makes sure the first tap is not within a second of any earlier one.
        idleFor(2)
        banners.row(1).performClick()                  // 106: giveaway
        grid.row(0).performClick()                     // within a second of the last tap: ignored
        assertTrue(opened(GiveawayActivity::class.java))
        idleFor(2)
        grid.row(0).performClick()                     // 107: refer
        assertTrue(opened(ReferActivity::class.java))
    }
}

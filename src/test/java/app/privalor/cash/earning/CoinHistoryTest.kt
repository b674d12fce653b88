/*
 * Exercises the coin history screen for a given history type against stub users made by MoneyTest.
 * It covers the ten-row paging that loads on scrolling to the end, and the inactive layout for a
 * type with no rows. Type 16 replaces the single list with two ViewPager2 tabs, whose fragments
 * each load their own list.
 */
package app.privalor.cash.earning

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.privalor.cash.earning.Activity.CoinHistoryActivity
import app.privalor.cash.earning.Fragment.FragmentFirst
import app.privalor.cash.earning.Fragment.FragmentSecond
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test

/** The coin history by type, its paging, the inactive state and the two tabs of types 13/16. */
class CoinHistoryTest : MoneyTest() {
    /**
     * History_Type goes as a String, the same form the wallet screen sends.
     */
    private fun history(type: String) = start(CoinHistoryActivity::class.java,
        Intent(app, CoinHistoryActivity::class.java).putExtra("History_Type", type).putExtra("Activity_Name", "Coins"))

    private fun title(list: RecyclerView, i: Int) = list.row(i).text(R.id.txtTitle)

    @Test
    fun historyLoadsTheNextPageAtTheEndOfTheListUntilTheLast() {
        user(friends = 11) // 12 rows: 11 referral bonuses, then the welcome bonus; 10 rows a page
        val screen = history("0")
        val list = screen.findViewById<RecyclerView>(R.id.historyRecyclerView)
        // The first reply holds one page of 10 of the 12 rows.
        waitUntil { count(list) == 10 }
        assertEquals("Referral bonus: Asha Rao", title(list, 0))
        // Scrolling the outer scroll view to its end requests page 2.
        toEnd(screen.findViewById(R.id.scrollView))
        waitUntil { count(list) == 12 }
        assertEquals("Welcome bonus", title(list, 11))
        assertEquals("+ 50", list.row(11).text(R.id.txtPoints))
        toEnd(screen.findViewById(R.id.scrollView))
        // A further scroll after the last page adds nothing, and the page counter stays at 2.
        assertEquals(12, count(list))
        assertEquals(2, screen.page)
    }

    @Test
    fun emptyTypeShowsTheInactiveStateAndReferralTypesShowTwoTabs() {
        user(friends = 1)
        val claims = history("11")
        // This user has no rows of type 11, so the inactive layout appears and the list stays
        // empty.
        waitUntil { claims.findViewById<View>(R.id.inactiveLayout).visibility == View.VISIBLE }
        assertEquals(0, count(claims.findViewById(R.id.historyRecyclerView)))

        val screen = history("16")
        // For type 16 the single-list scroll view is hidden and the tabs take its place.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.scrollView).visibility)
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Earnings", "Referrals"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        fun rows(cls: Class<*>): RecyclerView {
            // ViewPager2 creates each tab's fragment only when needed, so the lookup is retried
            // until its view exists.
            val tab = { screen.supportFragmentManager.fragments.firstOrNull { it.javaClass == cls }?.view }
            waitUntil { tab() != null }
            return tab()!!.findViewById(R.id.historyRecycler)
        }
        val earnings = rows(FragmentFirst::class.java)
        waitUntil { count(earnings) == 2 }
        assertEquals(listOf("Referral bonus: Asha Rao", "Welcome bonus"), (0..1).map { title(earnings, it) })
        // Moving the pager to page 1 is what creates the referrals fragment.
        screen.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        val friends = rows(FragmentSecond::class.java)
        waitUntil { count(friends) == 1 }
        assertEquals("Asha Rao", title(friends, 0))
    }
}

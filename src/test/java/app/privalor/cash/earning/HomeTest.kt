/*
 * Checks the home screen: its four section lists, a quick task that opens a screen and credits
 * coins, and the More sheet's route to the wallet. It also covers the balance refreshing on
 * resume, the loader closing once the home reply arrives, and a recycled quick task row whose icon
 * load is dropped. The balance starts at 50 after sign-in.
 */
package app.privalor.cash.earning

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.privalor.cash.earning.Activity.HomeActivity
import app.privalor.cash.earning.Activity.OffersActivity
import app.privalor.cash.earning.Activity.WalletActivity
import app.privalor.cash.earning.Adapter.QuickTaskAdapter
import app.privalor.cash.earning.CommonClass.Loding
import app.privalor.cash.earning.CommonClass.Redirect_Activity
import app.privalor.cash.earning.Response.HomeResponse.DayData
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : EarningJobs() {
    @Test
    fun homeShowsItsSectionsAndAQuickTaskCreditsTheBalance() {
        signIn()
        val screen = controller(HomeActivity::class.java)
        val home = screen.get()
        val points = home.findViewById<TextView>(R.id.tvPoints)
        // Waits for all four section lists and for the quick task list's three rows to be laid
        // out.
        waitUntil { lists(home.findViewById(R.id.sectionsLayout)).let { it.size == 4 && it[2].childCount == 3 } }
        val sections = lists(home.findViewById(R.id.sectionsLayout))
        // slider banners, the "Earn coins" grid, the quick tasks, the single banner
        assertEquals(listOf(2, 6, 3, 1), sections.map { it.adapter!!.itemCount })
        val shown = texts(home.findViewById(R.id.sectionsLayout))
        assertTrue(shown.toString(), shown.containsAll(listOf("Earn coins", "Quick tasks", "Visit the offers page")))
        assertEquals("50", points.text.toString())
        // Drains the screens opened so far, so opened() later sees only the tap's screen.
        screens()

        idleFor(2)
        sections[2].row(1).performClick()           // "Visit the offers page": screen 109, 10 coins
        // The quick task adds 10 coins: 50 + 10 = 60.
        waitUntil { points.text.toString() == "60" }
        assertTrue(opened(OffersActivity::class.java))
        assertTrue(dialogTexts().contains("10 coins added to your wallet."))

        home.findViewById<android.view.View>(R.id.btnMore).performClick()
        // The More button opens a dialog with a single list of six entries.
        waitUntil { dialogTexts().contains("Explore") }
        val sheet = lists(latestDialog()!!.window!!.decorView).single()
        assertEquals(6, sheet.adapter!!.itemCount)
        idleFor(2)
        sheet.row(5).performClick()                 // "Wallet": screen 111
        assertTrue(opened(WalletActivity::class.java))

        // Back from another screen, the wallet reply replaces a stale stored balance.
        SecureSharedPreferences().setEarningPoint("0")
        // Resuming home asks for the wallet again, so the reply brings back 60.
        screen.pause().resume()
        waitUntil { points.text.toString() == "60" }
    }

    @Test
    fun aTapWhileHomeLoadsLeavesNoLoaderBehind() {
        signIn()
        val home = start(HomeActivity::class.java)
        // The home screen's loader is kept in the static Loding.dialog, which freshState clears
        // before each test.
        val loader = Loding.dialog!!
        assertTrue(loader.isShowing)
        // The router makes a loader of its own for every tap, before the home reply has arrived.
        Redirect_Activity().openScreen(home, "105", "", "", "")
        waitUntil { SecureSharedPreferences().getHomeData() != null }
        // Once the home reply has arrived, home's loader is closed even though the router made its
        // own.
        assertFalse(loader.isShowing)
    }

    @Test
    fun aQuickTaskRowReboundToATaskWithoutIconDropsTheEarlierIconLoad() {
        signIn()
        val home = start(HomeActivity::class.java)
        waitUntil { lists(home.findViewById(R.id.sectionsLayout)).size == 4 }
        fun task(icon: String) = Gson().fromJson("{\"Homeicon\":\"$icon\",\"HOMEtitle\":\"T\"}", DayData::class.java)
        val list = lists(home.findViewById(R.id.sectionsLayout))[2]
        // The nanoTime query makes a URL no earlier load used, so the load actually goes to the
        // stub server.
        val tasks = arrayListOf(task("${BASE}img/task.png?${System.nanoTime()}"))
        list.adapter = QuickTaskAdapter(home, tasks, null)
        val icon = list.row(0).findViewById<ImageView>(R.id.imgIcon)
        // The row is bound again, as when recycled, while its icon is still loading.
        tasks[0] = task("")
        // Rebinds position 0 directly, without a layout pass.
        list.adapter!!.onBindViewHolder(list.findViewHolderForAdapterPosition(0)!!, 0)
        settle()
        // After the pending load has had time to finish, the icon stays hidden and without a
        // drawable.
        assertEquals(View.GONE, icon.visibility)
        assertEquals(null, icon.drawable)
    }
}

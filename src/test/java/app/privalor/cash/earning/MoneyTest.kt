package app.privalor.cash.earning

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.ContactUsActivity
import app.privalor.cash.earning.Activity.GiveawayActivity
import app.privalor.cash.earning.Activity.HomeActivity
import app.privalor.cash.earning.Activity.ReferActivity
import app.privalor.cash.earning.Activity.WithdrawHistoryActivity
import app.privalor.cash.earning.Activity.WithdrawalTypeListActivity
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer
import java.time.Clock
import java.time.Duration

/** Helpers of the wallet, withdraw and help tests: users who earned coins in the app, lists, dialogs. */
abstract class MoneyTest : AppTest() {
    val balance: String get() = SecureSharedPreferences().getEarningPoint()

    /** Signs in (a new user, or the one of a known e-mail) and waits for the login reply. */
    fun login(email: String = "m${System.nanoTime()}@mail.test", referCode: String = ""): String {
        SecureSharedPreferences().setLoggedIn(false)
        signIn(email, referCode)
        return email
    }

    /**
     * A new user (50 sign-up coins) whose code signed up friends (100 coins each), who then
     * claimed the giveaway codes and opened home.
     */
    fun user(vararg codes: String, friends: Int = 0): String {
        val email = login()
        if (friends > 0) {
            val refer = start(ReferActivity::class.java).findViewById<TextView>(R.id.refferalCode)
            waitUntil { refer.text.isNotEmpty() }
            repeat(friends) { login(referCode = refer.text.toString()) }
            login(email)
        }
        for (code in codes) {
            val screen = start(GiveawayActivity::class.java)
            val before = balance
            screen.findViewById<EditText>(R.id.etCode).setText(code)
            screen.findViewById<View>(R.id.btnClaim).performClick()
            waitUntil { balance != before }
        }
        start(HomeActivity::class.java)
        waitUntil { SecureSharedPreferences().getHomeData() != null }
        while (nextScreen() != null) Unit
        return email
    }

    /** The row view at position i of the list, once laid out. */
    fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        waitUntil { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    fun count(list: RecyclerView) = list.adapter?.itemCount ?: 0

    fun payouts(type: String): WithdrawalTypeListActivity {
        val intent = Intent(app, WithdrawalTypeListActivity::class.java)
            .putExtra("WithdrawalType", type).putExtra("WithdrawalTypetitle", "Payouts")
        val screen = start(WithdrawalTypeListActivity::class.java, intent)
        waitUntil { count(screen.findViewById(R.id.recyclerViewWithdrawType)) > 0 }
        return screen
    }

    fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    fun AlertDialog.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** Taps payout i, types the input and taps submit once; returns the redeem dialog. */
    fun redeem(screen: WithdrawalTypeListActivity, i: Int, input: String): AlertDialog {
        screen.findViewById<RecyclerView>(R.id.recyclerViewWithdrawType).row(i).performClick()
        val d = dialog()!!
        d.findViewById<EditText>(R.id.edRedeemCod).setText(input)
        idleFor(2)
        d.findViewById<View>(R.id.btnSubmit).performClick()
        return d
    }

    /** Redeems payout i of a type and waits for the result dialog. */
    fun redeemed(type: String, i: Int, input: String) {
        val d = redeem(payouts(type), i, input)
        waitUntil { dialog() !== d }
    }

    /** The withdrawal history, once its first reply has arrived. */
    fun withdrawals(): WithdrawHistoryActivity {
        val screen = start(WithdrawHistoryActivity::class.java,
            Intent(app, WithdrawHistoryActivity::class.java).putExtra("History_Type", "17"))
        val list = screen.findViewById<RecyclerView>(R.id.Recycler)
        waitUntil { count(list) > 0 || screen.findViewById<View>(R.id.text).visibility == View.VISIBLE }
        return screen
    }

    /** Runs block with the server's clock moved on, so withdrawals made before it are paid. */
    fun later(minutes: Long, block: () -> Unit) {
        StubServer.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofMinutes(minutes)))
        try {
            block()
        } finally {
            StubServer.setClock(Clock.systemDefaultZone())
        }
    }

    /** Taps row i of the withdrawal history, sends query from the help screen it opens and brings
     *  the help screen's result back to the history; returns the help screen. */
    fun raiseTicket(history: WithdrawHistoryActivity, i: Int, query: String): ContactUsActivity {
        history.findViewById<RecyclerView>(R.id.Recycler).row(i).performClick()
        val request = shadowOf(history).nextStartedActivityForResult
        assertEquals(1000, request.requestCode)
        val help = start(ContactUsActivity::class.java, request.intent)
        help.findViewById<EditText>(R.id.etQuery).setText(query)
        val before = dialog()
        help.findViewById<View>(R.id.btnSubmit).performClick()
        waitUntil { dialog() !== before }
        dialog()!!.findViewById<View>(R.id.tryAgainBtn).performClick()
        assertTrue(help.isFinishing)
        shadowOf(history).receiveResult(request.intent, shadowOf(help).resultCode, shadowOf(help).resultIntent)
        return help
    }

    /** Scrolls to the end of the list's scroll view once it is laid out, and lets the app react. */
    fun toEnd(scroll: NestedScrollView) {
        waitUntil { scroll.getChildAt(0).height > scroll.height }
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        idleFor(2)
    }
}

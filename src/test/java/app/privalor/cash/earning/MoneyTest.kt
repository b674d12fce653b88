/*
 * Helpers shared by the wallet, withdraw and help tests. They build a user through sign-in,
 * referral sign-ups and giveaway claims, open a payout list, drive the redeem dialog, and raise a
 * help ticket from the withdrawal history. The app loads its data asynchronously, so each helper
 * waits on a visible change before it returns: the stored balance, a list's row count, or the
 * latest dialog being a different object. Text lookups go through a window's decor view, so one id
 * lookup serves activities, dialogs and plain views alike.
 */
package app.privalor.cash.earning

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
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

/** Helpers of the wallet, withdraw and help tests: users who earned coins in the app, lists, dialogs. */
abstract class MoneyTest : AppTest() {
    /**
     * Read anew from a fresh SecureSharedPreferences on every access, so it reflects the latest
     * stored coins as a string.
     */
    val balance: String get() = SecureSharedPreferences().getEarningPoint()

    /** A new user (50 coins) whose code signed up friends (100 each), who claimed the codes, then home. */
    fun user(vararg codes: String, friends: Int = 0) {
        val email = signIn()
        if (friends > 0) {
            // The referral code only appears once the refer screen's reply arrives, hence the wait
            // before reading it.
            val refer = start(ReferActivity::class.java).findViewById<TextView>(R.id.refferalCode)
            waitUntil { refer.text.isNotEmpty() }
            // Each friend signs up with the user's code, so friends = 2 adds two sign-ups under
            // it.
            repeat(friends) { signIn(referCode = refer.text.toString()) }
            // Signing back in with the first e-mail makes the rest of the setup run as the
            // referring user.
            signIn(email)
        }
        for (code in codes) {
            val screen = start(GiveawayActivity::class.java)
            val before = balance
            screen.findViewById<EditText>(R.id.etCode).setText(code)
            screen.findViewById<View>(R.id.btnClaim).performClick()
            // A claim is taken as done when the stored balance changes, so this waits for the
            // claim's reply.
            waitUntil { balance != before }
        }
        start(HomeActivity::class.java)
        // Setup ends on the home screen with its reply stored.
        waitUntil { SecureSharedPreferences().getHomeData() != null }
        forgetScreens()
    }

    /**
     * Gives 0 while the list has no adapter yet, so waits can poll before the screen has set one.
     */
    fun count(list: RecyclerView) = list.adapter?.itemCount ?: 0

    fun payouts(type: String): WithdrawalTypeListActivity {
        val intent = Intent(app, WithdrawalTypeListActivity::class.java)
            .putExtra("WithdrawalType", type).putExtra("WithdrawalTypetitle", "Payouts")
        val screen = start(WithdrawalTypeListActivity::class.java, intent)
        // The payout screen is returned only after its list has at least one row.
        waitUntil { count(screen.findViewById(R.id.recyclerViewWithdrawType)) > 0 }
        return screen
    }

    /**
     * The newest AlertDialog Robolectric has seen, or null if none has been shown.
     */
    fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    fun AlertDialog.text(id: Int): String = window!!.decorView.text(id)

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun Activity.text(id: Int): String = window.decorView.text(id)

    /**
     * Reads the text of the first clip item; this throws when nothing has been copied.
     */
    fun clipboard() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip!!.getItemAt(0).text.toString()

    /** Taps payout i, types the input and taps submit once; returns the redeem dialog. */
    fun redeem(screen: WithdrawalTypeListActivity, i: Int, input: String): AlertDialog {
        screen.findViewById<RecyclerView>(R.id.recyclerViewWithdrawType).row(i).performClick()
        val d = dialog()!!
        d.findViewById<EditText>(R.id.edRedeemCod).setText(input)
        // Lets time pass between the row tap and the submit tap, so the submit is not close behind
        // the earlier tap.
        idleFor(2)
        d.findViewById<View>(R.id.btnSubmit).performClick()
        return d
    }

    /** Redeems payout i of a type and waits for the result dialog. */
    fun redeemed(type: String, i: Int, input: String) {
        val d = redeem(payouts(type), i, input)
        // The result dialog is a new object, so an identity check tells it apart from the redeem
        // dialog.
        waitUntil { dialog() !== d }
    }

    /** The withdrawal history, once its first reply has arrived. */
    fun withdrawals(): WithdrawHistoryActivity {
        val screen = start(WithdrawHistoryActivity::class.java,
            Intent(app, WithdrawHistoryActivity::class.java).putExtra("History_Type", "17"))
        val list = screen.findViewById<RecyclerView>(R.id.Recycler)
        // Either rows have arrived or the empty-list text is shown; both mean the first reply was
        // handled.
        waitUntil { count(list) > 0 || screen.findViewById<View>(R.id.text).visibility == View.VISIBLE }
        return screen
    }

    /** Raises a ticket from row i of the history through help; the result goes back; returns its id. */
    fun raiseTicket(history: WithdrawHistoryActivity, i: Int, query: String): String {
        history.findViewById<RecyclerView>(R.id.Recycler).row(i).performClick()
        // Tapping a history row starts help for a result; Robolectric records the request instead
        // of starting the screen.
        val request = shadowOf(history).nextStartedActivityForResult
        assertEquals(1000, request.requestCode)
        // The help screen is started by hand with the recorded Intent, so it gets the same extras
        // the row sent.
        val help = start(ContactUsActivity::class.java, request.intent)
        help.findViewById<EditText>(R.id.etQuery).setText(query)
        val before = dialog()
        help.findViewById<View>(R.id.btnSubmit).performClick()
        waitUntil { dialog() !== before }
        // Tapping this button on the result dialog finishes help.
        dialog()!!.findViewById<View>(R.id.tryAgainBtn).performClick()
        assertTrue(help.isFinishing)
        // Delivers help's result back to the history screen, as the system would after help
        // finishes.
        shadowOf(history).receiveResult(request.intent, shadowOf(help).resultCode, shadowOf(help).resultIntent)
        // Throws if help did not return a ticketId.
        return shadowOf(help).resultIntent.getStringExtra("ticketId")!!
    }

    /** Scrolls to the end once laid out, and lets the app react. */
    fun toEnd(scroll: NestedScrollView) {
        // Scrolling only works once the content is taller than the view, so this waits for layout
        // first.
        waitUntil { scroll.getChildAt(0).height > scroll.height }
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        idleFor(2)
    }
}

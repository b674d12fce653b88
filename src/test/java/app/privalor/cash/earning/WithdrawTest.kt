/*
 * Covers withdrawing, from the type list to one type's payouts, through the redeem dialog's input
 * checks, to the debit and the short-balance path. Balances come from MoneyTest's user codes.
 * payouts(type) opens the payouts of a type, redeem(screen, row, input) drives one redeem, and
 * each result is read from the dialog showing afterwards.
 */
package app.privalor.cash.earning

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.OffersActivity
import app.privalor.cash.earning.Activity.WithdrawTypeActivity
import app.privalor.cash.earning.Activity.WithdrawalTypeListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Withdraw types, the payouts of a type, the redeem dialog with its checks, the redeem itself. */
class WithdrawTest : MoneyTest() {
    @Test
    fun activeTypeOpensItsPayoutsAndOthersAreComingSoon() {
        user()
        val screen = start(WithdrawTypeActivity::class.java)
        val types = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Four types load; row 3 is inactive and row 1 is active.
        waitUntil { count(types) == 4 }
        // The amount text shows the balance, which is 50 for a user with no codes.
        assertEquals("50", screen.text(R.id.amountText))
        types.row(3).performClick()
        assertEquals("Coming Soon.", ShadowToast.getTextOfLatestToast())
        // An inactive type only toasts and starts no screen.
        assertEquals(null, nextScreen())
        types.row(1).performClick()
        val next = nextScreen()!!
        assertEquals(WithdrawalTypeListActivity::class.java.name, next.component!!.className)
        val list = start(WithdrawalTypeListActivity::class.java, next)
        val payouts = list.findViewById<RecyclerView>(R.id.recyclerViewWithdrawType)
        waitUntil { count(payouts) == 2 }
        assertEquals("UPI Cash", list.text(R.id.tvTitle))
        // The first UPI payout needs 200 coins.
        assertEquals("200", payouts.row(0).text(R.id.minPoint))
    }

    @Test
    fun redeemDebitsTheBalanceOnceAndABalanceEqualToTheMinimumStillRedeems() {
        user("WEEKEND250") // 300 coins
        val screen = payouts("1")
        // The spaces around the number are trimmed, since the result message shows the bare
        // number.
        val first = redeem(screen, 0, " 9876543210 ")
        first.findViewById<View>(R.id.btnSubmit).performClick() // a second tap within one second
        // Both taps produce a single result dialog and a single debit: 300 minus 100 leaves 200.
        waitUntil { dialog() !== first }
        val result = dialog()!!
        assertEquals("Your withdrawal of ₹10 (Recharge 10) to 9876543210 has been received.", result.text(R.id.cmMesg))
        result.findViewById<View>(R.id.btnYes).performClick()
        assertEquals("200", balance)
        assertEquals("200", screen.text(R.id.tvPoints))

        val upi = payouts("2") // UPI 20 needs 200 coins, exactly the balance
        val second = redeem(upi, 0, "asha.rao@okaxis")
        waitUntil { dialog() !== second }
        dialog()!!.findViewById<View>(R.id.btnYes).performClick()
        // A balance equal to the minimum may still redeem, leaving 0.
        assertEquals("0", balance)
    }

    @Test
    fun redeemInputIsCheckedAndAShortBalanceGetsTheEarnMoreDialog() {
        user("WEEKEND250") // 300 coins
        // Each case is a type, an input and the expected message. The input is the assertion
        // message, so a failing case names itself. Even a ten-digit number such as 5876543210 can
        // be rejected.
        val cases = listOf(
            Triple("1", "  ", "Filed is Empty, Please enter something."),
            Triple("1", "987654321", "Mobile Number is Invalid!"),
            Triple("1", "5876543210", "Mobile Number is Invalid!"),
            Triple("2", "asha rao@okaxis", "UPI ID is Invalid!"),
            Triple("3", "asha@mail", "Email is Invalid!"),
        )
        for ((type, input, message) in cases) {
            redeem(payouts(type), 0, input)
            assertEquals(input, message, dialog()!!.text(R.id.txt_message))
        }
        // Recharge row 1 needs 500 coins, more than the 300 held, so the earn-more dialog replaces
        // the input dialog.
        payouts("1").findViewById<RecyclerView>(R.id.recyclerViewWithdrawType).row(1).performClick() // needs 500
        val earnMore = dialog()!!
        assertEquals("you don't have enough coins to withdraw. Earn more coins and then try again.",
            earnMore.text(R.id.tvMessage))
        // The yes button of that dialog leads to the offers screen.
        earnMore.findViewById<View>(R.id.btnYes).performClick()
        assertEquals(OffersActivity::class.java.name, nextScreen()!!.component!!.className)
    }
}

/*
 * Checks the withdrawal history screen built from redeems made through MoneyTest helpers. It
 * covers row order, status text, the label per payout type, copying a coupon, and the ticket shown
 * after raising help. It also checks the rebinding of a holder that showed older data and the
 * loading of page two. Rows are newest first, so the later, pending redeem is row 0.
 */
package app.privalor.cash.earning

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Adapter.Withdrawal_History_Adapter
import app.privalor.cash.earning.Response.CoinHistoryResponse.PointHisWallet
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.StubServer
import java.time.Clock
import java.time.Duration

/** The withdrawal history, its paging, its row sections by status and its row actions. */
class WithdrawHistoryTest : MoneyTest() {
    @Test
    fun rowsShowTheirStatusAndCopyTheCouponAndShowTheTicketRaisedThroughHelp() {
        user("WELCOME100", "WEEKEND250") // 400 coins
        // Before any redeem, the history shows its text view.
        assertEquals(View.VISIBLE, withdrawals().findViewById<View>(R.id.text).visibility)
        redeemed("3", 0, "asha@mail.test") // a voucher, paid by the time of the next redeem
        // Advances StubServer's clock by three minutes before the second redeem, which then
        // becomes the newer row, row 0.
        StubServer.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofMinutes(3)))
        redeemed("1", 0, "9876543210")
        val history = withdrawals()
        val list = history.findViewById<RecyclerView>(R.id.Recycler)
        assertEquals(2, count(list))
        val pending = list.row(0)
        assertEquals("Payment Pending", pending.text(R.id.tvStatus))
        // The label and the value are separate views. The label follows the payout type: mobile
        // number for the recharge and email for the voucher.
        assertEquals("Mobile No : 9876543210", pending.text(R.id.tvMobileLabel) + pending.text(R.id.tvMobileNo))
        assertEquals(View.GONE, pending.findViewById<View>(R.id.layoutCouponCode).visibility)
        val paid = list.row(1)
        assertEquals("Payment Success", paid.text(R.id.tvStatus))
        assertEquals("Email Id : asha@mail.test", paid.text(R.id.tvMobileLabel) + paid.text(R.id.tvMobileNo))
        assertTrue(paid.text(R.id.tvTxnId).startsWith("TXN"))
        val coupon = paid.text(R.id.tvCouponCode)
        assertTrue(coupon.startsWith("GV-"))
        paid.findViewById<View>(R.id.ivCopyCoupon).performClick()
        assertEquals(coupon, clipboard())
        val ticket = raiseTicket(history, 0, "My recharge has not arrived")
        // The ticket raised on row 0 shows in that row's extra info after the help screen returns.
        assertEquals("Ticket ID : $ticket", list.row(0).text(R.id.layoutExtraInfo))

        // A paid row with a delivery date but no transaction id, bound in a holder that showed one.
        val row = Gson().toJsonTree(history.items[1]).asJsonObject.apply { remove("txnID"); addProperty("deliveryDate", "2026-01-02 10:00:00") }
        // The altered row goes to position 0 but is bound into the holder at position 1, the paid
        // row that showed a transaction id. Any leftover text would therefore show up here.
        history.items[0] = Gson().fromJson(row, PointHisWallet::class.java)
        val holder = list.findViewHolderForAdapterPosition(1) as Withdrawal_History_Adapter.ViewHolder
        list.adapter!!.onBindViewHolder(holder, 0)
        // The field must be emptied, not left with the old id.
        assertEquals("", holder.itemView.text(R.id.tvTxnId))
    }

    @Test
    fun historyLoadsTheNextPageAtTheEndOfTheList() {
        // 1100 coins pay for eleven recharges of 100 coins each.
        user("WELCOME100", "WEEKEND250", "SOCIAL500", friends = 2) // 1100 coins
        val recharge = payouts("1")
        repeat(11) {
            val d = redeem(recharge, 0, "9876543210")
            waitUntil { dialog() !== d }
        }
        val history = withdrawals()
        val list = history.findViewById<RecyclerView>(R.id.Recycler)
        // A page holds ten rows, so the eleventh redeem is only on page two.
        assertEquals(10, count(list))
        raiseTicket(history, 3, "Not received") // the help screen's result leaves the page to load as it was
        toEnd(history.findViewById(R.id.nestedScrollView))
        waitUntil { count(list) == 11 }
        // A second scroll to the end finds no more rows: the count stays 11 and the page stays 2.
        toEnd(history.findViewById(R.id.nestedScrollView))
        assertEquals(11, count(list))
        assertEquals(2, history.page)
    }
}

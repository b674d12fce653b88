/*
 * Tests the payment-details screen of a withdrawal. It makes a Scan & Pay payment, opens it from
 * the history row, and checks the amount, coins, UPI id, copying and both share actions. It then
 * checks that a redeemed payout not yet paid shows as pending. A share goes out through a chooser,
 * so chosen() unwraps the Intent inside it before its extras are checked.
 */
package app.privalor.cash.earning

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.PaymentDetailsActivity
import app.privalor.cash.earning.Activity.ScanAndPayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** The payment details of a withdrawal: status, copy the transaction id, share, screenshot share. */
class PaymentDetailsTest : MoneyTest() {
    /** Pays amount rupees to a shop through Scan & Pay and waits until the payment is confirmed. */
    private fun pay(amount: String) {
        // Both flags must be set for the Scan & Pay screen to take a payment.
        prefs.edit().putBoolean("ShowScanAndPay", true).putBoolean("isKYCApproved", true).apply()
        val screen = start(ScanAndPayActivity::class.java, Intent(app, ScanAndPayActivity::class.java)
            .putExtra("upiId", "shop@okaxis").putExtra("name", "Shop").putExtra("charges", 20)
            .putExtra("minPayAmount", 10).putExtra("minPayAmountForCharges", 100))
        screen.findViewById<EditText>(R.id.etAmount).setText(amount)
        screen.findViewById<View>(R.id.btnPayNow).performClick()
        // The helper returns only once the success layout is shown.
        waitUntil { screen.findViewById<View>(R.id.layoutPaymentSuccess).visibility == View.VISIBLE }
    }

    /**
     * A chooser Intent carries the real share Intent in EXTRA_INTENT.
     */
    private fun chosen(): Intent = nextScreen()!!.getParcelableExtra(Intent.EXTRA_INTENT)!!

    @Test
    fun paidRowOpensItsDetailsWhichCopyAndShare() {
        user("WEEKEND250") // 300 coins; ₹10 costs 100 coins and a 20 coin fee
        pay("10")
        val history = withdrawals()
        // The row's UPI action icon starts the details screen; that Intent is then started by
        // hand.
        history.findViewById<RecyclerView>(R.id.Recycler).row(0).findViewById<View>(R.id.ivUpiAction).performClick()
        val screen = start(PaymentDetailsActivity::class.java, nextScreen()!!)
        waitUntil { screen.text(R.id.message) == "Payment Successful!" }
        // Coins are 120: the ₹10 payment costs 100 coins, plus the 20 coin charge.
        assertEquals(listOf("10", "120", "shop@okaxis"), listOf(R.id.amount, R.id.coins, R.id.phone).map { screen.text(it) })
        val txn = screen.text(R.id.txnNo)
        assertTrue(txn.startsWith("PAY"))

        // Tapping the transaction id copies it to the clipboard.
        screen.findViewById<View>(R.id.txnNo).performClick()
        assertEquals(txn, clipboard())
        val text = "₹10 Scan & Pay to Shop to shop@okaxis is paid. Transaction id $txn."
        screen.findViewById<View>(R.id.shareBtn).performClick()
        assertEquals(text, chosen().getStringExtra(Intent.EXTRA_TEXT))
        // FileProvider keeps the paths of the first test's data folder in a static cache.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        screen.findViewById<View>(R.id.screenshotBtn).performClick()
        val shot = chosen()
        assertEquals(text, shot.getStringExtra(Intent.EXTRA_TEXT))
        assertNotNull(shot.getParcelableExtra(Intent.EXTRA_STREAM))
        // The screenshot share writes a non-empty image into the app cache first.
        assertTrue(File(app.cacheDir, "shared_images/payment.jpg").length() > 0)

        redeemed("1", 0, "9876543210") // not paid yet
        // The first history row is taken as the payout just redeemed.
        val pending = withdrawals().items[0].getWithdrawId()
        val details = start(PaymentDetailsActivity::class.java,
            Intent(app, PaymentDetailsActivity::class.java).putExtra("withdrawId", pending))
        waitUntil { details.text(R.id.message) == "Payment is Pending!" }
    }
}

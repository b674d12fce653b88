/*
 * Checks the two links on the scan screen after one paid code. The transactions link lists that
 * payment as a debit, and the UPI settings link shows the KYC status and a switch that decides
 * whether home opens the scanner directly. Both taps finish the scan screen, and the test then
 * starts the screen that next picks out.
 */
package app.privalor.cash.earning

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.MyTransactionActivity
import app.privalor.cash.earning.Activity.ScanActivity
import app.privalor.cash.earning.Activity.ScanAndPayActivity
import app.privalor.cash.earning.Activity.UPISettingsActivity
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** UPI settings and my transactions, opened from the scan screen. */
class ScanMenuTest : ScanFlow() {
    @Test
    fun transactionsAndSettingsOpenFromTheScanScreen() {
        val home = userAtHome(coins = true)
        val form = formFor("upi://pay?pa=cornershop@okaxis&pn=Corner%20Shop&am=10")
        // One successful payment is made first, so the transaction list has exactly one row.
        form.findViewById<View>(R.id.btnPayNow).performClick()
        waitUntil { form.findViewById<View>(R.id.layoutPaymentSuccess).visibility == View.VISIBLE }

        val scan = start(ScanActivity::class.java)
        scan.binding.ivTransactions.performClick()
        assertTrue(scan.isFinishing)
        val history = start(MyTransactionActivity::class.java, next(MyTransactionActivity::class.java))
        val rows = history.findViewById<RecyclerView>(R.id.transactionRecycler)
        waitUntil { rows.childCount == 1 }
        assertEquals("Scan & Pay to Corner Shop", rows.getChildAt(0).findViewById<TextView>(R.id.txtTitle).text.toString())
        // a payment is a debit of the coins it took
        assertEquals("- ${300 - SecureSharedPreferences().getEarningPoint().toInt()}", rows.getChildAt(0).findViewById<TextView>(R.id.txtPoints).text.toString())

        val again = start(ScanActivity::class.java)
        again.binding.tvUpiSettings.performClick()
        assertTrue(again.isFinishing)
        val settings = start(UPISettingsActivity::class.java, next(UPISettingsActivity::class.java))
        assertEquals("KYC: approved", settings.findViewById<TextView>(R.id.tvKycStatus).text.toString())
        // "Let's start" turned on opening the scanner directly; turned off, home opens the introduction again.
        val openScanner = settings.findViewById<CompoundButton>(R.id.switchOpenScanner)
        // The switch starts checked because formFor stored ShowScanAndPay as true.
        assertTrue(openScanner.isChecked)
        openScanner.performClick()
        assertFalse(prefs.getBoolean("ShowScanAndPay", true))
        tapScanAndPay(home)
        // With the switch off, the home grid's Scan & Pay cell starts ScanAndPayActivity, which
        // next waits for.
        next(ScanAndPayActivity::class.java)
    }
}

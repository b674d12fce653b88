/*
 * Checks the wallet screen against balances set up through MoneyTest's user codes and the
 * CoinValue preference. The money figure is the coin balance divided by CoinValue: 150 coins give
 * 15 at 10 and 1.5 at 100, and the field is empty when no value is stored. A redeem made while the
 * wallet is stopped must show on its next resume.
 */
package app.privalor.cash.earning

import android.view.View
import app.privalor.cash.earning.Activity.CoinHistoryActivity
import app.privalor.cash.earning.Activity.WalletActivity
import app.privalor.cash.earning.Activity.WithdrawHistoryActivity
import app.privalor.cash.earning.Activity.WithdrawTypeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The wallet's balance, its money value by the stored coin value, and its three buttons. */
class WalletTest : MoneyTest() {
    /**
     * apply writes to disk later, but SharedPreferences updates its in-memory copy at once, so a
     * screen started next reads the new value.
     */
    private fun coinValue(value: String?) = prefs.edit().putString("CoinValue", value).apply()

    @Test
    fun walletShowsBalanceAndMoneyAndOpensItsScreens() {
        user("WELCOME100") // 150 coins
        coinValue("10")
        val wallet = start(WalletActivity::class.java)
        assertEquals("150", wallet.text(R.id.coinValue))
        assertEquals("15", wallet.text(R.id.coin))
        wallet.findViewById<View>(R.id.withdrawalHistory).performClick()
        val history = nextScreen()!!
        assertEquals(WithdrawHistoryActivity::class.java.name, history.component!!.className)
        // The two history screens are told apart only by the History_Type extra: 17 here and 0 for
        // coin history.
        assertEquals("17", history.getStringExtra("History_Type"))
        wallet.findViewById<View>(R.id.withdrawal).performClick()
        assertEquals(WithdrawTypeActivity::class.java.name, nextScreen()!!.component!!.className)
        wallet.findViewById<View>(R.id.coinHistory).performClick()
        val coins = nextScreen()!!
        assertEquals(CoinHistoryActivity::class.java.name, coins.component!!.className)
        assertEquals("0", coins.getStringExtra("History_Type"))
    }

    @Test
    fun moneyFollowsTheCoinValueAndTheBalanceAfterARedeem() {
        user("WELCOME100") // 150 coins
        coinValue("100")
        assertEquals("1.5", start(WalletActivity::class.java).text(R.id.coin))
        coinValue(null)
        assertEquals("", start(WalletActivity::class.java).text(R.id.coin))
        coinValue("10")
        // The wallet is built by hand and stopped so it can be restarted after the redeem. This
        // checks that the balance is read again on return, not only at creation.
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup()
        wallet.pause().stop()
        val recharge = payouts("1")
        val d = redeem(recharge, 0, "9876543210")
        // Waits until the redeem dialog has been replaced by the result dialog before confirming
        // it.
        waitUntil { dialog() !== d }
        dialog()!!.findViewById<View>(R.id.btnYes).performClick()
        wallet.restart().start().resume()
        // 150 coins minus the 100 that were debited leaves 50, which is worth 5 at a coin value of
        // 10.
        assertEquals("50", wallet.get().text(R.id.coinValue))
        assertEquals("5", wallet.get().text(R.id.coin))
    }
}

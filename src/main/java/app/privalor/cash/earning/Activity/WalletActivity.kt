/*
 * Shows the wallet screen. It displays the stored earning point balance and its money value,
 * worked out from the stored CoinValue rate, and wires four buttons to WalletClickListener with
 * codes 0 to 3. The balance is set in onCreate, and both figures are read again in onResume, so
 * coming back from another screen shows current values.
 */
package app.privalor.cash.earning.Activity

import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityWalletBinding

import com.valmenex.WalletClickListener

class WalletActivity : AppCompatActivity(){

    companion object{
        private val defaultValue = 0
    }

   lateinit var binding: ActivityWalletBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.parseColor("#000000")

        binding = ActivityWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.coinValue.setText(SecureSharedPreferences().getEarningPoint())


        binding.back.setOnClickListener(WalletClickListener(this,0))
        binding.withdrawalHistory.setOnClickListener(WalletClickListener(this,1))
        binding.withdrawal.setOnClickListener(WalletClickListener(this,2))
        binding.coinHistory.setOnClickListener(WalletClickListener(this,3))

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        binding.coinValue.setText(SecureSharedPreferences().getEarningPoint())
        // Converts the point balance into money using the stored coin rate
        CommonFunction()
        val points = SecureSharedPreferences().getEarningPoint()
        val coinRate = SecureSharedPreferences().preferences.getString("CoinValue", null)
        var coin = ""
        // If the points or CoinValue string is null or not a number, the exception is swallowed
        // and coin stays empty, so the money field is cleared.
        try {
            // With 500 points and a CoinValue of "100", this gives 5.0, which turns into "5.0". A
            // CoinValue of "0" gives Infinity rather than an exception.
            var amount = (points!!.toDouble() * 1 / coinRate!!.toDouble()).toString()
            if (amount.endsWith(".00")) {
                amount = amount.removeSuffix(".00")
            }
            // Trims a whole-number result, so "5.0" is shown as "5", while "2.5" stays as it is.
            coin = if (amount.endsWith(".0")) amount.removeSuffix(".0") else amount
        } catch (e: Exception) {
        }
        binding.coin.setText(coin)
    }

}

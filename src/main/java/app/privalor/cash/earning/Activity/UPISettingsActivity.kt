/*
 * Shows two flags from SecureSharedPreferences. The switch writes its flag on every change, while
 * the KYC line is read only once, when the screen opens. The back icon just closes the screen.
 */
package app.privalor.cash.earning.Activity

import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityUpiSettingsBinding

/**
 * Scan-and-pay settings kept on the device: opening the scanner directly ("ShowScanAndPay", read
 * by screen code 114) and the KYC state ("isKYCApproved", read by the amount form).
 */
class UPISettingsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityUpiSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#000000")
        binding = ActivityUpiSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val preferences = SecureSharedPreferences().preferences
        // The switch is set before its listener is attached, so this first set does not write the
        // value back. A missing key counts as off.
        binding.switchOpenScanner.isChecked = preferences.getBoolean("ShowScanAndPay", false)
        binding.switchOpenScanner.setOnCheckedChangeListener { _, checked ->
            preferences.edit().putBoolean("ShowScanAndPay", checked).apply()
        }
        // Read only here, so a KYC change made while this screen is open shows only after it is
        // reopened.
        binding.tvKycStatus.text = if (preferences.getBoolean("isKYCApproved", false))
            "KYC: approved" else "KYC: not approved"

        binding.ivBack.setOnClickListener { finish() }
    }
}

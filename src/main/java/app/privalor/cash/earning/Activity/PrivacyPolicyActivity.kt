/*
 * Shows the policy and, on accept, marks the step done and hands over to the next onboarding
 * screen.
 */
package app.privalor.cash.earning.Activity

import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityPrivacyPolicyBinding

/**
 * First onboarding step: accepting stores the AcceptPrivacyPolicy flag that SplashActivity reads,
 * then the next open step starts.
 */
class PrivacyPolicyActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPrivacyPolicyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#000000")
        binding = ActivityPrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnAccept.setOnClickListener {
            // apply writes to disk in the background but updates the in-memory value at once, so
            // OnboardingSteps reads true right after.
            SecureSharedPreferences().preferences.edit().putBoolean("AcceptPrivacyPolicy", true).apply()
            OnboardingSteps.openNext(this)
        }
    }
}

package app.privalor.cash.earning.Activity

import android.app.Activity
import android.content.Intent

import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences

/**
 * The onboarding steps in the order SplashActivity checks them. An onboarding screen that is done
 * opens the first step that is still open and finishes, so Back never returns to it.
 */
object OnboardingSteps {
    fun openNext(activity: Activity) {
        val secureSharedPreferences = SecureSharedPreferences()
        val preferences = secureSharedPreferences.preferences
        val next = when {
            !preferences.getBoolean("AcceptPrivacyPolicy", false) -> PrivacyPolicyActivity::class.java
            !preferences.getBoolean("NotificationAllow", false) -> NotificationActivity::class.java
            !preferences.getBoolean("AgeSelection", false) -> AgeSelectionActivity::class.java
            !secureSharedPreferences.isGenderSelected() -> GenderSelectionActivity::class.java
            !secureSharedPreferences.isLoggedIn() -> SignInActivity::class.java
            else -> HomeActivity::class.java
        }
        activity.startActivity(Intent(activity, next))
        activity.finish()
    }
}

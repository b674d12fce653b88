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
        val preferences = SecureSharedPreferences()
        val next = when {
            !preferences.getBoolean("AcceptPrivacyPolicy") -> PrivacyPolicyActivity::class.java
            !preferences.getBoolean("NotificationAllow") -> NotificationActivity::class.java
            !preferences.getBoolean("AgeSelection") -> AgeSelectionActivity::class.java
            !preferences.isGenderSelected() -> GenderSelectionActivity::class.java
            !preferences.isLoggedIn() -> SignInActivity::class.java
            else -> HomeActivity::class.java
        }
        activity.startActivity(Intent(activity, next))
        activity.finish()
    }
}

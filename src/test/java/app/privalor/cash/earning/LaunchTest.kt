package app.privalor.cash.earning

import app.privalor.cash.earning.Activity.HomeActivity
import app.privalor.cash.earning.Activity.PrivacyPolicyActivity
import app.privalor.cash.earning.Activity.SplashActivity
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Test

class LaunchTest : AppTest() {
    @Test
    fun freshInstallOpensPrivacyPolicyWhenTheSplashEnds() {
        start(SplashActivity::class.java)
        var next: android.content.Intent? = null
        waitUntil { nextScreen().also { next = it } != null }
        assertEquals(PrivacyPolicyActivity::class.java.name, next!!.component!!.className)
        assertEquals(1, SecureSharedPreferences().getTodayOpen())
    }

    @Test
    fun signedInUserWithOnboardingDoneGoesHome() {
        onboarded()
        SecureSharedPreferences().setLoggedIn(true)
        SecureSharedPreferences().setUserId("u1")
        start(SplashActivity::class.java)
        var next: android.content.Intent? = null
        waitUntil { nextScreen().also { next = it } != null }
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
    }
}

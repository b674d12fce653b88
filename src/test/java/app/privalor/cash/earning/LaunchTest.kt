/*
 * Robolectric tests of the splash screen: where it routes a user, and what it stores first. Each
 * test starts SplashActivity through the inherited start(), then waits for the next started Intent
 * with nextScreen() or awaitScreen() and checks the preferences it wrote. Referrer tests install a
 * fake Play Store whose bound service returns a chosen referrer string, so the splash's referrer
 * lookup runs as it would on a device. Some tests clear prefs between launches to act as a new
 * install. Others keep prefs between launches, so the open counters and first-write-wins keys
 * build up.
 */
package app.privalor.cash.earning

import app.privalor.cash.earning.Activity.HomeActivity
import app.privalor.cash.earning.Activity.PrivacyPolicyActivity
import app.privalor.cash.earning.Activity.SplashActivity
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Uses the session helpers of SessionJobs: start, waitUntil, nextScreen, awaitScreen and the prefs
 * store.
 */
class LaunchTest : SessionJobs() {
    @Test
    fun freshInstallOpensPrivacyPolicyWhenTheSplashEnds() {
        start(SplashActivity::class.java)
        var next: android.content.Intent? = null
        // The lambda keeps the Intent that ended the wait, so the assertion checks the same Intent
        // the wait saw and does not call nextScreen() a second time.
        waitUntil { nextScreen().also { next = it } != null }
        assertEquals(PrivacyPolicyActivity::class.java.name, next!!.component!!.className)
        // The first launch on a fresh install counts as one open today.
        assertEquals(1, SecureSharedPreferences().getTodayOpen())
    }

    @Test
    fun signedInUserWithOnboardingDoneGoesHome() {
        // With onboarding done, the logged-in flag set and a user id stored, the splash skips
        // every onboarding screen.
        onboarded()
        SecureSharedPreferences().setLoggedIn(true)
        SecureSharedPreferences().setUserId("u1")
        start(SplashActivity::class.java)
        var next: android.content.Intent? = null
        waitUntil { nextScreen().also { next = it } != null }
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
    }

    // What the splash stores before it routes: install referrer, notification extras, open counters.
    private fun launch(intent: Intent = Intent(app, SplashActivity::class.java)): String {
        start(SplashActivity::class.java, intent)
        // Returns whatever awaitScreen() reports; the tests compare it to a simple class name such
        // as "PrivacyPolicyActivity".
        return awaitScreen()
    }

    /** A Play Store on the device whose install-referrer service answers with referrer. */
    private fun playStoreReferrer(referrer: String) {
        val store = "com.android.vending"
        val service = ComponentName(store, "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val packages = shadowOf(app.packageManager)
        @Suppress("DEPRECATION")
        packages.installPackage(PackageInfo().apply {
            // Registers a package record for the store so that a lookup of the store package finds
            // an installed app.
            packageName = store; versionCode = 83000000; applicationInfo = ApplicationInfo().apply { packageName = store }
        })
        packages.addServiceIfNotPresent(service)
        // The service must be declared and must match the bind action, or resolving the bind
        // Intent finds nothing.
        packages.addIntentFilterForService(service, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        // Any bind to that component gets this stub, whose override of c answers every request
        // with a Bundle holding referrer under "install_referrer".
        shadowOf(app).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle) = Bundle().apply { putString("install_referrer", referrer) }
        })
    }

    @Test
    fun installReferrerGivesTheReferCodeOncePerInstall() {
        // A source of app_referral makes utm_content the refer code, while the whole string is
        // kept as ReferUTM.
        playStoreReferrer("utm_source=app_referral&utm_content=AB12CD3")
        assertEquals("PrivacyPolicyActivity", launch())
        assertEquals("AB12CD3", prefs.getString("ReferCode", null))
        assertEquals("utm_source=app_referral&utm_content=AB12CD3", prefs.getString("ReferUTM", null))
        // A second referrer on the same install must not replace the stored code: only the first
        // launch reads it.
        playStoreReferrer("utm_source=app_referral&utm_content=ZZ99ZZ9")
        launch()
        assertEquals("AB12CD3", prefs.getString("ReferCode", null))
    }

    @Test
    fun referrerFromAnotherSourceGivesNoReferCodeAndAPairWithoutValueIsSkipped() {
        // Another utm_source stores the raw string but no refer code.
        playStoreReferrer("utm_source=google-play&utm_content=AB12CD3")
        launch()
        assertNull(prefs.getString("ReferCode", null))
        assertEquals("utm_source=google-play&utm_content=AB12CD3", prefs.getString("ReferUTM", null))
        // a new install whose referrer has a pair without '=': the other pairs are still read
        prefs.edit().clear().apply()
        // "gclid" has no '=', so it is skipped and utm_content is still found after it.
        playStoreReferrer("utm_source=app_referral&gclid&utm_content=AB12CD3")
        assertEquals("PrivacyPolicyActivity", launch())
        assertEquals("AB12CD3", prefs.getString("ReferCode", null))
        assertEquals("utm_source=app_referral&gclid&utm_content=AB12CD3", prefs.getString("ReferUTM", null))
    }

    @Test
    fun notificationExtrasAndDailyOpenCounters() {
        // A Notification_Id extra sets NotificationFlag and stores the extras as JSON, so "title"
        // can be read back.
        launch(Intent(app, SplashActivity::class.java).putExtra("Notification_Id", "7").putExtra("title", "Bonus"))
        assertTrue(prefs.getBoolean("NotificationFlag", false))
        assertEquals("Bonus", JSONObject(prefs.getString("NotificationData", null)!!).getString("title"))
        // A "bundle" extra is stored as NotificationData exactly as given.
        launch(Intent(app, SplashActivity::class.java).putExtra("bundle", "{\"screen\":\"105\"}"))
        assertEquals("{\"screen\":\"105\"}", prefs.getString("NotificationData", null))
        launch()
        // A launch with no notification extras sets the flag back to false.
        assertFalse(prefs.getBoolean("NotificationFlag", true))
        // Three launches on one day: todayOpen counts each launch (3), while totalOpen has only
        // counted the one day (1).
        assertEquals(3, SecureSharedPreferences().todayOpen)
        assertEquals(1, SecureSharedPreferences().totalOpen)
        // the first open of a new day
        prefs.edit().putString("OpenDate", "1/1/2000").apply()
        launch()
        assertEquals(1, SecureSharedPreferences().todayOpen)
        assertEquals(2, SecureSharedPreferences().totalOpen)
    }

    @Test
    fun splashOpensTheFirstStepNotYetDone() {
        val steps = listOf("AcceptPrivacyPolicy", "NotificationAllow", "AgeSelection", "GenderSelection")
        val screens = listOf("NotificationActivity", "AgeSelectionActivity", "GenderSelectionActivity", "SignInActivity")
        // For each count of finished steps, prefs are cleared and only the first `done` flags are
        // set. For example, done = 2 marks privacy policy and notification, so the splash opens
        // AgeSelectionActivity. With all four done and no login, it opens SignInActivity.
        for (done in 1..4) {
            prefs.edit().clear().apply()
            steps.take(done).forEach { prefs.edit().putBoolean(it, true).apply() }
            assertEquals(screens[done - 1], launch())
        }
    }
}

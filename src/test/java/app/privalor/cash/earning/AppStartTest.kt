/*
 * Checks what the application sets up at process start and what a sign-in changes. Push and topic
 * registration are read back from library statics by reflection, and the foreground flag is
 * followed as a screen starts and stops. The tests also cover the SolarEngine events a sign-in
 * reports and the offerwall SDK state. Each test drives real screens through signIn and start, and
 * advances the main looper with waitUntil or idleFor. StubServer switches set what the replies
 * carry, so a test that changes one must set it before the sign-in it affects.
 */
package app.privalor.cash.earning

import android.content.SharedPreferences
import app.privalor.cash.earning.Activity.ProfileActivity
import app.privalor.cash.earning.AppController.ActivityManager
import app.privalor.cash.earning.CommonClass.Redirect_Activity
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import com.onesignal.OneSignal
import com.reyun.solar.engine.SolarEngineManager
import com.valmenex.ValmeNex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import stubserver.StubServer
import java.lang.ref.WeakReference

/** What AppController starts (push, topic, lifecycle, SolarEngine events, offerwall). */
class AppStartTest : SessionJobs() {
    @Test
    fun appStartSetsUpPushAndTheTopicAndCountsStartedScreens() {
        // OneSignal 4 keeps the context and, until its remote params arrive (never, offline), the app id
        fun field(owner: Any?, cls: Class<*>, name: String) = cls.getDeclaredField(name).apply { isAccessible = true }.get(owner)
        // The context OneSignal holds must be this test's application object, not one from an
        // earlier test.
        assertSame(app, field(null, OneSignal::class.java, "appContext"))
        val delayed = field(null, OneSignal::class.java, "delayedInitParams")!!
        // Initialisation stays delayed, so the app id the app passed is still kept in the delayed
        // params.
        assertEquals("YOUR_ONESIGNAL_APP_ID", field(delayed, delayed.javaClass, "appId"))
        // Firebase keeps one topic store a process (made for the first application of this JVM)
        val topics = Class.forName("com.google.firebase.messaging.TopicsStore")
        // Null while no store exists or after its weak reference was cleared; otherwise the queued
        // topic operations as one string.
        fun queued() = (field(null, topics, "topicsStoreWeakReference") as WeakReference<*>?)?.get()
            ?.let { (field(it, topics, "sharedPreferences") as SharedPreferences).getString("topic_operation_queue", "") }
        // The operation for the global topic is queued asynchronously, so the test polls for it
        // instead of checking once.
        waitUntil { queued()?.contains("S!global") == true }
        val screen = Robolectric.buildActivity(ProfileActivity::class.java).setup()
        // The flag follows started screens: true after setup, false once the only screen stops,
        // true again when it starts.
        assertTrue(ActivityManager.isAppInForeground)
        screen.pause().stop()
        assertFalse(ActivityManager.isAppInForeground)
        screen.start()
        assertTrue(ActivityManager.isAppInForeground)
    }

    @Test
    fun solarEngineReportsRegisterAndLoginOnlyWhenTheReplySwitchesItOn() {
        val solar = SolarEngineManager.getInstance()
        fun events() = SolarEngineManager.getTrackedEvents()
        val before = events().size
        // With the switch at 1, the login reply turns SolarEngine reporting on.
        StubServer.setInitSolarEngine(1)
        // Clearing isInit makes the next sign-in start the SDK again, as after a fresh process.
        solar.isInit.set(false) // a new process: the SDK is not started yet
        val email = "se${System.nanoTime()}@mail.test"
        signIn(email)
        waitUntil { events().size >= before + 2 }
        // A new user gives two events, register then login, after those of earlier tests.
        assertEquals(listOf("register", "login"), events().drop(before).map { it.kind })
        assertEquals(SecureSharedPreferences().userId, events()[before].properties.getString("userId"))
        assertEquals(SecureSharedPreferences().userId, events()[before + 1].accountId)

        // the same user on a new install: a login only
        solar.isInit.set(false)
        // Cleared preferences act as a new install; the same e-mail is a known user, so only a
        // login is added.
        prefs.edit().clear().apply()
        signIn(email)
        waitUntil { events().size >= before + 3 }
        assertEquals("login", events().last().kind)

        StubServer.setInitSolarEngine(0)
        solar.isInit.set(false)
        prefs.edit().clear().apply()
        signIn()
        idleFor(1)
        // With the switch at 0, no event is added and the stored flag is 0.
        assertEquals(before + 3, events().size)
        assertEquals(0, SecureSharedPreferences().solarEngineFlag)
    }

    @Test
    fun theOfferwallStartedForOneUserIsResetWhenAnotherSignsIn() {
        signIn()
        // Home data with playtimeSDKDisplay "1" makes screen "102" start the offerwall SDK.
        SecureSharedPreferences().setHomeData("{\"playtimeSDKDisplay\":\"1\"}")
        val home = start(ProfileActivity::class.java)
        idleFor(2)
        Redirect_Activity().openScreen(home, "102", "", "", "Playtime")
        waitUntil { ValmeNex.getInstance().isInitialized }
        assertEquals("ValmeNexActivity", awaitScreen())

        prefs.edit().clear().apply()
        signIn()
        // A different user signing in must leave the SDK uninitialised.
        assertFalse(ValmeNex.getInstance().isInitialized)
    }
}

package app.privalor.cash.earning

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.privalor.cash.earning.Activity.SignInActivity
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubserver.StubServer
import java.time.Duration

/** Shared setup of the app tests: the stub server on this machine and small helpers to drive the screens. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start(8765)
        }
    }

    /** Frames (animations, spinners) advance only with the clock that waitUntil/idleFor move, never by themselves. */
    @Before
    fun pauseFrames() {
        ShadowChoreographer.setPaused(true)
    }

    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs get() = SecureSharedPreferences().preferences

    /**
     * Runs the main looper (and its clock, 100 ms a step) until the condition holds, so that replies of the
     * stub server, animations and timers arrive.
     */
    fun waitUntil(seconds: Long = 15, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }

    fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { windowShown(it) }

    /**
     * The device's window manager tells a resumed activity that its window is shown; Robolectric leaves its
     * window GONE, so drawables such as the splash animation would never start.
     */
    fun windowShown(activity: Activity) {
        val root = activity.window.decorView.parent
        root.javaClass.getDeclaredMethod("handleAppVisibility", Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(root, true)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screen the app opened last, or null. */
    fun nextScreen(): Intent? = shadowOf(app).nextStartedActivity

    /** Registers a new user through the sign-in screen and waits until the login reply has stored it. */
    fun signIn(email: String = "user${System.nanoTime()}@mail.test", referCode: String = ""): SignInActivity {
        onboarded()
        val screen = start(SignInActivity::class.java)
        screen.findViewById<EditText>(R.id.etFirstName).setText("Asha")
        screen.findViewById<EditText>(R.id.etLastName).setText("Rao")
        screen.findViewById<EditText>(R.id.etEmail).setText(email)
        screen.findViewById<EditText>(R.id.etReferCode).setText(referCode)
        screen.findViewById<View>(R.id.btnSignIn).performClick()
        waitUntil { SecureSharedPreferences().isLoggedIn() }
        return screen
    }

    /** The onboarding steps before sign-in, as their screens store them. */
    fun onboarded() {
        prefs.edit().putBoolean("AcceptPrivacyPolicy", true).putBoolean("NotificationAllow", true)
            .putBoolean("AgeSelection", true).putBoolean("GenderSelection", true).apply()
        SecureSharedPreferences().setGender("Male")
    }
}

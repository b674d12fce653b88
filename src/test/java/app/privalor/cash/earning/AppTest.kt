package app.privalor.cash.earning

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.HomeActivity
import app.privalor.cash.earning.Activity.SignInActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Loding
import app.privalor.cash.earning.Repositry.RepositryResponse
import app.privalor.cash.earning.Response.HomeResponse.HomeResponse
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.valmenex.EventTracker
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import retrofit2.Response
import retrofit2.Retrofit
import stubserver.StubServer
import java.lang.reflect.Proxy
import java.time.Duration

const val BASE = "http://127.0.0.1:8765/"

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

    /**
     * Each test starts from an empty server store and without the app's static dialogs of an earlier test. Frames
     * (animations, spinners) advance only with the clock that waitUntil/idleFor move, never by themselves.
     */
    @Before
    fun freshState() {
        StubServer.reset()
        CommonFunction.dialogAdLoader = null
        CommonFunction.cachedValue = ""
        Loding.dialog = null
        ShadowChoreographer.setPaused(true)
    }

    /**
     * Lets the replies still in flight reach this test's screens, not the next test's; then ends Glide's image
     * loads (its executors are shut down and awaited) and delivers their results here too.
     */
    @After
    fun repliesDelivered() {
        val api = EventTracker::class.java.getDeclaredField("apiInterface\$delegate").apply { isAccessible = true }.get(EventTracker) as Lazy<*>
        if (api.isInitialized()) {
            val handler = Proxy.getInvocationHandler(api.value)
            val retrofit = handler.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(handler) as Retrofit
            val dispatcher = (retrofit.callFactory() as OkHttpClient).dispatcher()
            waitUntil { dispatcher.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle }
        }
        Glide.tearDown()
        shadowOf(Looper.getMainLooper()).idle()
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

    /** Runs the main looper for about a second of real time, letting replies that may come arrive. */
    fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) }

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

    /** The row view at position i of the list, once laid out. */
    fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        waitUntil { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** The screen the app opened last, or null. */
    fun nextScreen(): Intent? = shadowOf(app).nextStartedActivity

    /** Forgets the screens opened so far. */
    fun forgetScreens() {
        while (nextScreen() != null) Unit
    }

    /** The next started intent, unwrapped from a chooser. */
    fun nextShare(): Intent? = nextScreen()?.let {
        if (it.action == Intent.ACTION_CHOOSER) it.getParcelableExtra(Intent.EXTRA_INTENT) else it
    }

    /**
     * Signs a user in (a new one, or the one of a known e-mail) through the sign-in screen, waits until its own
     * login reply has opened home (the sign-in screen finishes), forgets that screen and returns the e-mail.
     */
    fun signIn(email: String = "user${System.nanoTime()}@mail.test", referCode: String = ""): String {
        onboarded()
        val screen = start(SignInActivity::class.java)
        screen.findViewById<EditText>(R.id.etFirstName).setText("Asha")
        screen.findViewById<EditText>(R.id.etLastName).setText("Rao")
        screen.findViewById<EditText>(R.id.etEmail).setText(email)
        screen.findViewById<EditText>(R.id.etReferCode).setText(referCode)
        screen.findViewById<View>(R.id.btnSignIn).performClick()
        waitUntil { screen.isFinishing }
        forgetScreens()
        return email
    }

    /** The onboarding steps before sign-in, as their screens store them. */
    fun onboarded() {
        prefs.edit().putBoolean("AcceptPrivacyPolicy", true).putBoolean("NotificationAllow", true)
            .putBoolean("AgeSelection", true).putBoolean("GenderSelection", true).apply()
        SecureSharedPreferences().setGender("Male")
    }

    /**
     * Makes starts resolve as on a device where only the system chooser and [pkgs] can take a share: a share to an
     * app that is not installed throws ActivityNotFoundException.
     */
    fun installedApps(vararg pkgs: String) {
        shadowOf(app).checkActivities(true)
        // FileProvider keeps the file roots of the first app of the JVM; each test's app has its own files dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val pm = shadowOf(app.packageManager)
        val filters = pkgs.map { it to IntentFilter(Intent.ACTION_SEND, "text/plain").apply { addDataType("image/*") } } +
            ("android" to IntentFilter(Intent.ACTION_CHOOSER))
        for ((pkg, filter) in filters) {
            val component = ComponentName(pkg, "$pkg.Share")
            pm.addActivityIfNotPresent(component)
            pm.addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
    }

    /**
     * Opens home against the stub server, then hands its reply with [changes] to the app's own home handling
     * (RepositryResponse.handleHome), which stores it for the other screens.
     */
    fun homeReplyWith(vararg changes: Pair<String, Any>): HomeActivity {
        val home = start(HomeActivity::class.java)
        waitUntil { !SecureSharedPreferences().getHomeData().isNullOrEmpty() }
        val json = JsonParser.parseString(SecureSharedPreferences().getHomeData()).asJsonObject
        for ((key, value) in changes) json.add(key, Gson().toJsonTree(value))
        RepositryResponse(home, Response.success(null), "OIPWEURBN", "", "").handleHome(Gson().fromJson(json, HomeResponse::class.java))
        forgetScreens()
        return home
    }
}

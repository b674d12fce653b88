/*
 * Runs once at launch to record how the app was opened, and then routes the user to the first
 * setup screen not yet completed. init() runs first. It saves any notification payload from the
 * launch extras, asks the install referrer service for the referral data at most once, and updates
 * the daily and total open counters. onCreate then records the notification permission state. It
 * waits for the splash animation to end before choosing which screen to start.
 */
package app.privalor.cash.earning.Activity

import android.Manifest
import android.animation.Animator
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import app.privalor.cash.earning.AppController.AppController
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivitySplashBinding

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.valmenex.EventTracker

import org.json.JSONException
import org.json.JSONObject

class SplashActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySplashBinding
    /**
     * Held in a field because the asynchronous listener reads the referrer from it and then closes
     * it.
     */
    private var referrerClient: InstallReferrerClient? = null
    /**
     * Filled only when the referrer service answers OK with details. It keeps the raw query
     * string, which is also stored as ReferUTM.
     */
    private var referrerUrl = ""
    /**
     * Every step stores its result in shared preferences through new SecureSharedPreferences
     * instances. Nothing is returned.
     */
    private fun init() {
        try {
            val bundle = intent.extras
            var fromNotification = false
            if (bundle != null) {
                // A launch counts as coming from a notification when the "bundle" extra is
                // non-blank, or when "Notification_Id" is a positive integer. For example, "7"
                // qualifies, while "0" or "-3" do not. A non-numeric id makes toInt throw, and the
                // outer catch then clears the notification flag.
                if (bundle.containsKey("bundle")
                    && bundle.getString("bundle")!!.trim { it <= ' ' }.isNotEmpty()
                ) {
                    fromNotification = true
                } else if (bundle.containsKey("Notification_Id")
                    && bundle.getString("Notification_Id")!!.trim { it <= ' ' }.isNotEmpty()
                    && bundle.getString("Notification_Id")!!.trim { it <= ' ' }.toInt() > 0
                ) {
                    fromNotification = true
                }
            }
            if (fromNotification) {
                SecureSharedPreferences().setNotificationFlag(true)
                val json = JSONObject()
                // The !! cannot fail here, because fromNotification is true only when bundle was
                // non-null. JSONObject.wrap turns each extra into a JSON-compatible value.
                for (key in bundle!!.keySet()) {
                    try {
                        json.put(key, JSONObject.wrap(bundle.get(key)))
                    } catch (e: JSONException) {
                        // values that cannot be stored are skipped
                    }
                }
                // A non-blank "bundle" extra is stored as the notification data unchanged.
                // Otherwise the JSON built from every extra is stored in its place.
                if (!CommonFunction().isBlankOrNull(bundle.getString("bundle"))) {
                    SecureSharedPreferences().preferences.edit()
                        .putString("NotificationData", intent.extras!!.getString("bundle").toString()).apply()
                } else SecureSharedPreferences().preferences.edit()
                    .putString("NotificationData", json.toString()).apply()
            } else SecureSharedPreferences().setNotificationFlag(false)
        } catch (e: Exception) {
            SecureSharedPreferences().setNotificationFlag(false)
        }
        // ReferCheck is set before the connection starts. So while this preference stays set, the
        // lookup is not repeated on later launches, even if this attempt fails or never answers.
        if (!SecureSharedPreferences().preferences.getBoolean("ReferCheck", false)) {
            SecureSharedPreferences().preferences.edit()
                .putBoolean("ReferCheck", true).apply()
            referrerClient = InstallReferrerClient.newBuilder(this).build()
            referrerClient!!.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerResponse.OK -> {
                            try {
                                val response: ReferrerDetails? = referrerClient!!.installReferrer
                                if (response != null) {
                                    referrerUrl = response.installReferrer
                                    if (referrerUrl.isNotEmpty()) {
                                        // The referrer is read as &-separated key=value pairs. For
                                        // example, "utm_source=app_referral&utm_content=X1" gives
                                        // ReferCode "X1". Any other utm_source stores only
                                        // ReferUTM.
                                        val sArray = referrerUrl.split("&".toRegex())
                                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                                        val sMap: MutableMap<String, String> = LinkedHashMap()
                                        for (s in sArray) {
                                            val index = s.indexOf("=")
                                            // A pair without '=' carries no value and is skipped,
                                            // so the other pairs are still read.
                                            if (index < 0) continue
                                            // The split is at the first '=', so "a=b=c" gives key
                                            // "a" with value "b=c". For a repeated key, the later
                                            // pair overwrites the earlier one in sMap.
                                            sMap[s.substring(0, index)] = s.substring(index + 1)
                                        }
                                        if (sMap["utm_source"] == "app_referral") {
                                            SecureSharedPreferences().preferences.edit()
                                                .putString("ReferCode", sMap["utm_content"]!!).apply()
                                        }
                                        SecureSharedPreferences().preferences.edit()
                                            .putString("ReferUTM", referrerUrl).apply()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // The client is closed once the details have been read, whether or not
                            // that read succeeded.
                            referrerClient!!.endConnection()
                        }
                        // Other codes end the connection too, so the client does not stay bound.
                        else -> referrerClient!!.endConnection()
                    }
                }

                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        }
        // TodayOpen counts launches on the stored date. A launch on a new date stores that date,
        // resets TodayOpen to 1 and adds 1 to TotalOpen. For example, two launches on one day and
        // one on the next give TodayOpen 1 and a TotalOpen that has grown by 2 in all.
        if (SecureSharedPreferences().preferences.getString("OpenDate", "")!!.length != 0
            && SecureSharedPreferences().preferences.getString("OpenDate", "")!! == CommonFunction().currentDate()
        ) {
            SecureSharedPreferences()
                .preferences.edit()
                .putInt("TodayOpen", SecureSharedPreferences().getTodayOpen() + 1).apply()
        } else {
            SecureSharedPreferences()
                .preferences.edit()
                .putString("OpenDate", CommonFunction().currentDate()).apply()
            SecureSharedPreferences()
                .preferences.edit().putInt("TodayOpen", 1).apply()
            SecureSharedPreferences()
                .preferences.edit()
                .putInt("TotalOpen", SecureSharedPreferences().getTotalOpen() + 1).apply()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#000000")
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs before the permission check and the animation listener. The stored notification
        // data and counters are therefore written before any next screen starts.
        init()
        // The SDK is started here only when the stored flag equals exactly 1.
        if (SecureSharedPreferences().getSolarEngineFlag() == 1) {
            AppController.initSolarSdk(false, false)
        }
        // POST_NOTIFICATIONS became a runtime permission in Android 13 (API 33). Older versions
        // are therefore recorded as granted without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                SecureSharedPreferences().setNotificationPermissionGranted(true)
            } else
                SecureSharedPreferences().setNotificationPermissionGranted(false)
        } else SecureSharedPreferences().setNotificationPermissionGranted(true)
        // Routing starts only from onAnimationEnd. The start, cancel and repeat callbacks do
        // nothing.
        binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The steps are checked in a fixed order (privacy, notifications, age, gender,
                // then the sign-in check), and the first one not done wins. Each branch finishes this
                // activity, so Back never returns to the splash screen.
                if (!SecureSharedPreferences().preferences.getBoolean(
                        "AcceptPrivacyPolicy",
                        false
                    )
                ) {
                    startActivity(Intent(this@SplashActivity, PrivacyPolicyActivity::class.java))
                    finish()
                } else if (!SecureSharedPreferences().preferences.getBoolean(
                        "NotificationAllow",
                        false
                    )
                ) {
                    startActivity(Intent(this@SplashActivity, NotificationActivity::class.java))
                    finish()
                } else if (!SecureSharedPreferences().preferences.getBoolean("AgeSelection", false)) {
                    startActivity(Intent(this@SplashActivity, AgeSelectionActivity::class.java))
                    finish()
                } else if (!SecureSharedPreferences().isGenderSelected()) {
                    startActivity(Intent(this@SplashActivity, GenderSelectionActivity::class.java))
                    finish()
                } else if (!EventTracker.isTrackingReady()) {
                    startActivity(Intent(this@SplashActivity, SignInActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
                    finish()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }
}

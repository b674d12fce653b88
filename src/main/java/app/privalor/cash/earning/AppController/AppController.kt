/*
 * Application class that keeps the application context for static use and, on create, sets up
 * OneSignal, foreground tracking and Firebase messaging. Its other functions start third-party
 * SDKs on demand. initValmeNex and initPubScale initialize an offer wall, open it on the given
 * activity and dismiss Loding.dialog from their callbacks. initSolarSdk initializes SolarEngine
 * once and can then send a registration or login event built from the stored user data. The
 * companion functions read the context stored by onCreate, so they must not run before the
 * application is created.
 */
package app.privalor.cash.earning.AppController

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.support.multidex.MultiDex
import androidx.lifecycle.ProcessLifecycleOwner
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Loding
import app.privalor.cash.earning.R
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import com.google.firebase.messaging.FirebaseMessaging
import com.onesignal.OneSignal
import com.valmenex.ValmeNex
import com.valmenex.EventTracker
import com.valmenex.listeners.OfferWallInitListener
import com.pubscale.sdkone.offerwall.OfferWall
import com.pubscale.sdkone.offerwall.OfferWallConfig
import com.pubscale.sdkone.offerwall.models.OfferWallListener
import com.pubscale.sdkone.offerwall.models.Reward
import com.pubscale.sdkone.offerwall.models.errors.InitError
import com.reyun.solar.engine.OnInitializationCallback
import com.reyun.solar.engine.SolarEngineConfig
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SELoginEventModel
import com.reyun.solar.engine.infos.SERegisterEventModel
import org.json.JSONException
import org.json.JSONObject

class AppController : Application() {

    companion object {

        /**
         * Holds the Application itself; as a lateinit, it makes getContext throw until onCreate
         * assigns it.
         */
        private lateinit var context: Context

        fun getContext(): Context {
            return context
        }

        /**
         * The activity parameter named context shadows the stored field: getContext() gives init
         * the application context, while the activity is where the wall opens. openDetails chooses
         * between the details screen for OfferID and the full wall. Every callback dismisses
         * Loding.dialog if it is showing, so a caller that showed the dialog gets it closed on
         * success, on failure or when an init is already in progress.
         */
        fun initValmeNex(context: Activity, OfferID : String, openDetails : Boolean) {

            ValmeNex.getInstance().init(getContext(), "YOUR_PLAYTIME_ADS_APP_ID", SecureSharedPreferences().getUserId(), object : OfferWallInitListener {

                // Fixed at true, so a successful init always opens a screen.
                private val shouldOpen = true

                override fun onInitSuccess() {
                    if(shouldOpen) {
                        if(openDetails)
                        ValmeNex.getInstance().openDetailsScreen(context, OfferID)
                        else
                        ValmeNex.getInstance().open(context)
                    }
                    if (Loding.dialog?.isShowing == true) {
                        Loding.dialog!!.dismiss()
                    }
                }

                override fun onInitFailed(error: String?) {
                    if (Loding.dialog?.isShowing == true) {
                        Loding.dialog!!.dismiss()
                    }
                }

                override fun onAlreadyInitializing() {
                    if (Loding.dialog?.isShowing == true) {
                        Loding.dialog!!.dismiss()
                    }
                }

            })
        }

        /**
         * Does nothing when SolarEngine is already initialized, so events are sent only from the
         * call that performs the first init. isForRegistration and isForLogin are independent;
         * with both true, the registration event is sent before the login event.
         */
        fun initSolarSdk (isForRegistration : Boolean, isForLogin : Boolean) {

            // Skip when the SDK has already been initialized
            if (!SolarEngineManager.getInstance().isInit.get()) {
                SolarEngineManager.getInstance().preInit(getContext(), "YOUR_SOLAR_ENGINE_APP_KEY")
                SolarEngineManager.getInstance().initialize(getContext(), SolarEngineConfig.Builder().build().apply { c = false }, object : OnInitializationCallback {

                    override fun a(code: Int) {

                        // Any other code ends the callback without login or events.
                        if (code == 0) {
                            // Login and the advertising id are set only when EventTracker is
                            // ready; the events below do not depend on this check.
                            if (EventTracker.isTrackingReady()) {
                                SolarEngineManager.getInstance().login(SecureSharedPreferences().getUserId())
                                SolarEngineManager.getInstance().setGaid(SecureSharedPreferences().getAdvertisingId())
                            }

                            if(isForRegistration) {

                                try {
                                    // Events are sent only when SecureSharedPreferences().getSolarEngineFlag()
                                    // returns 1.
                                    if(SecureSharedPreferences().getSolarEngineFlag() == 1) {
                                        // If a put throws JSONException, filling stops at that key
                                        // and the event is still sent with the keys already added.
                                        val propertiesObject = JSONObject()

                                        try {
                                            propertiesObject.put("userId", SecureSharedPreferences().getUserId())
                                            // userName is the first and last name joined with no separator.
                                            propertiesObject.put("userName", SecureSharedPreferences().getFirstName() + SecureSharedPreferences().getLastName())
                                            propertiesObject.put("gaid", SecureSharedPreferences().getAdvertisingId())
                                            propertiesObject.put("distinctId", SolarEngineManager.getInstance().b())
                                            propertiesObject.put("accountId", SecureSharedPreferences().getUserId())
                                            propertiesObject.put("visitorId", SolarEngineManager.getInstance().c())
                                            propertiesObject.put("appkey", "YOUR_SOLAR_ENGINE_APP_KEY")
                                            propertiesObject.put("appVersion", "")
                                            propertiesObject.put("appVersionCode", 1)
                                            propertiesObject.put("appName", "PlayWall")
                                        } catch (e: JSONException) {
                                        }

                                        SolarEngineManager.getInstance().i(SERegisterEventModel(propertiesObject))
                                    }
                                } catch (exception : Exception) {
                                    exception.printStackTrace()
                                }
                            }

                            // Uses the same properties and flag check as registration, sent as a
                            // login event model.
                            if(isForLogin) {
                                try {
                                    if(SecureSharedPreferences().getSolarEngineFlag() == 1) {
                                        val propertiesObject = JSONObject()

                                        try {
                                            propertiesObject.put("userId", SecureSharedPreferences().getUserId())
                                            propertiesObject.put("userName", SecureSharedPreferences().getFirstName() + SecureSharedPreferences().getLastName())
                                            propertiesObject.put("gaid", SecureSharedPreferences().getAdvertisingId())
                                            propertiesObject.put("distinctId", SolarEngineManager.getInstance().b())
                                            propertiesObject.put("accountId", SecureSharedPreferences().getUserId())
                                            propertiesObject.put("visitorId", SolarEngineManager.getInstance().c())
                                            propertiesObject.put("appkey", "YOUR_SOLAR_ENGINE_APP_KEY")
                                            propertiesObject.put("appVersion", "")
                                            propertiesObject.put("appVersionCode", 1)
                                            propertiesObject.put("appName", "PlayWall")
                                        } catch (e: JSONException) {
                                        }

                                        SolarEngineManager.getInstance().h(SELoginEventModel(propertiesObject))
                                    }
                                } catch (exception : Exception) {
                                    exception.printStackTrace()
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can load
     * during startup.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Assigned first, before any code that could call getContext.
        context = this

        // Verbose log output and no on-screen log alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
        OneSignal.initWithContext(this)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")

        // A single instance serves as both activity lifecycle callbacks and process lifecycle
        // observer; its start and stop counting drives ActivityManager.isAppInForeground.
        val activityManager = ActivityManager()
        registerActivityLifecycleCallbacks(activityManager)
        ProcessLifecycleOwner.get().lifecycle.addObserver(activityManager)

        // The topic subscription and the token fetch below run independently; neither waits for
        // the other.
        FirebaseMessaging.getInstance().subscribeToTopic("global")
        // The push token that the requests send (getFcmToken); nothing is stored while it cannot be had.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            SecureSharedPreferences().preferences.edit().putString("FcmToken", token).apply()
        }
    }

    /**
     * Destroys any existing offer wall, then initializes it with a config carrying the current
     * user id; on success the wall launches on the given activity. The loader shows the drawable
     * whose id is held in loaderForegroundColor over a background filled with login_blue.
     */
    fun initPubScale(context : Activity) {
        val loaderBackgroundColor = getColor(R.color.login_blue)
        val loaderForegroundColor = R.drawable.loading_dialog_logo
        // ARGB_8888 takes 4 bytes per pixel, so this 600 by 300 bitmap holds 720,000 bytes.
        val loaderBackgroundBitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)
        Canvas(loaderBackgroundBitmap).drawColor(loaderBackgroundColor)
        val icon = BitmapFactory.decodeResource(resources, loaderForegroundColor)

        val config = OfferWallConfig.Builder(context, "YOUR_PUBSCALE_APP_ID")
            .setUniqueId(SecureSharedPreferences().getUserId())
            .setLoaderBackgroundBitmap(loaderBackgroundBitmap)
            .setLoaderForegroundBitmap(icon)
            .setFullscreenEnabled(false)
            .build()

        try {
            // Any exception from destroy is printed and init goes ahead.
            OfferWall.destroy()
        } catch (exception : Exception) {
            exception.printStackTrace()
        }

        // The object implements both the ValmeNex and PubScale OfferWallInitListener
        // interfaces, which is why there are two onInitFailed overloads.
        OfferWall.init(config, object : OfferWallInitListener, com.pubscale.sdkone.offerwall.models.OfferWallInitListener {

            override fun onInitSuccess() {
                OfferWall.launch(context, object : OfferWallListener {
                    // The loading dialog stays up until the wall is actually on screen; then the
                    // open is logged under PrivaLor_Pubscale.
                    override fun onOfferWallShowed() {

                        if(Loding.dialog?.isShowing == true) {
                            Loding.dialog!!.dismiss()
                        }

                        CommonFunction().logFeatureUsage (context, "PrivaLor_Pubscale", "Offerwall Opened")
                    }
                    override fun onOfferWallClosed() {
                    }
                    override fun onFailed(message: String) {
                    }
                    override fun onRewardClaimed(reward: Reward) {
                    }
                })
            }

            override fun onAlreadyInitializing() {
                TODO("Not yet implemented")
            }

            override fun onInitFailed(message: String?) {
                TODO("Not yet implemented")
            }

            // The PubScale failure callback only dismisses the loading dialog; the caller gets no
            // other signal.
            override fun onInitFailed(error: InitError) {
                if(Loding.dialog?.isShowing == true) {
                    Loding.dialog!!.dismiss()
                }
            }

        })
    }
}

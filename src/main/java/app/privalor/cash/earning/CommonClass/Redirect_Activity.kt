/*
 * Turns a screen code into navigation. Codes "101" to "114" open the Playtime, ValmeNex or
 * PubScale offerwalls, a Custom Tab or browser link, one of several activities, or the scan flow.
 * Branches that reach the network first check connectivity and otherwise show the connection error
 * dialog. openScreen keeps two pieces of state on the instance: the last accepted click time for a
 * one-second throttle, and the current Loding. The loader is shown before SDK work and hidden on
 * failure or once the wall opens. For "101", AdjoeInitialisationListener dismisses Loding.dialog
 * when initialisation ends.
 */
package app.privalor.cash.earning.CommonClass

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.SystemClock
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import app.privalor.cash.earning.Activity.DailyClaimActivity
import app.privalor.cash.earning.Activity.GiveawayActivity
import app.privalor.cash.earning.Activity.OffersActivity
import app.privalor.cash.earning.Activity.ProfileActivity
import app.privalor.cash.earning.Activity.ReferActivity
import app.privalor.cash.earning.Activity.ScanActivity
import app.privalor.cash.earning.Activity.ScanAndPayActivity
import app.privalor.cash.earning.Activity.WalletActivity
import app.privalor.cash.earning.AppController.AppController
import app.privalor.cash.earning.Response.HomeResponse.HomeResponse
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences

import com.google.gson.Gson
import com.valmenex.ValmeNex
import com.pubscale.sdkone.offerwall.OfferWall
import com.pubscale.sdkone.offerwall.models.OfferWallListener
import com.pubscale.sdkone.offerwall.models.Reward

import io.adjoe.sdk.Playtime
import io.adjoe.sdk.PlaytimeException
import io.adjoe.sdk.PlaytimeGender
import io.adjoe.sdk.PlaytimeNotInitializedException
import io.adjoe.sdk.PlaytimeOptions
import io.adjoe.sdk.PlaytimeParams
import io.adjoe.sdk.PlaytimeUserProfile

/**
 * Keeps no activity between calls, since every call passes its own. The throttle only spans calls
 * made on the same Redirect_Activity instance.
 */
class Redirect_Activity
{
    // Variable to store the last click timestamp
    var lastClickTime: Long = 0
    // Replaced at the start of every openScreen call. The OfferWall callbacks in "103" read this
    // field when they fire, so they hide whichever Loding the most recent call created.
    lateinit var loading: Loding

    fun openScreen(activity: Activity, screenNo: String, url: String, offerId: String, eventName: String)
    {
        // Runs before the throttle check, so a call rejected by the throttle still replaces
        // loading.
        loading = Loding(activity)
        // Throttles repeated taps. With lastClickTime 5000 and elapsedRealtime 5600 the gap is
        // 600, under 1000, so the call returns without doing anything; at 6000 or later it
        // proceeds. The initial 0 lets the first call through unless the device booted less than a
        // second ago.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
        {
            return
        }
        // Recorded only for accepted calls, so rejected taps do not push the window forward.
        lastClickTime = SystemClock.elapsedRealtime()
        // Codes are matched as exact strings. A code outside "101" to "114" matches no branch, and
        // the call ends after updating lastClickTime.
        when (screenNo)
        {

            "101" -> {
                // Playtime offerwall. It tries to open the catalog at once. Only if the SDK
                // reports it is not initialised does it initialise it, so that
                // AdjoeInitialisationListener can open the catalog afterwards.
                if (CommonFunction().isNetworkConnected(activity))
                {
                    // Logged before any attempt, so usage is recorded even when the catalog later
                    // fails to open.
                    CommonFunction().logFeatureUsage(activity, eventName, "Offerwall Opened")
                    try {
                        // Configure PlaytimeParams
                        val params = PlaytimeParams.Builder()
                            .setUaNetwork("network")
                            .setUaChannel("channel")
                            .setUaSubPublisherCleartext("SubPublisherCleartext")
                            .setUaSubPublisherEncrypted("SubPublisherEncrypted")
                            .setPlacement("placement")
                            .build()

                        // Set catalog listener
                        Playtime.setCatalogListener(AdjoeOfferWallListener(activity, params))

                        // Directly open catalog if SDK is initialized
                        val catalogIntent = Playtime.getCatalogIntent(activity, params)
                        // Reached only when getCatalogIntent did not throw; no loader is shown on
                        // this path.
                        activity.startActivity(catalogIntent)
                    } catch (e: PlaytimeNotInitializedException) {
                        // SDK not initialized, initialize and open catalog
                        loading.show()
                        try {
                            // Gson returns null for null or empty input. Reading a field of that
                            // null throws, and the catch below prints the trace and hides the loader.
                            val homeResponse = Gson().fromJson<HomeResponse>(
                                SecureSharedPreferences().getHomeData(),
                                HomeResponse::class.java
                            )
                            // A blank or null adjoeHashKey skips initialisation: the loader is
                            // hidden and no catalog opens.
                            if (!CommonFunction().isBlankOrNull(homeResponse.adjoeHashKey))
                            {
                                // The comparison is exact and case-sensitive. "Male" and "Female"
                                // map to their genders, while anything else, such as "male" or
                                // null, becomes UNKNOWN.
                                val playtimeGender: PlaytimeGender = when (SecureSharedPreferences().getGender())
                                {
                                    "Male" -> PlaytimeGender.MALE
                                    "Female" -> PlaytimeGender.FEMALE
                                    else -> PlaytimeGender.UNKNOWN
                                }

                                val options = PlaytimeOptions()
                                    .setUserId(SecureSharedPreferences().getUserId())
                                    .setUserProfile(
                                        PlaytimeUserProfile(
                                            playtimeGender,
                                            SecureSharedPreferences().getBirthDate()
                                        )
                                    )

                                // The !! relies on the isBlankOrNull check just above. Completion
                                // is reported to AdjoeInitialisationListener, which dismisses
                                // Loding.dialog and, on success, opens the catalog with its own
                                // params and catalog listener.
                                Playtime.init(
                                    activity,
                                    homeResponse.adjoeHashKey!!,
                                    options,
                                    AdjoeInitialisationListener(activity)
                                )
                            } else loading.hide()

                        } catch (ex: Exception) {
                            // Any failure while reading stored data or calling init, including the
                            // null response noted above, ends here. The loader is hidden and the
                            // user gets no message.
                            ex.printStackTrace()
                            loading.hide()
                        }
                    } catch (pe: PlaytimeException) {
                        // Catch other Playtime-specific exceptions
                        pe.message?.let {
                            // Messages are compared as exact strings. Three known texts get
                            // specific toasts and any other text gets the generic one, while an
                            // exception with a null message shows nothing.
                            if (pe.message == "no content available")
                                Toast.makeText(activity, "No games are available, try after some time", Toast.LENGTH_SHORT).show()
                            else if(pe.message == "cannot display the offerwall without a network connection")
                                Toast.makeText(activity, "Games are not ready yet", Toast.LENGTH_SHORT).show()
                            else if(pe.message == "not available for this user")
                                Toast.makeText(activity, "Your access is restricted due to fraud behaviour", Toast.LENGTH_SHORT).show()
                            else
                                Toast.makeText(activity, "Games are not ready yet", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    // Offline: nothing is logged and no SDK call is made.
                    Dialogs(activity).showConnectionErrorDialog()
                }
            }

            "102" -> {
                // ValmeNex offerwall, opened on its main screen. "112" follows the same path but
                // opens the details screen for offerId.
                if (CommonFunction().isNetworkConnected(activity))
                {
                    try {
                        // Shown before the stored data is parsed. Each path below either hides it
                        // or leaves it showing while initValmeNex runs.
                        loading.show()
                        CommonFunction().logFeatureUsage(activity, eventName, "Offerwall Opened")
                        val homeResponse = Gson().fromJson<HomeResponse>(
                            SecureSharedPreferences().getHomeData(),
                            HomeResponse::class.java
                        )

                        // The display flag is matched with contains, so "1", "01" or "10" all
                        // enable the wall, while "0" hides the loader and returns. The !! follows
                        // the isBlankOrNull check in the same condition, which short-circuits
                        // first.
                        if (!CommonFunction().isBlankOrNull(homeResponse.playtimeSDKDisplay) && homeResponse.playtimeSDKDisplay!!.contains("1"))
                        {
                            val appController = activity.applicationContext as AppController
                            // If the SDK is already initialised, the wall opens at once and the
                            // loader is hidden here. Otherwise initValmeNex gets the offer id
                            // and false, where "112" passes true.
                            if(ValmeNex.getInstance().isInitialized)
                            {
                                ValmeNex.getInstance().open(activity)
                                loading.hide()
                            }
                            else
                            {
                                // The loader is not hidden on this path; it stays up while
                                // initValmeNex runs.
                                AppController.initValmeNex(activity, offerId, false)
                            }
                        } else loading.hide()
                    }
                    catch (ex: Exception)
                    {
                        // Covers parse failures and the cast of applicationContext to
                        // AppController, which throws if the application class is a different
                        // type.
                        ex.printStackTrace()
                        loading.hide()
                    }
                }
                else
                {
                    Dialogs(activity).showConnectionErrorDialog()
                }
            }

            "103" -> {
                if (CommonFunction().isNetworkConnected(activity))
                {
                    try {
                        loading.show()
                        CommonFunction().logFeatureUsage(activity, eventName, "Offerwall Opened")
                        val homeResponse = Gson().fromJson<HomeResponse>(
                            SecureSharedPreferences().getHomeData(),
                            HomeResponse::class.java
                        )

                        // initPubScale runs only when pubScaleDisplay contains "1", but
                        // OfferWall.launch below is called in every case, with or without that
                        // init.
                        if (!CommonFunction().isBlankOrNull(homeResponse.pubScaleDisplay) && homeResponse.pubScaleDisplay!!.contains("1"))
                        {
                            val appController = activity.applicationContext as AppController
                            appController.initPubScale(activity)
                        }
                        // The loader stays up until the SDK reports the wall shown or a failure.
                        // Exceptions thrown by launch itself are caught below and also hide it.
                        OfferWall.launch(activity, object : OfferWallListener
                        {
                            override fun onOfferWallShowed()
                            {
                                // Logged with a fixed event name rather than eventName, which was
                                // already logged before the launch.
                                CommonFunction().logFeatureUsage(activity, "PrivaLor_Pubscale", "Offerwall Opened")
                                loading.hide()
                            }

                            // Closing the wall and claimed rewards need no action here. onFailed
                            // ignores its message and only hides the loader.
                            override fun onOfferWallClosed() {}

                            override fun onFailed(message: String) { loading.hide() }

                            override fun onRewardClaimed(reward: Reward) {}
                        })
                    }
                    catch (ex: Exception)
                    {
                        ex.printStackTrace()
                        loading.hide()
                    }
                }
                else
                {
                    Dialogs(activity).showConnectionErrorDialog()
                }
            }

            "104" -> {
                if (CommonFunction().isNetworkConnected(activity))
                {
                    try {
                        // Custom Tab link with usage logging; "113" opens a Custom Tab the same
                        // way but logs nothing.
                        CommonFunction().logFeatureUsage(activity, eventName, "Offerwall Opened")

                        val uri = Uri.parse(url)
                        val builder = CustomTabsIntent.Builder()
                        val customTabsIntent = builder.build()
                        // Uri.parse does not validate url. A launch failure is caught and only
                        // printed, with no message to the user.
                        customTabsIntent.launchUrl(activity, uri)
                    }
                    catch (e: Exception)
                    {
                        e.printStackTrace()
                    }
                }
                else
                {
                    Dialogs(activity).showConnectionErrorDialog()
                }
            }

            "105" -> {
                // In-app screens open without a connectivity check. url, offerId and eventName are
                // ignored here, as they are for "106", "107", "109", "110" and "111".
                activity.startActivity(Intent(activity, DailyClaimActivity::class.java))
            }

            "106" -> {
                activity.startActivity(Intent(activity, GiveawayActivity::class.java))
            }

            "107" -> {
                activity.startActivity(Intent(activity, ReferActivity::class.java))
            }

            "108" -> {
                if (CommonFunction().isNetworkConnected(activity))
                {
                    // Hands url to whatever app handles ACTION_VIEW, with no Custom Tab and no
                    // usage logging.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    activity.startActivity(intent)
                }
                else
                {
                    Dialogs(activity).showConnectionErrorDialog()
                }
            }

            "109" -> {
                activity.startActivity(Intent(activity, OffersActivity::class.java))
            }

            "110" -> {
                activity.startActivity(Intent(activity, ProfileActivity::class.java))
            }

            "111" -> {
                activity.startActivity(Intent(activity, WalletActivity::class.java))
            }

            "112" -> {
                if (CommonFunction().isNetworkConnected(activity))
                {
                    try {
                        loading.show()
                        CommonFunction().logFeatureUsage(activity, eventName, "Offerwall Opened")
                        val homeResponse = Gson().fromJson<HomeResponse>(
                            SecureSharedPreferences().getHomeData(),
                            HomeResponse::class.java
                        )

                        if (!CommonFunction().isBlankOrNull(homeResponse.playtimeSDKDisplay) && homeResponse.playtimeSDKDisplay!!.contains("1"))
                        {
                            val appController = activity.applicationContext as AppController
                            if(ValmeNex.getInstance().isInitialized)
                            {
                                // When ValmeNex is ready, the details screen for offerId opens
                                // directly and the loader is hidden.
                                ValmeNex.getInstance().openDetailsScreen(activity, offerId)
                                loading.hide()
                            }
                            else
                            {
                                // The loader stays up while initValmeNex runs. The same display
                                // flag as "102", playtimeSDKDisplay, gates this branch.
                                AppController.initValmeNex(activity, offerId, true)
                            }
                        } else loading.hide()
                    }
                    catch (ex: Exception)
                    {
                        ex.printStackTrace()
                        loading.hide()
                    }
                }
                else
                {
                    Dialogs(activity).showConnectionErrorDialog()
                }
            }

            "113" -> {
                if (CommonFunction().isNetworkConnected(activity))
                {
                    try {
                        // Opens url in a Custom Tab without logging usage; failures are only
                        // printed.
                        val uri = Uri.parse(url)
                        val builder = CustomTabsIntent.Builder()
                        val customTabsIntent = builder.build()
                        customTabsIntent.launchUrl(activity, uri)
                    }
                    catch (e: Exception)
                    {
                        e.printStackTrace()
                    }
                }
                else
                {
                    Dialogs(activity).showConnectionErrorDialog()
                }
            }

            "114" -> {
                try {
                    // Reads the ShowScanAndPay preference, which is false when absent. If it is
                    // true and camera permission is missing, permission is requested. If it is
                    // true and permission is held, ScanActivity opens. If it is false,
                    // ScanAndPayActivity opens regardless of permission.
                    if (SecureSharedPreferences().preferences.getBoolean("ShowScanAndPay", false) && ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    {
                        // The answer is delivered to the activity's onRequestPermissionsResult
                        // with request code 111; nothing opens from this call.
                        activity.requestPermissions(arrayOf(Manifest.permission.CAMERA), 111)
                    }
                    else if (SecureSharedPreferences().preferences.getBoolean("ShowScanAndPay", false))
                    {
                        activity.startActivity(Intent(activity, ScanActivity::class.java))
                    }
                    else
                    {
                        activity.startActivity(Intent(activity, ScanAndPayActivity::class.java))
                    }
                }
                catch (ex: Exception)
                {
                    ex.printStackTrace()
                }
            }
        }
    }

}

/*
 * Loads and shows one AppLovin MAX rewarded ad at a time, and tells a registered listener when it
 * is over. showRewardedAd either shows a ready ad one second after a loading dialog appears, or
 * calls loadRewardedAd, which shows the ad once it has loaded when showOnLoad is true. On a failed
 * load, a failed display or a hide, the listener set in loadRewardedAd resets isAdShowing, calls
 * and clears both listeners, and drops rewardedAd. After the latter two it also preloads a
 * replacement without auto-show. currentActivity must be assigned, as showRewardedAd does, before
 * loadRewardedAd runs.
 */
package app.privalor.cash.earning.Ads

import android.app.Activity
import android.os.Handler
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.Response.HomeResponse.HomeResponse
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.google.gson.Gson

class Ads{

    /**
     * Null before the first load and again after any failed load, failed display or hide;
     * showRewardedAd treats null as the cue to load rather than to report back.
     */
    var rewardedAd: MaxRewardedAd? = null
    /**
     * One-shot: it is called and then set to null when the current ad ends or fails, so callers
     * must set it again before every show.
     */
    var adShownListener : AdShownListener? = null
    var videoAdShownListener : VideoAdShownListener? = null
    /**
     * Set just before showAd and cleared by every terminal callback, so a second show cannot start
     * while one is pending or on screen.
     */
    var isAdShowing: Boolean = false

    interface AdShownListener {
        fun onAdDismissed()
    }

    interface VideoAdShownListener {
        fun onVideoAdDismissed()
    }


    /**
     * Does nothing when rewarded ads are disabled. With a null or empty adUnitId, the unit id is
     * drawn by getRandomValueFromList from rewardedAdId of the stored home data.
     */
    fun loadRewardedAd (showOnLoad : Boolean, adUnitId: String? = null) {

        val gson = Gson()
        val homeResponse = gson.fromJson(SecureSharedPreferences().getHomeData(), HomeResponse::class.java)

        if (CommonFunction().isRewardedAdEnabled()) {
            rewardedAd = MaxRewardedAd.getInstance(if (adUnitId.isNullOrEmpty()) CommonFunction().getRandomValueFromList(homeResponse.rewardedAdId) else adUnitId, currentActivity)

            rewardedAd?.let { ad ->
                ad.let { rewardedAd ->
                    rewardedAd.setListener(object : MaxRewardedAdListener {
                        override fun onAdLoaded(ad: MaxAd) {
                            CommonFunction().dismissLoadingDialog()
                            if(showOnLoad) {
                                // Shows at once only if the app is in the foreground,
                                // currentActivity is not finishing and no ad is showing; otherwise
                                // the loaded ad waits for a later showRewardedAd.
                                if(this@Ads.rewardedAd?.isReady == true && !isAdShowing && !currentActivity.isFinishing && app.privalor.cash.earning.AppController.ActivityManager.isAppInForeground) {
                                    isAdShowing = true
                                    this@Ads.rewardedAd?.showAd()
                                }

                            }
                        }

                        // A failed load releases the waiting caller as if the ad had closed, and
                        // with showOnLoad it calls openUrl instead. There is no reload here, so
                        // the next showRewardedAd starts a fresh load.
                        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                            CommonFunction().dismissLoadingDialog()
                            isAdShowing = false

                            adShownListener?.onAdDismissed()
                            adShownListener = null

                            videoAdShownListener?.onVideoAdDismissed()
                            videoAdShownListener = null

                            this@Ads.rewardedAd = null

                            if(showOnLoad) {
                                CommonFunction().openUrl(currentActivity)
                            }
                        }

                        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                            isAdShowing = false

                            adShownListener?.onAdDismissed()
                            adShownListener = null


                            videoAdShownListener?.onVideoAdDismissed()
                            videoAdShownListener = null

                            this@Ads.rewardedAd = null
                            if(showOnLoad) {
                                CommonFunction().openUrl(currentActivity)
                            }
                            // Preload without auto-show, so the next showRewardedAd finds an ad
                            // ready.
                            loadRewardedAd(false)
                        }

                        override fun onAdDisplayed(ad: MaxAd) {
                        }

                        override fun onAdClicked(ad: MaxAd) {
                        }

                        override fun onAdHidden(ad: MaxAd) {
                            isAdShowing = false

                            adShownListener?.onAdDismissed()
                            adShownListener = null

                            videoAdShownListener?.onVideoAdDismissed()
                            videoAdShownListener = null

                            this@Ads.rewardedAd = null
                            loadRewardedAd(false)
                        }

                        override fun onRewardedVideoStarted(ad: MaxAd?) {
                        }

                        override fun onRewardedVideoCompleted(ad: MaxAd?) {
                        }

                        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                        }
                    })
                }
            }
            rewardedAd?.loadAd()
        }
    }

    /**
     * Example: with no ad object and ads enabled, a loading dialog appears and a load starts that
     * displays the ad when it completes. With an ad still loading, an ad already showing, or ads
     * disabled, adShownListener is called at once and cleared.
     */
    fun showRewardedAd(activity: Activity, showOnLoad: Boolean = true, adUnitId: String? = null) {
        try {
            // Stored in the companion because the load callbacks check isFinishing on it and pass
            // it to openUrl.
            currentActivity = activity
            val gson = Gson()
            val homeResponse = gson.fromJson(SecureSharedPreferences().getHomeData(), HomeResponse::class.java)

            if(rewardedAd?.isReady == true && !isAdShowing && !activity.isFinishing && app.privalor.cash.earning.AppController.ActivityManager.isAppInForeground) {
                CommonFunction().showLoadingDialog(activity)
                // Set before the delayed show, so a second call meanwhile does not show it again.
                isAdShowing = true
                val handler = Handler()
                handler.postDelayed({
                    rewardedAd?.showAd()
                }, 1000)
            } else {

                // Only a missing ad object triggers a load; an ad that exists but is not yet ready
                // falls through to the listener call below.
                if(rewardedAd == null && CommonFunction().isRewardedAdEnabled()) {
                    CommonFunction().showLoadingDialog(activity)
                    loadRewardedAd (showOnLoad, adUnitId)
                    return
                }

                adShownListener?.onAdDismissed()
                adShownListener = null
            }
        }catch (exception : Exception) {}
    }

    companion object {

        /**
         * Shared by every Ads instance; as a lateinit it throws if read before showRewardedAd
         * first assigns it.
         */
        lateinit var currentActivity: Activity
    }
}

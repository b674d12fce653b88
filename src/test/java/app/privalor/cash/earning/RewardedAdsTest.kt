/*
 * Checks how the rewarded-ad helper behaves around the ad loader dialog when the home reply turns
 * ads on or off and when a load fails. Each test gives the home reply a rewarded unit id unique to
 * the test instance, which loadFails uses to look up the ad before reporting a no-fill error
 * through the SDK's own listener. The assertions cover the loader dialog, the rewardedAd and
 * listener fields of Ads, and whether listeners fire and are then cleared.
 */
package app.privalor.cash.earning

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.privalor.cash.earning.Activity.WithdrawHistoryActivity
import app.privalor.cash.earning.Ads.Ads
import app.privalor.cash.earning.CommonClass.CommonFunction
import com.applovin.impl.mediation.MaxErrorImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxErrorCode
import com.applovin.mediation.ads.MaxRewardedAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RewardedAdsTest : AppTest() {
    private val unit = "unit${System.nanoTime()}"

    /**
     * Null unless the loader dialog exists and is on screen, so waiting for null covers both a
     * dismissed dialog and one never made.
     */
    private fun loader() = CommonFunction.dialogAdLoader?.takeIf { it.isShowing }

    /**
     * The SDK's report that no ad could be loaded. The served SDK cannot reach its servers here (and the
     * manifest's placeholder SDK key stops its ad request), so the test hands the failure to the SDK's own
     * listener wrapper, which moves the ad back to idle and tells the app's listener on the main thread.
     */
    private fun loadFails(activity: Activity) {
        val ad = MaxRewardedAd.getInstance(unit, activity)
        // Finds MaxRewardedAd's private field by its type rather than its name, then reads
        // listenerWrapper from that object by name.
        val impl = MaxRewardedAd::class.java.declaredFields.first { it.type == MaxFullscreenAdImpl::class.java }
            .apply { isAccessible = true }.get(ad)
        val sdkListener = MaxFullscreenAdImpl::class.java.getDeclaredField("listenerWrapper").apply { isAccessible = true }.get(impl)
        (sdkListener as MaxAdListener).onAdLoadFailed(unit, MaxErrorImpl(MaxErrorCode.NO_FILL, "No fill"))
    }

    @Test
    fun historyScreenShowsTheAdLoaderUntilTheLoadFails() {
        signIn()
        homeReplyWith("appLovinAdsDisplay" to "1", "rewardedAdId" to listOf(unit))
        // The history screen opened with type "17" shows the video-ad loader with no tap from the
        // test.
        val screen = start(WithdrawHistoryActivity::class.java, Intent(app, WithdrawHistoryActivity::class.java).putExtra("History_Type", "17"))
        waitUntil { loader() != null }
        assertEquals("Loading video ads...", loader()!!.findViewById<TextView>(R.id.tv_progress_message).text)
        loadFails(screen)
        waitUntil { loader() == null }
    }

    @Test
    fun homeReplyWithAdsOffShowsNoAdAndTellsTheListenerSetBefore() {
        signIn()
        // With appLovinAdsDisplay "0" the show call ends at once: no loader and no ad object, and
        // the dismiss listener set beforehand is called and then cleared.
        val home = homeReplyWith("appLovinAdsDisplay" to "0", "rewardedAdId" to listOf(unit))
        val ads = Ads()
        var told = false
        ads.adShownListener = object : Ads.AdShownListener { override fun onAdDismissed() { told = true } }
        ads.showRewardedAd(home)
        idleFor(1)
        assertNull(loader())
        assertNull(ads.rewardedAd)
        assertTrue(told)
        assertNull(ads.adShownListener)
    }

    @Test
    fun failedLoadTellsAndClearsTheListenersAndTheNextShowLoadsAgain() {
        signIn()
        val home = homeReplyWith("appLovinAdsDisplay" to "1", "rewardedAdId" to listOf(unit))
        val ads = Ads()
        // The show starts loading before any listener is set; the listeners assigned afterwards
        // are still the ones told about the failure, the ad listener before the video listener.
        ads.showRewardedAd(home)
        val told = ArrayList<String>()
        ads.adShownListener = object : Ads.AdShownListener { override fun onAdDismissed() { told += "ad" } }
        ads.videoAdShownListener = object : Ads.VideoAdShownListener { override fun onVideoAdDismissed() { told += "video" } }
        assertTrue(loader() != null)
        loadFails(home)
        waitUntil { ads.rewardedAd == null }
        assertEquals(listOf("ad", "video"), told)
        assertNull(ads.adShownListener)
        assertNull(ads.videoAdShownListener)
        assertFalse(ads.isAdShowing)
        assertNull(loader())

        // Once the failure has reset rewardedAd to null, another show makes a new ad for the same
        // unit and brings the loader back.
        ads.showRewardedAd(home)
        assertEquals(unit, ads.rewardedAd!!.adUnitId)
        assertTrue(loader() != null)
    }
}

package app.privalor.cash.earning

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.webkit.WebView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.privalor.cash.earning.Activity.GiveawayActivity
import app.privalor.cash.earning.Activity.TaskOfferActivity
import app.privalor.cash.earning.Activity.TaskOfferDetailsActivity
import app.privalor.cash.earning.Activity.WebviewActivity
import app.privalor.cash.earning.Activity.WithdrawHistoryActivity
import app.privalor.cash.earning.Ads.Ads
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import java.lang.reflect.Proxy
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/** Helpers of the task offer, web page and rewarded ad tests (J13, J23, J24). */
abstract class Jobs13Test : MoneyTest() {
    val base = "http://127.0.0.1:8765/"

    fun online(on: Boolean) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
            true, NetworkInfo.State.CONNECTED) else null)
}

/** J13: the task offers, their pages and categories, and one offer's details. */
class TaskOffersTest : Jobs13Test() {
    @Test
    fun offersPageToTheLastAndDetailsStartVideoAndShare() {
        signIn()
        val screen = start(TaskOfferActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.offerList)
        waitUntil { count(list) == 10 }
        assertEquals("Install and open the notes app", list.row(0).text(R.id.txtTitle))
        val scroll = screen.findViewById<NestedScrollView>(R.id.scrollView)
        toEnd(scroll)
        waitUntil { count(list) == 12 }
        toEnd(scroll)
        assertEquals(12, count(list))
        assertEquals(2, screen.page)

        idleFor(2)
        screen.findViewById<View>(R.id.eCouponOffers).performClick()
        assertEquals(GiveawayActivity::class.java.name, nextScreen()!!.component!!.className)

        list.row(1).performClick()
        val open = nextScreen()!!
        assertEquals("T102", open.getStringExtra("OfferID"))
        val details = start(TaskOfferDetailsActivity::class.java, open)
        waitUntil { details.text(R.id.taskTitle).isNotEmpty() }
        assertEquals("Finish the first level of the puzzle game", details.text(R.id.taskTitle))
        assertEquals(2, count(details.findViewById(R.id.footStepsRecyclerView)))
        assertEquals(1, count(details.findViewById(R.id.tncRecyclerViewView)))
        details.findViewById<View>(R.id.startTaskBtn).performClick()
        assertEquals(base + "page/task-T102", nextScreen()!!.dataString)
        details.findViewById<View>(R.id.uploadVideoButton).performClick()
        assertEquals(base + "page/video-T102", nextScreen()!!.dataString)
        assertEquals(View.GONE, details.findViewById<View>(R.id.shareWhatsAppButton).visibility)
    }

    @Test
    fun htmlStepsAndSharingAnOffer() {
        signIn()
        val survey = start(TaskOfferDetailsActivity::class.java,
            Intent(app, TaskOfferDetailsActivity::class.java).putExtra("OfferID", "T103"))
        val steps = survey.findViewById<WebView>(R.id.offerSteps)
        waitUntil { steps.visibility == View.VISIBLE }
        assertTrue(shadowOf(steps).lastLoadData.data.contains("<li>Answer all questions</li>"))

        val details = start(TaskOfferDetailsActivity::class.java,
            Intent(app, TaskOfferDetailsActivity::class.java).putExtra("OfferID", "T101"))
        waitUntil { details.findViewById<View>(R.id.shareWhatsAppButton).visibility == View.VISIBLE }
        assertEquals("Try this app and earn coins:", details.text(R.id.shareWhatsAppMessage))
        details.findViewById<View>(R.id.shareWhatsAppButton).performClick()
        var share: Intent? = null
        waitUntil { nextScreen()?.also { share = it } != null }
        assertEquals(Intent.ACTION_SEND, share!!.action)
        assertEquals("com.whatsapp", share!!.`package`)
        val text = share!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("Try this app and earn coins: ${base}o/T101?ref="))
    }
}

/** J23: the web page screen. */
class WebPageTest : Jobs13Test() {
    @Test
    fun pageLoadsReloadsOnPullAndToastsOffline() {
        val url = base + "page/about"
        val screen = start(WebviewActivity::class.java, Intent(app, WebviewActivity::class.java)
            .putExtra("Webview_title", "About us").putExtra("Webview_Url", url))
        assertEquals("About us", screen.text(R.id.Title))
        val web = screen.findViewById<WebView>(R.id.webView)
        val swipe = screen.findViewById<SwipeRefreshLayout>(R.id.swipe)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertTrue(swipe.isRefreshing)
        shadowOf(web).webChromeClient!!.onProgressChanged(web, 100)
        assertFalse(swipe.isRefreshing)

        shadowOf(web).webViewClient!!.shouldOverrideUrlLoading(web, base + "page/terms")
        assertEquals(base + "page/terms", shadowOf(web).lastLoadedUrl)
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        refresh.onRefresh()
        assertEquals(url, shadowOf(web).lastLoadedUrl)

        online(false)
        try {
            refresh.onRefresh()
            assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
            assertFalse(swipe.isRefreshing)
        } finally {
            online(true)
        }
    }
}

/**
 * J24: rewarded ads through Ads with the served AppLovin SDK. Without its servers the SDK never answers a load
 * here, so its load failure is delivered to the listener the app registered on the SDK's ad.
 */
class RewardedAdsTest : Jobs13Test() {
    private fun adsOn(on: String = "1") = SecureSharedPreferences().setHomeData(
        """{"appLovinAdsDisplay":"$on","rewardedAdId":["unit-1"],"interstitialAdId":[],"bannerAdId":[]}""")

    private fun history() = start(WithdrawHistoryActivity::class.java,
        Intent(app, WithdrawHistoryActivity::class.java).putExtra("History_Type", "17"))

    private fun loadFails(screen: Activity) {
        val impl = MaxRewardedAd::class.java.getDeclaredField("d").apply { isAccessible = true }
            .get(MaxRewardedAd.getInstance("unit-1", screen))
        val listener = impl.javaClass.superclass.getDeclaredField("adListener").apply { isAccessible = true }
            .get(impl) as MaxRewardedAdListener
        val error = Proxy.newProxyInstance(MaxError::class.java.classLoader, arrayOf(MaxError::class.java)) { _, m, _ ->
            if (m.returnType == Int::class.javaPrimitiveType) -1 else if (m.returnType == String::class.java) "no fill" else null
        } as MaxError
        listener.onAdLoadFailed("unit-1", error)
        idleFor(1)
    }

    @Test
    fun adsOffDoNothingAndAFailedLoadClearsTheListeners() {
        signIn()
        adsOn("0")
        val screen = history()
        val ads = Ads()
        ads.showRewardedAd(screen)
        assertEquals(null, ads.rewardedAd)
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)

        adsOn()
        var dismissed = 0
        ads.showRewardedAd(screen)
        assertEquals("Loading video ads...", ShadowDialog.getLatestDialog().window!!.decorView.text(R.id.tv_progress_message))
        ads.videoAdShownListener = object : Ads.VideoAdShownListener { override fun onVideoAdDismissed() { dismissed++ } }
        assertTrue(ads.rewardedAd != null)
        loadFails(screen)
        assertEquals(1, dismissed)
        assertEquals(null, ads.videoAdShownListener)
        assertEquals(null, ads.rewardedAd)
    }
}

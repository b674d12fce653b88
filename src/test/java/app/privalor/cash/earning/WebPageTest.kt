/*
 * Exercises the web page screen: it is opened from the profile, loads its URL, and drives the
 * swipe spinner from page progress. It also follows links in the same view, reloads the first URL
 * on pull-to-refresh, and behaves differently offline. The WebView is reached through
 * WebviewActivity's static binding. Its shadow records the last loaded URL and the clients the
 * screen installed, so the test calls those clients directly instead of rendering a page.
 */
package app.privalor.cash.earning

import android.content.Intent
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.privalor.cash.earning.Activity.ProfileActivity
import app.privalor.cash.earning.Activity.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowView

class WebPageTest : AppTest() {
    /**
     * This intent for the terms page is used where the screen is started directly, without the
     * profile.
     */
    private val page = Intent(app, WebviewActivity::class.java).putExtra("Webview_title", "Terms").putExtra("Webview_Url", BASE + "page/terms")

    /** A finger pulling the page down from its top; the spinner's own animation then starts the refresh. */
    private fun pullDown(view: View) {
        // Touch events need a laid-out view, so the wait ensures the swipe layout has a height
        // first.
        waitUntil { view.height > 0 }
        // Every event shares one down time, as the events of a single gesture must.
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 20f)
        // The moves run from 40 to 400 in steps of 20 pixels, pulling far below the first touch.
        for (y in 40..400 step 20) touch(MotionEvent.ACTION_MOVE, y.toFloat())
        touch(MotionEvent.ACTION_UP, 400f)
    }

    /**
     * One test turns real view animations on so the spinner's animation can finish. This restores
     * the default after every test.
     */
    @After
    fun fakeViewAnimations() = ShadowView.setUseRealViewAnimations(false)

    @Test
    fun profileOpensTheWebPageWhichLoadsAndRefreshes() {
        ShadowView.setUseRealViewAnimations(true)
        signIn()
        homeReplyWith()
        start(ProfileActivity::class.java).findViewById<View>(R.id.btnPrivacy).performClick()
        val screen = start(WebviewActivity::class.java, nextScreen()!!)
        assertEquals("Privacy Policy", screen.findViewById<TextView>(R.id.Title).text)
        val web = shadowOf(WebviewActivity.binding.webView)
        val swipe = screen.findViewById<SwipeRefreshLayout>(R.id.swipe)
        assertEquals(BASE + "page/privacy", web.lastLoadedUrl)
        assertTrue(swipe.isRefreshing)
        // Progress 100 is the point at which the screen stops the spinner.
        web.webChromeClient!!.onProgressChanged(WebviewActivity.binding.webView, 100)
        assertFalse(swipe.isRefreshing)

        // A followed link loads in the same WebView.
        web.webViewClient!!.shouldOverrideUrlLoading(WebviewActivity.binding.webView, BASE + "page/about")
        assertEquals(BASE + "page/about", web.lastLoadedUrl)
        pullDown(swipe)
        // A refresh reloads the page the screen first opened, not the last link followed.
        waitUntil { web.lastLoadedUrl == BASE + "page/privacy" }
        assertTrue(swipe.isRefreshing)
    }

    @Test
    fun offlinePageShowsTheToastAndStopsTheSpinner() {
        // With no active network, the screen treats the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val screen = start(WebviewActivity::class.java, page)
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing)
        val web = shadowOf(WebviewActivity.binding.webView)
        assertNull(web.lastLoadedUrl)
        // Offline, a link is consumed without loading. Each attempt shows a toast: one at start
        // plus one for the link makes two.
        assertTrue(web.webViewClient!!.shouldOverrideUrlLoading(WebviewActivity.binding.webView, BASE + "page/about"))
        assertNull(web.lastLoadedUrl)
        assertEquals(2, ShadowToast.shownToastCount())
    }
}

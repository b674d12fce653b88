/*
 * Drives the task offer list and offer details screens under Robolectric and checks paging, the
 * category buttons, how steps and terms are rendered, the start and video links, and sharing.
 * Every test signs in first. openList and openDetails start a screen and then block until its
 * first reply is bound: ten rows for the list, a non-empty title for the details. This keeps later
 * assertions from seeing an empty screen. Launched screens and shares are read back from the
 * intents the activities start, not from any real target app.
 */
package app.privalor.cash.earning

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.GiveawayActivity
import app.privalor.cash.earning.Activity.TaskOfferActivity
import app.privalor.cash.earning.Activity.TaskOfferDetailsActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.Response.ShareOfferResponce.ShareOfferResponce
import com.google.gson.Gson
import com.pubscale.sdkone.offerwall.OfferWallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class TaskOfferTest : AppTest() {
    private fun openList(): TaskOfferActivity {
        val screen = start(TaskOfferActivity::class.java)
        // The first page holds ten rows. Waiting for that count puts the paging checks after the
        // first fetch, starting from a known size.
        waitUntil { screen.list().adapter?.itemCount == 10 }
        return screen
    }

    private fun TaskOfferActivity.list() = findViewById<RecyclerView>(R.id.offerList)

    private fun openDetails(id: String): TaskOfferDetailsActivity {
        val screen = start(TaskOfferDetailsActivity::class.java, Intent(app, TaskOfferDetailsActivity::class.java).putExtra("OfferID", id))
        // The title stays empty until the details reply is bound, so this wait puts every later
        // assertion after that load.
        waitUntil { screen.binding.taskTitle.text.isNotEmpty() }
        return screen
    }

    /**
     * The double bang asserts that an adapter is attached. Callers use this only after openList
     * has waited for one.
     */
    private fun RecyclerView.count() = adapter!!.itemCount

    @Test
    fun listPagesOnScrollUntilTheLastPageAndOpensAnOffer() {
        signIn()
        val screen = openList()
        val list = screen.list()
        val scroll = screen.findViewById<NestedScrollView>(R.id.scrollView)
        // The test pages by scrolling the outer NestedScrollView to the bottom. The wait needs
        // content taller than what is already shown, since otherwise scrollTo would not move and
        // nothing would trigger.
        fun scrollToEnd() {
            waitUntil { scroll.getChildAt(0).height > scroll.height + scroll.scrollY }
            scroll.scrollTo(0, scroll.getChildAt(0).height)
        }
        assertEquals("Install and open the notes app", list.row(0).findViewById<TextView>(R.id.txtTitle).text)
        scrollToEnd()
        // The second page adds two rows, taking the count from 10 to 12.
        waitUntil { list.count() == 12 }
        assertEquals(2, screen.page)
        // Scrolling again after the last page must not fetch more: after two idle seconds the page
        // stays 2 and the count stays 12.
        scrollToEnd()
        idleFor(2)
        assertEquals(2, screen.page)
        assertEquals(12, list.count())

        // Row 1 holds offer T102, which the list passes to the details screen under the OfferID
        // extra.
        list.row(1).performClick()
        val details = nextScreen()!!
        assertEquals(TaskOfferDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("T102", details.getStringExtra("OfferID"))
    }

    @Test
    fun categoryButtonsOpenCouponsSurveysAndTheTaskList() {
        signIn()
        // The home reply for this test carries pubScaleDisplay set to 1, which is the condition
        // under which the survey button leads to the offer wall.
        homeReplyWith("pubScaleDisplay" to "1")
        val screen = openList()
        // OfferWall.init posts its completion to the main looper, and a launch before that runs
        // fails. Idling lets the home reply and the init settle first.
        idleFor(2)
        screen.findViewById<View>(R.id.eCouponOffers).performClick()
        assertEquals(GiveawayActivity::class.java.name, nextScreen()!!.component!!.className)
        screen.findViewById<View>(R.id.surveyOffers).performClick()
        var wall: android.content.Intent? = null
        // The wall is opened after an asynchronous step, so the test polls the started intents
        // instead of reading them once.
        waitUntil { nextScreen().also { wall = it } != null }
        assertEquals(OfferWallActivity::class.java.name, wall!!.component!!.className)
        val scroll = screen.findViewById<NestedScrollView>(R.id.scrollView)
        screen.findViewById<View>(R.id.taskOffers).performClick()
        idleFor(2)
        // The task button scrolls the outer view until the content layout's top sits at the scroll
        // position.
        assertEquals(screen.findViewById<View>(R.id.contentLayout).top, scroll.scrollY)
    }

    @Test
    fun detailsShowStepsTermsAndStartTaskThenShareTheOffer() {
        signIn()
        val screen = openDetails("T101")
        val b = screen.binding
        // T101 comes with three structured steps and one term, so the step list is used and the
        // video button stays hidden.
        assertEquals("40", b.taskCoins.text.toString())
        assertEquals(View.VISIBLE, b.footStepsRecyclerView.visibility)
        assertEquals(3, b.footStepsRecyclerView.adapter!!.itemCount)
        assertEquals(1, b.tncRecyclerViewView.adapter!!.itemCount)
        assertEquals(View.GONE, b.uploadVideoButton.visibility)
        assertEquals("Start Task", b.startTaskBtn.text.toString())
        // Start Task opens the offer's page outside the app: an ACTION_VIEW intent on BASE +
        // page/task-T101.
        b.startTaskBtn.performClick()
        val start = nextScreen()!!
        assertEquals(Intent.ACTION_VIEW, start.action)
        assertEquals(Uri.parse(BASE + "page/task-T101"), start.data)

        // With no apps installed, the share button only shows a toast.
        installedApps()
        b.shareWhatsAppButton.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Please Install First" }
        installedApps("com.whatsapp")
        b.shareWhatsAppButton.performClick()
        var share: Intent? = null
        waitUntil { nextShare().also { share = it } != null }
        assertEquals("com.whatsapp", share!!.`package`)
        // The share text carries a referral link for the offer. The ref value varies, so only the
        // prefix is compared.
        assertTrue(share!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Try this app and earn coins: ${BASE}o/T101?ref="))
        // A share reply without a photo shares the text alone.
        screen.handleShareOffer(Gson().fromJson("{\"active\":\"1\",\"SAVEshareMessages\":\"Hi\"}", ShareOfferResponce::class.java))
        assertEquals("Hi", nextShare()!!.getStringExtra(Intent.EXTRA_TEXT))

        b.shareWhatsAppButton.performClick()
        // The cached value is set to 3 after the tap. The outcome expected then is the link copied
        // to the clipboard rather than a share.
        CommonFunction.cachedValue = "3"
        waitUntil { ShadowToast.getTextOfLatestToast() == "URL copied to clipboard" }
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        // The copied text is the assertion message, so a failure prints what was actually copied.
        assertTrue(clip, clip.startsWith("${BASE}o/T101?ref="))
    }

    @Test
    fun detailsShowHtmlStepsVideoLinkAndShareAnImage() {
        signIn()
        // T103's steps arrive as HTML, so a WebView replaces the step list. An offer with no terms
        // loads an empty string into the terms WebView.
        val survey = openDetails("T103").binding
        assertEquals(View.GONE, survey.footStepsRecyclerView.visibility)
        assertEquals(View.VISIBLE, survey.offerSteps.visibility)
        assertTrue(shadowOf(survey.offerSteps).lastLoadDataWithBaseURL.data.contains("<li>Open the survey</li>"))
        assertEquals("", shadowOf(survey.tncWebView).lastLoadDataWithBaseURL.data) // no terms: a blank page
        assertEquals(View.GONE, survey.shareWhatsAppButton.visibility)

        val game = openDetails("T102").binding
        // T102 has a video link, so its upload button is shown and opens page/video-T102.
        assertEquals(View.VISIBLE, game.uploadVideoButton.visibility)
        game.uploadVideoButton.performClick()
        assertEquals(Uri.parse(BASE + "page/video-T102"), nextScreen()!!.data)

        installedApps("com.whatsapp")
        // T104 is shared with an image. The image is sent as a content URI from the app's
        // provider, named share-T104_ followed by digits.
        openDetails("T104").binding.shareWhatsAppButton.performClick()
        var share: Intent? = null
        waitUntil { nextShare().also { share = it } != null }
        assertEquals("com.whatsapp", share!!.`package`)
        assertEquals("image/*", share!!.type)
        val image = share!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(image.toString(), image.toString().matches(Regex("content://app.privalor.cash.earning.provider/images/share-T104_\\d+\\.jpg")))
        // No screen is started alongside the image share.
        assertNull(nextScreen())
    }
}

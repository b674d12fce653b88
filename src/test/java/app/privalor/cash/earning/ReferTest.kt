/*
 * Drives the refer screen through its referral figures, the copy button and each share target, and
 * then through the image-sharing path. Each test signs in, names the packages that count as
 * installed with installedApps, and opens the screen through openRefer, which waits for the
 * referral code to appear before any view is read. Shares are read back with nextShare, and a
 * missing app shows up as a toast with no started screen. In the image test the local share helper
 * sets CommonFunction.cachedValue before each call, so the order of calls within that test
 * matters.
 */
package app.privalor.cash.earning

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import app.privalor.cash.earning.Activity.ReferActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class ReferTest : AppTest() {
    private fun openRefer(): ReferActivity {
        val screen = start(ReferActivity::class.java)
        // The code fills in after the screen opens, so reading the views before it is non-empty
        // would see the blank layout.
        waitUntil { screen.findViewById<TextView>(R.id.refferalCode).text.isNotEmpty() }
        return screen
    }

    private fun ReferActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun referScreenShowsReplyCopiesCodeAndSharesText() {
        // The nanoTime suffix keeps the referrer's email unique, so each run registers a fresh
        // account with no earlier referrals.
        val email = "referrer${System.nanoTime()}@mail.test"
        signIn(email)
        val code = openRefer().text(R.id.refferalCode)
        // Registering a second account with the referrer's code gives the referrer exactly one
        // referral, which the totals below count; signing in with the first email again makes the
        // referrer current.
        signIn(referCode = code)
        signIn(email)
        installedApps()
        val screen = openRefer()
        assertEquals(code, screen.text(R.id.refferalCode))
        assertEquals("1", screen.text(R.id.totalRefer))
        assertEquals("100", screen.text(R.id.totalReferEarn))
        assertEquals("150", screen.text(R.id.earnPoints))

        screen.findViewById<TextView>(R.id.copyCode).performClick()
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals(code, clip.getItemAt(0).text.toString())
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())

        installedApps("org.telegram.messenger")
        screen.findViewById<TextView>(R.id.rlTelegram).performClick()
        val telegram = nextShare()!!
        assertEquals("org.telegram.messenger", telegram.`package`)
        assertEquals("Join me and earn coins every day. Use my code $code: ${BASE}r/$code", telegram.getStringExtra(Intent.EXTRA_TEXT))

        screen.findViewById<TextView>(R.id.rlWhatsApp).performClick()
        // With no WhatsApp package listed, the tap starts nothing and only shows a toast; listing
        // the business app package is enough for the next tap to target it.
        assertNull(nextScreen())
        assertEquals("Please Install First", ShadowToast.getTextOfLatestToast())
        installedApps("com.whatsapp.w4b")
        screen.findViewById<TextView>(R.id.rlWhatsApp).performClick()
        val whatsApp = nextShare()!!
        assertEquals("com.whatsapp.w4b", whatsApp.`package`)
        // Only the WhatsApp text wraps the code in asterisks; the Telegram and chooser texts leave
        // it bare.
        assertEquals("Join me and earn coins every day. Use my code *$code*: ${BASE}r/$code", whatsApp.getStringExtra(Intent.EXTRA_TEXT))

        screen.findViewById<TextView>(R.id.rlOthers).performClick()
        val others = nextShare()!!
        assertEquals("text/plain", others.type)
        assertEquals("Join me and earn coins every day. Use my code $code: ${BASE}r/$code", others.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun imageSharePathFollowsTargetAndExtension() {
        signIn()
        installedApps()
        val screen = openRefer()
        // Sets the target through cachedValue ("0" the chooser, "1" Telegram, "2" WhatsApp) and
        // then waits until either a share intent or a new toast appears. It counts toasts before
        // the call so that an older toast cannot end the wait, and it returns null when only a
        // toast came.
        fun share(target: String, image: String): Intent? {
            CommonFunction.cachedValue = target
            screen.shareMessage("<b>msg</b>", BASE + image, "wa", "tg")
            var next: Intent? = null
            val toasts = ShadowToast.shownToastCount()
            waitUntil { nextShare().also { next = it } != null || ShadowToast.shownToastCount() > toasts }
            return next
        }
        val others = share("0", "img/pic.gif")!!
        assertEquals("image/gif", others.type)
        assertEquals("msg", others.getStringExtra(Intent.EXTRA_TEXT))
        val uri = others.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("app.privalor.cash.earning.provider", uri.authority)
        // The stream points at a copy saved under filesDir/images, named from the source file's
        // base name plus digits and its extension; the next line checks that this file is not
        // empty.
        assertTrue(uri.lastPathSegment!!, uri.lastPathSegment!!.matches(Regex("pic_\\d+\\.gif")))
        assertTrue(File(screen.filesDir, "images/" + uri.lastPathSegment).length() > 0)

        installedApps("org.telegram.messenger")
        val telegram = share("1", "img/banner.webp")!!
        assertEquals("org.telegram.messenger", telegram.`package`)
        assertEquals("image/*", telegram.type)
        assertEquals("tg", telegram.getStringExtra(Intent.EXTRA_TEXT))
        // For Telegram a webp image is saved and shared as a png, and the caption is the last
        // argument rather than the HTML message.
        assertTrue(telegram.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!.matches(Regex("banner_\\d+\\.png")))

        assertNull(share("2", "img/photo.JPG"))
        assertEquals("Please Install First", ShadowToast.getTextOfLatestToast())
        installedApps("com.whatsapp")
        val whatsApp = share("2", "img/photo.JPG")!!
        assertEquals("com.whatsapp", whatsApp.`package`)
        // The upper-case JPG extension is kept as it is in the saved file name.
        assertTrue(whatsApp.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!.matches(Regex("photo_\\d+\\.JPG")))
    }

    /**
     * Port 1 on the loopback address refuses the download, so the share ends with the error toast
     * and no intent.
     */
    @Test
    fun anImageThatCannotBeDownloadedIsNotShared() {
        signIn()
        installedApps()
        CommonFunction.cachedValue = "0"
        openRefer().shareMessage("<b>msg</b>", "http://127.0.0.1:1/img/pic.png", "wa", "tg")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Something Wrong Try Again" }
        assertNull(nextShare())
    }
}

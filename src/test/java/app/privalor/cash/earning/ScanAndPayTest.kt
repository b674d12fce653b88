/*
 * Covers scan-and-pay from the introduction screen through the camera permission, the scan screen
 * and the amount form to the payment result. The tests build on ScanFlow: userAtHome signs in a
 * user (holding 300 coins when asked for coins), pick feeds the scan screen a gallery picture
 * holding a QR code, and next picks out the screen the app started, which the test then starts
 * itself. Payment outcomes come from the stub server on port 8765, whose status-check count
 * statusChecks reads. One test stops that server and restarts it so that later tests can reach it.
 */
package app.privalor.cash.earning

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.ScanActivity
import app.privalor.cash.earning.Activity.ScanAndPayActivity
import app.privalor.cash.earning.Scanner.MaterialBarcodeScanner
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

class ScanAndPayTest : ScanFlow() {
    private fun ScanAndPayActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Waits for the animation to play, then compares compositions by their toString with identity
     * hashes (@ followed by hex) removed, since a freshly loaded composition is a different object
     * from the one the view holds.
     */
    private fun assertAnimation(screen: ScanAndPayActivity, raw: Int) {
        val animation = screen.findViewById<LottieAnimationView>(R.id.animation_view)
        waitUntil { animation.isAnimating }
        fun shape(c: Any?) = c.toString().replace(Regex("@[0-9a-f]+"), "")
        assertEquals(shape(LottieCompositionFactory.fromRawResSync(screen, raw).value), shape(animation.composition))
    }

    @Test
    fun payingAQrCodePickedFromTheGallery() {
        val home = userAtHome(coins = true)
        tapScanAndPay(home)
        val intro = start(ScanAndPayActivity::class.java, next(ScanAndPayActivity::class.java))
        assertEquals(View.VISIBLE, intro.findViewById<View>(R.id.layoutIntroduction).visibility)
        intro.findViewById<View>(R.id.btnLetsStart).performClick()
        // Request code 222 is the one the intro uses for the camera permission, and the test
        // repeats it when it hands back the result by hand.
        assertEquals(222, shadowOf(intro).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        intro.onRequestPermissionsResult(222, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Once permission is granted the intro finishes itself and starts the scan screen, which
        // next reads below.
        assertTrue(intro.isFinishing)

        val scan = start(ScanActivity::class.java, next(ScanActivity::class.java))
        // The QR payload carries the payee address, a %20-encoded name and the amount, which the
        // form shows decoded.
        pick(scan, "upi://pay?pa=cornershop@okaxis&pn=Corner%20Shop&am=10")
        val form = start(ScanAndPayActivity::class.java, next(ScanAndPayActivity::class.java))
        assertTrue(scan.isFinishing)
        assertEquals("Corner Shop", form.text(R.id.tvName))
        assertEquals("cornershop@okaxis", form.text(R.id.tvUpiId))
        assertEquals("10", form.text(R.id.etAmount))
        // Coins are ten per rupee plus a 20-coin fee here, so 10 rupees gives 100 + 20 = 120.
        assertEquals("100 Coins + 20 Coins(Fees) = 120 Coins\nwill be deducted from your wallet.", form.text(R.id.tvPointsDeduction))

        form.findViewById<View>(R.id.btnPayNow).performClick()
        waitUntil { form.findViewById<View>(R.id.layoutPaymentSuccess).visibility == View.VISIBLE }
        assertEquals("Payment Successful!", form.text(R.id.tvSuccessMessage))
        assertAnimation(form, R.raw.one)
        assertEquals("120", form.text(R.id.tvPointsDeductedSuccess))
        // The wallet drops from 300 to 180, which is the 120 coins shown above.
        assertEquals("180", SecureSharedPreferences().getEarningPoint())

        val txn = form.findViewById<TextView>(R.id.tvTransactionIdSuccess)
        txn.performClick()
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(txn.text.toString(), clip.primaryClip!!.getItemAt(0).text.toString())
        form.findViewById<View>(R.id.ivShareSuccess).performClick()
        // The share tap starts a chooser, and the share itself sits in the chooser's EXTRA_INTENT.
        val share = nextScreen()!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(txn.text.toString()))
    }

    @Test
    fun cameraPermissionAndTheScanScreen() {
        userAtHome()
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val intro = start(ScanAndPayActivity::class.java)
        intro.findViewById<View>(R.id.btnLetsStart).performClick()
        // The denied result is delivered by hand with the same request code 222.
        intro.onRequestPermissionsResult(222, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Allow camera permission!", ShadowToast.getTextOfLatestToast())
        assertFalse(intro.isFinishing)
        // Drains every started screen and finds none for the scan screen, so a denial starts
        // nothing.
        assertNull(generateSequence { nextScreen() }.firstOrNull { it.component?.className == ScanActivity::class.java.name })

        val denied = start(ScanActivity::class.java)
        assertEquals(View.VISIBLE, denied.binding.rlCameraPermission.visibility)
        denied.binding.ivScan.performClick()
        // Tapping the scan icon on the permission overlay asks for the camera permission alone.
        assertEquals(Manifest.permission.CAMERA, shadowOf(denied).lastRequestedPermission.requestedPermissions.single())

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // A back-facing camera at id 0 gives the camera source a device to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val scan = start(ScanActivity::class.java)
        assertEquals(View.GONE, scan.binding.rlCameraPermission.visibility)
        assertEquals(View.VISIBLE, scan.binding.ivPoweredBy.visibility)
        // The camera path reaches the detector; Play services' vision is not operational here.
        assertFalse(scan.mBarcodeDetector!!.isOperational)
        val surface = scan.binding.cameraSourcePreview!!.getChildAt(0) as SurfaceView
        // Fires surfaceCreated by hand on each callback of the preview's surface, after which
        // mCameraSource holds an open camera for the next line.
        shadowOf(surface).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(surface.holder) }
        val camera = scan.mCameraSource!!.camera
        // Marks zoom as supported with a maximum of 99; with that set, seek-bar progress 40 ends
        // up as camera zoom 40.
        camera.parameters = camera.parameters.apply { set("zoom-supported", "true"); set("max-zoom", "99") }
        scan.binding.seekBarZoom.progress = 40
        assertEquals(40, camera.parameters.zoom)

        assertEquals(View.VISIBLE, scan.binding.sliderPager.visibility)
        // The pager's first child holds the RecyclerView of slides, whose items appear only after
        // layout, hence the wait.
        val slides = (scan.binding.sliderPager.getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView
        waitUntil { slides.childCount > 0 }
        slides.getChildAt(0).performClick()
        val link = nextScreen()!!
        assertEquals(Intent.ACTION_VIEW, link.action)
        // Tapping a slide opens a view intent for the scan-and-pay page.
        assertTrue(link.dataString!!.endsWith("page/scan-and-pay"))
    }

    @Test
    fun unreadablePicturesUnknownPayeesAndACodeDecodedOnce() {
        userAtHome()
        val scan = start(ScanActivity::class.java)
        pick(scan, null)
        assertEquals("No QR code found in the selected image", ShadowToast.getTextOfLatestToast())
        pick(scan, "upi://pay?pa=someone@nobank&pn=Someone")
        waitUntil { latestDialog()?.isShowing == true }
        assertEquals("This is not a valid UPI payment code.", dialogText(R.id.txt_message))
        latestDialog()!!.findViewById<View>(R.id.btn_close).performClick()
        idleFor(1)
        assertFalse(latestDialog()!!.isShowing)
        assertFalse(scan.isFinishing)

        val again = start(ScanActivity::class.java)
        // A bare UPI id picked twice on one scan screen opens the form only once: next takes the
        // first start, and after settling no second one is left.
        pick(again, "shop@okaxis")
        pick(again, "shop@okaxis")
        next(ScanAndPayActivity::class.java)
        settle()
        assertNull(generateSequence { nextScreen() }.firstOrNull { it.component?.className == ScanAndPayActivity::class.java.name })
    }

    @Test
    fun amountRules() {
        userAtHome()
        val form = formFor("shop@okaxis")
        val amount = form.findViewById<EditText>(R.id.etAmount)
        val pay = form.findViewById<View>(R.id.btnPayNow)
        assertEquals("", amount.text.toString())
        // Leading zeros are dropped as the text is set, so "05" becomes "5" and "000" becomes an
        // empty field.
        amount.setText("05")
        assertEquals("5", amount.text.toString())
        amount.setText("000")
        assertEquals("", amount.text.toString())
        amount.setText("99")
        // 99 rupees cost 990 coins plus the 20-coin fee, 1010 in all.
        assertEquals("990 Coins + 20 Coins(Fees) = 1010 Coins\nwill be deducted from your wallet.", form.text(R.id.tvPointsDeduction))
        amount.setText("100")
        // At 100 rupees the fee part is gone and only 1000 coins are shown.
        assertEquals("1000 Coins\nwill be deducted from your wallet.", form.text(R.id.tvPointsDeduction))

        amount.setText("0")
        // Paying with 0 empties the field.
        pay.performClick()
        assertEquals("", amount.text.toString())
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clip.setPrimaryClip(ClipData.newPlainText("amount", "5.5"))
        amount.onTextContextMenuItem(android.R.id.paste)
        assertEquals("55", amount.text.toString()) // a number field takes no decimal point

        // Both 9 and 2001 fall outside the 10 to 2000 rupee range and get the same dialog.
        for (outside in listOf("9", "2001")) {
            amount.setText(outside)
            pay.performClick()
            assertEquals("Please enter amount between ₹10 - ₹2000", dialogText(R.id.tv_message))
        }
        prefs.edit().putBoolean("isKYCApproved", false).apply() // as a home reply without "isKYCApproved": "1" stores it
        amount.setText("10")
        pay.performClick()
        assertEquals("Your Advertiser KYC\n is not Approved yet!.", dialogText(R.id.tv_message))
        // The KYC dialog leaves the pay button visible.
        assertEquals(View.VISIBLE, pay.visibility)
    }

    @Test
    fun pendingPaymentIsPolledEightTimesAndBackWaitsMeanwhile() {
        userAtHome(coins = true)
        val form = formFor("upi://pay?pa=pending@okaxis&pn=Slow%20Shop&am=10")
        idleFor(2) // a device's clock is far past the back guard's first second
        // Pressing back while the payment runs shows the wait message and does not close the form.
        form.findViewById<View>(R.id.btnPayNow).performClick()
        form.onBackPressed()
        assertEquals("Please Wait\n\nYour payment is in process...", dialogText(R.id.tv_wait_message))
        assertFalse(form.isFinishing)

        // The pending result comes only after several status polls, so this wait gets a longer
        // limit.
        waitUntil(60) { form.findViewById<View>(R.id.layoutPaymentSuccess).visibility == View.VISIBLE }
        assertEquals("Payment is Pending", form.text(R.id.tvSuccessMessage))
        assertEquals("Ok", form.text(R.id.btnDone))
        assertAnimation(form, R.raw.paymentpending)
        idleFor(20)
        settle()
        // Twenty more idle seconds leave the count at eight, so polling stops after its eighth
        // check.
        assertEquals(8, statusChecks(form.text(R.id.tvTransactionIdSuccess)))
        form.findViewById<View>(R.id.btnDone).performClick()
        assertTrue(form.isFinishing)
    }

    @Test
    fun pendingScreenShowsWhenTheLastStatusReplyNeverComes() {
        userAtHome(coins = true)
        val form = formFor("upi://pay?pa=pending@okaxis&pn=Slow%20Shop&am=10")
        form.findViewById<View>(R.id.btnPayNow).performClick()
        val txn = form.findViewById<TextView>(R.id.tvTransactionIdSuccess)
        // Waits until seven status checks are recorded for the transaction id on screen.
        waitUntil(60) { txn.text.isNotEmpty() && statusChecks(txn.text.toString()) == 7 }
        StubServer.start(8765).stop() // the eighth status request gets no reply
        try {
            waitUntil(60) { form.findViewById<View>(R.id.layoutPaymentSuccess).visibility == View.VISIBLE }
            assertEquals("Payment is Pending", form.text(R.id.tvSuccessMessage))
        } finally {
            // Restarts the server on the same port even when the assertions fail, so later tests
            // still get replies.
            StubServer.start(8765)
        }
    }

    /**
     * Each resume puts a new scanner object in place and unregisters the previous one from
     * EventBus. Destroying the screen unregisters the current one and leaves no sticky scanner
     * event.
     */
    @Test
    fun eachResumeReplacesTheScannerOnTheBusAndLeavingTakesItOff() {
        userAtHome()
        val screen = Robolectric.buildActivity(ScanActivity::class.java).setup()
        val first = screen.get().scanner
        screen.pause().resume()
        assertNotSame(first, screen.get().scanner)
        assertFalse(EventBus.getDefault().isRegistered(first))
        screen.pause().stop().destroy()
        assertFalse(EventBus.getDefault().isRegistered(screen.get().scanner))
        assertNull(EventBus.getDefault().getStickyEvent(MaterialBarcodeScanner::class.java))
    }
}

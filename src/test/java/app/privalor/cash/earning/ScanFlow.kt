package app.privalor.cash.earning

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.GiveawayActivity
import app.privalor.cash.earning.Adapter.Grid_Adapter
import app.privalor.cash.earning.Activity.HomeActivity
import app.privalor.cash.earning.Activity.ScanActivity
import app.privalor.cash.earning.Activity.ScanAndPayActivity
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Steps of the scan-and-pay screens shared by their tests. */
abstract class ScanFlow : AppTest() {
    /** A new user on the home screen with its reply stored; with coins, 300 of them (sign-up bonus and a giveaway code). */
    fun userAtHome(coins: Boolean = false): HomeActivity {
        signIn()
        if (coins) {
            val giveaway = start(GiveawayActivity::class.java)
            giveaway.findViewById<EditText>(R.id.etCode).setText("WEEKEND250")
            giveaway.findViewById<View>(R.id.btnClaim).performClick()
            waitUntil { SecureSharedPreferences().getEarningPoint() == "300" }
        }
        val home = start(HomeActivity::class.java)
        waitUntil { SecureSharedPreferences().getHomeData() != null }
        forgetScreens()
        return home
    }

    /** The amount form for a code picked on a new scan screen, opened as after "Let's start". */
    fun formFor(code: String): ScanAndPayActivity {
        prefs.edit().putBoolean("ShowScanAndPay", true).apply()
        val scan = start(ScanActivity::class.java)
        pick(scan, code)
        return start(ScanAndPayActivity::class.java, next(ScanAndPayActivity::class.java))
    }

    /** The next started screen of cls, skipping others (choosers). */
    fun <T : Activity> next(cls: Class<T>): Intent {
        var found: Intent? = null
        waitUntil { generateSequence { nextScreen() }.firstOrNull { it.component?.className == cls.name }?.also { found = it } != null }
        return found!!
    }

    /** Taps the "Scan & Pay" cell (sixth of the first home grid, displayNo 114). */
    fun tapScanAndPay(home: HomeActivity) {
        idleFor(2)
        val sections = home.findViewById<ViewGroup>(R.id.sectionsLayout)
        val grid = (0 until sections.childCount).map { sections.getChildAt(it) }
            .first { it is RecyclerView && it.adapter is Grid_Adapter } as RecyclerView
        grid.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
    }

    /** Picks a picture from the gallery through the "Gallery" button: a QR code of text, or a blank picture for null. */
    fun pick(scan: ScanActivity, text: String?) {
        val size = 240
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        val matrix = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, size, size) }
        for (x in 0 until size) for (y in 0 until size) image.setRGB(x, y, if (matrix?.get(x, y) == true) 0 else 0xFFFFFF)
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        val uri = Uri.parse("content://media/external/images/media/${System.nanoTime()}")
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(png) }
        scan.findViewById<View>(R.id.llGallery).performClick()
        val request = shadowOf(scan).nextStartedActivityForResult
        shadowOf(scan).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    fun dialogText(id: Int): String = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /** How many status requests the stub server has answered for the payment txn. */
    fun statusChecks(txn: String): Int {
        fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        val store = StubServer.start(8765).field("store")
        val payment = (store.field("withdrawals") as Map<*, *>).values.first { it!!.field("txnId") == txn }!!
        return payment.field("checks") as Int
    }
}

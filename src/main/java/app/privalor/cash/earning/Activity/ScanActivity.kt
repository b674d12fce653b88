/*
 * Runs a payment QR scan screen. A live camera scanner and two gallery pickers each turn a QR code
 * into text and pass it to Repositry(this).validateUpi, and handleUpiValidation then either opens
 * ScanAndPayActivity with the validated details or shows an error and closes. The camera path goes
 * through EventBus: onResume calls startScan, which builds a MaterialBarcodeScanner, registers it
 * and posts it as a sticky event. The activity, registered in onStart, receives it in
 * onMaterialBarcodeScanner, and setupScanner wires its detector and camera source into the
 * preview. The shared handled flag lets only the first decoded value from any path start a
 * validation, and onPause stops the camera while onDestroy releases it.
 */
package app.privalor.cash.earning.Activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.R
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Response.HomeResponse.HomeResponse
import app.privalor.cash.earning.Response.UPIValidateResponce.UPIValidateResponce
import app.privalor.cash.earning.Scanner.BarcodeTrackerFactory
import app.privalor.cash.earning.Scanner.CameraSource
import app.privalor.cash.earning.Scanner.MaterialBarcodeScanner
import app.privalor.cash.earning.Scanner.MaterialBarcodeScannerBuilder
import app.privalor.cash.earning.Scanner.SoundPoolPlayer
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityScanBinding

import com.bumptech.glide.Glide
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.gson.Gson
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Reader
import com.google.zxing.common.HybridBinarizer

import java.io.IOException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScanActivity : AppCompatActivity() {

    lateinit var binding: ActivityScanBinding
    /**
     * Parsed in init from the stored home data; supplies the slider items and the powered-by image
     * address.
     */
    lateinit var homeResponse: HomeResponse
    /**
     * Scanner from the most recent sticky delivery, kept so the next startScan and onDestroy can
     * unregister it from the bus.
     */
    lateinit var scanner: MaterialBarcodeScanner
    lateinit var scannerBuilder: MaterialBarcodeScannerBuilder
    /**
     * Taken from the scanner builder; setupScanner attaches the tracker processor to it.
     */
    var mBarcodeDetector: BarcodeDetector? = null
    var scanning = false
    var paused = false
    /**
     * Set true by whichever decode path wins first, so repeated frames or a second pick send no
     * more validations; only the success branch of handleUpiValidation clears it, right before
     * finishing.
     */
    var handled = false
    var soundPlayer: SoundPoolPlayer? = null
    /**
     * Request code of the llUploadQr picker, matched in onActivityResult.
     */
    val pickImageRequestCode = 12
    /**
     * Request code sent with both camera permission requests.
     */
    val requestCode = 222

    companion object{
        /**
         * Held in the companion, so each new ScanActivity's onCreate replaces the launcher
         * registered by the previous one; llGallery launches through it.
         */
        var resultLauncher: ActivityResultLauncher<Intent>? = null

    }

    /**
     * Null until setupScanner runs; the zoom listener does nothing while it is null.
     */
    var mCameraSource: CameraSource? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#000000")
        binding = ActivityScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registration has to happen before the activity is started, which is why it sits in
        // onCreate; only a RESULT_OK pick reaches decodePickedImage.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    decodePickedImage(result.data?.data)
                }
            }
        init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picture chosen through "Upload QR" comes back here.
        if (requestCode == pickImageRequestCode && resultCode == Activity.RESULT_OK) {
            decodePickedImage(data?.data)
        }
    }

    /**
     * Reads the picked image into a Bitmap and decodes the QR code in it. An unreadable image
     * reaches decodeQrFromBitmap as null, which shows the "Something Wrong" toast.
     */
    fun decodePickedImage(uri: Uri?) {
        // A null uri, a null stream or any exception while opening or decoding all become a null
        // bitmap instead of propagating.
        val bitmap: Bitmap? = try {
            if (uri == null) null
            else contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        decodeQrFromBitmap(bitmap)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The last scanner and its sticky event leave the bus with this screen.
        EventBus.getDefault().removeStickyEvent(MaterialBarcodeScanner::class.java)
        if (this::scanner.isInitialized) EventBus.getDefault().unregister(scanner)
        // Failures at either level are only logged, so the rest of destruction goes on.
        try {
            if (binding.cameraSourcePreview != null) {
                binding.cameraSourcePreview!!.run {
                    try {
                        this.cameraSource?.release()
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onStart() {
        // Registering before super.onStart means a sticky scanner posted earlier is delivered
        // again when the screen comes back from the background, before onResume posts a fresh one.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        // Keeps scanner events from reaching a stopped screen; onStart registers again.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        // The camera source is only stopped here; release happens in onDestroy.
        try {
            if (binding.cameraSourcePreview != null) {
                binding.cameraSourcePreview!!.run {
                    try {
                        this.cameraSource?.stop()
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        try {
            // Every resume builds and posts a new scanner, so returning from a picker or from the
            // background sets scanning up again.
            startScan()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }


    fun init() {
        try {
            // Listener setup failures are caught on their own so the home data, slider and image
            // below still load.
            setupClickListeners()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // The sections below read only this parsed object.
        homeResponse = Gson().fromJson(SecureSharedPreferences().getHomeData(), HomeResponse::class.java)

        binding.ivBack.setOnClickListener {
            super.onBackPressed()
        }

        try {


            // Shown only with at least one item; the pager's items are cleared first so they match
            // the stored list instead of piling up.
            if (homeResponse.scanAndPaySlider != null && homeResponse.scanAndPaySlider.size > 0) {
                binding.sliderPager.visibility = View.VISIBLE
                binding.sliderPager.items.clear()
                binding.sliderPager.items.addAll(homeResponse.scanAndPaySlider)

                binding.sliderPager.refresh()
                // The click position indexes the same scanAndPaySlider list loaded above; a link
                // no app can open throws from startActivity and is caught here.
                binding.sliderPager.setOnItemClickListener { position ->
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(homeResponse.scanAndPaySlider[position].slider_link)
                            )
                        )
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            } else {
                binding.sliderPager.visibility = View.GONE
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        try {
            // The image view is made visible only when there is an address to load; otherwise its
            // layout visibility stands.
            if(!CommonFunction().isBlankOrNull(homeResponse.poweredByImageDisplay)) {

                    Glide.with(this)
                        .load(homeResponse.poweredByImageDisplay)
                        .into(binding.ivPoweredBy)
                binding.ivPoweredBy.visibility = View.VISIBLE
            }
        }catch(exception: Exception)
        {
            exception.printStackTrace()
        }
    }

    fun setupClickListeners() {

        // Checked once, when listeners are set up: the permission notice shows while the camera
        // permission is missing.
        if (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        )
            binding.rlCameraPermission.visibility = View.VISIBLE
        else
            binding.rlCameraPermission.visibility = View.GONE

        binding.ivScan.setOnClickListener {
            // Without camera permission a tap only asks for it with code 222; with permission it
            // starts a new scanner at once.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), requestCode)
            } else {
                startScan()
            }
        }

        // Returns through onActivityResult with pickImageRequestCode, while llGallery below uses
        // resultLauncher; both end in decodePickedImage.
        binding.llUploadQr.setOnClickListener {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(
                Intent.createChooser(
                    intent,
                    "Select Picture"
                ), pickImageRequestCode
            )
        }

        // Leaving for UPI settings or transactions finishes this screen, so onDestroy releases the
        // camera.
        binding.tvUpiSettings.setOnClickListener { _ ->
            startActivity(Intent(this, UPISettingsActivity::class.java))
            finish()
        }

        binding.ivTransactions.setOnClickListener { _ ->
            startActivity(Intent(this, MyTransactionActivity::class.java))
            finish()
        }

        // Same permission-or-scan behaviour as ivScan.
        binding.ivScanQr.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), requestCode)
            } else {
                startScan()
            }
        }

        binding.llGallery.setOnClickListener {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            resultLauncher?.launch(
                Intent.createChooser(
                    intent,
                    "Select Picture"
                )
            )
        }

        // Progress maps straight to the camera zoom index: moving the bar to 40 sets params.zoom =
        // 40 when zoom is supported; progress above 99 is ignored, and nothing happens before
        // setupScanner sets mCameraSource.
        binding.seekBarZoom.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                val max = 99
                try {
                    if (mCameraSource != null) {
                        if (i <= max) {
                            try {
                                if (mCameraSource!!.camera.parameters
                                        .isZoomSupported
                                ) {
                                    val params = mCameraSource!!.camera.parameters
                                    params.zoom = i
                                    mCameraSource!!.camera.setParameters(params)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }


    /**
     * Sticky, so a scanner posted before this activity registered is still delivered when it
     * registers; runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMaterialBarcodeScanner(barcodeScanner: MaterialBarcodeScanner) {
        this.scanner = barcodeScanner
        try {
            this.scannerBuilder = barcodeScanner.materialBarcodeScannerBuilder
            mBarcodeDetector = scannerBuilder.barcodeDetector
            // A SecurityException from camera setup returns early and leaves the overlay as it is;
            // other exception types are not caught here.
            setupScanner()
        } catch (exception: SecurityException) {
            exception.printStackTrace()
            return
        }
        try {
            // startScan always sets mode 2, so scanners it posts hide the graphic overlay;
            // INVISIBLE keeps its space in the layout.
            if (this.scannerBuilder.scannerMode == 2) {
                binding.graphicOverlay.visibility = View.INVISIBLE
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCodeInner: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCodeInner, permissions, grantResults)
        // Only code 74 is acted on; the camera requests in this class use 222, so their results
        // reach only the superclass call.
        if (requestCodeInner == 74) {
            // A grant opens the same image picker as llUploadQr; a denial shows a non-cancelable
            // dialog that the tapped view dismisses.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT
                startActivityForResult(
                    Intent.createChooser(
                        intent,
                        "Select Picture"
                    ), pickImageRequestCode
                );

            } else {

                // The dialog is built on the activity Dialogs exposes and skipped when that is
                // null.
                val dialogs = Dialogs(this)
                val activity = dialogs.activity
                if (activity != null) {
                    val dialog = Dialog(activity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.setContentView(2131558506)
                    dialog.setCancelable(false)
                    dialog.findViewById<AppCompatTextView>(2131362245).setOnClickListener { dialog.dismiss() }
                    val width = activity.windowManager.defaultDisplay.width
                    val params = WindowManager.LayoutParams()
                    params.copyFrom(dialog.window!!.attributes)
                    // Worked example: a 1080 px wide display gives 1080 - 75.6 = 1004.4, truncated
                    // to 1004 px.
                    val d = width.toDouble()
                    // dialog takes 93% of the screen width
                    params.width = (d - 0.07 * d).toInt()
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT
                    dialog.window!!.attributes = params
                    // The dialog is not shown once the activity is finishing.
                    if (!activity.isFinishing) {
                        dialog.show()
                    }
                }
            }
        }
    }


    fun decodeQrFromBitmap(pictureBitmap: Bitmap?) {
        // A null bitmap stands for every failure in decodePickedImage: missing uri, unreadable
        // stream or undecodable image.
        if (pictureBitmap == null) {
            Toast.makeText(applicationContext, "Something Wrong Try Again", Toast.LENGTH_SHORT)
                .show()
            return
        }
        val width = pictureBitmap.width
        val height = pictureBitmap.height
        // One packed ARGB int per pixel, the layout RGBLuminanceSource takes; a 1000 x 800 image
        // gives 800,000 entries.
        val intArray = IntArray(width * height)
        pictureBitmap.getPixels(
            intArray,
            0,
            width,
            0,
            0,
            width,
            height
        )
        val source = RGBLuminanceSource(width, height, intArray)
        // HybridBinarizer turns luminance into black and white by local thresholds before
        // MultiFormatReader tries each format it supports.
        val encodedBitmap = BinaryBitmap(HybridBinarizer(source))
        val decodeMultiReader: Reader = MultiFormatReader()
        try {
            // decode throws when no code is found or the code fails its checks; every such case
            // lands in the catch and shows the no-QR toast.
            val result = decodeMultiReader.decode(encodedBitmap)
            // Only the first successful decode validates; later picks while handled is true are
            // decoded and then dropped without a message.
            if (!handled) {
                handled = true
                Repositry(this).validateUpi(result.text)
            }
        } catch (e: Exception) {
            Toast.makeText(applicationContext, "No QR code found in the selected image", Toast.LENGTH_SHORT)
                .show()
        }
    }

    fun setupScanner() {
        // Each call makes a new sound player and tracker factory, so each scanner delivery gets
        // fresh ones.
        soundPlayer = SoundPoolPlayer(this)
        val apiAvailability = GoogleApiAvailability.getInstance()
        apiAvailability.isGooglePlayServicesAvailable(this)
        // Each tracked barcode gets a tracker from this factory that draws on the overlay in the
        // builder's tracker color; its callback is one more path guarded by handled.
        val trackerFactory = BarcodeTrackerFactory(binding.graphicOverlay, { barcode ->
            if (!handled) {
                handled = true
                Repositry(this).validateUpi(barcode.displayValue)
            }
        }, scannerBuilder.trackerColor)
        // MultiProcessor hands each detected barcode to its own tracker, so several codes in view
        // are tracked at once.
        val multiProcessor = MultiProcessor.Builder(trackerFactory).build()
        mBarcodeDetector?.setProcessor(multiProcessor)
        try {
            mCameraSource = scannerBuilder.cameraSource
            // Without a camera source nothing is attached to the preview and the camera stays
            // idle.
            if (mCameraSource == null) return
            binding.cameraSourcePreview?.overlay = binding.graphicOverlay
            binding.cameraSourcePreview?.cameraSource = mCameraSource
            binding.cameraSourcePreview?.startRequested = true
            binding.cameraSourcePreview?.startIfReady()
        } catch (exception: IOException) {
            // After an IOException the source is released and cleared, so the zoom listener stops
            // using it.
            mCameraSource?.release()
            mCameraSource = null
        } catch (exception: SecurityException) {
            exception.printStackTrace()
        }
    }

    fun startScan() {
        try {
            val rootView: View?
            val activity: Activity = this
            // A fresh builder on each call, so each resume gets its own scanner instance.
            val builder = MaterialBarcodeScannerBuilder()
            rootView = activity.findViewById<ViewGroup>(android.R.id.content)
            builder.activity = activity
            builder.scanningEnabled = true
            SecureSharedPreferences().preferences.getBoolean("Sound", true)
            builder.scannerMode = 2
            // Builder-level listener that also feeds validateUpi, guarded by the same handled flag
            // as the tracker and gallery paths.
            builder.resultListener = { barcode ->
                if (!handled) {
                    handled = true
                    Repositry(this).validateUpi(barcode.displayValue)
                }
            }
            val materialBarcodeScanner: MaterialBarcodeScanner = builder.build()
            // The scanner of the last resume leaves the bus, since this one replaces it.
            if (this::scanner.isInitialized) EventBus.getDefault().unregister(scanner)
            EventBus.getDefault().register(materialBarcodeScanner)
            // The RuntimeException is caught by the outer catch below, so a scanner without an
            // activity stays registered but is never posted.
            if (materialBarcodeScanner.materialBarcodeScannerBuilder.activity == null) {
                throw RuntimeException("Could not start scan: Activity reference lost (please rebuild the MaterialBarcodeScanner before calling startScan)")
            } else {
                // Posting sticky delivers to the already registered activity now and keeps the
                // scanner for later registrations until onDestroy removes it.
                EventBus.getDefault().postSticky(materialBarcodeScanner)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Only an active value of "1" counts as valid; any other value takes the error branch.
     */
    fun handleUpiValidation(responce: UPIValidateResponce) {
        try {
            if (responce.active.equals("1")) {
                CommonFunction().logFeatureUsage(this, "PrivaLor_Upi_Verify", "Success")
                // Each numeric extra goes through toString().toInt(): 50 becomes 50, but text such
                // as "10.5" throws NumberFormatException, which the catch below only logs, so no
                // screen opens and handled stays true.
                startActivity(
                    Intent(this, ScanAndPayActivity::class.java)
                        .putExtra("upiId", responce.validUpiId)
                        .putExtra("name", responce.validRecipientName)
                        .putExtra("upiImage", responce.validUpiPhotos)
                        .putExtra("homeNote", responce.homeNote)
                        .putExtra(
                            "minPayAmountForCharges",
                            responce.minPayAmountForCharges.toString().toInt()
                        )
                        .putExtra("paymentAmount", responce.validPaymentAmount.toString().toInt())
                        .putExtra("minPayAmount", responce.validMinPayAmount.toString().toInt())
                        .putExtra("charges", responce.validExtraCharge.toString().toInt())
                )
                // Cleared before finishing; the error branch leaves handled set and instead
                // finishes when the message dialog is dismissed.
                handled = false;
                finish()
            } else {
                val dialogs = Dialogs(this)
                // Both dialogs carry the same information: the Dialogs error dialog and the local
                // message dialog, whose dismissal closes this screen.
                dialogs.showErrorDialog("", responce.information)
                showMessageDialog(responce.information.toString())
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
    fun showMessageDialog(message: String) {
        try {
            // Dismissing this dialog in any way finishes the activity, so an invalid code ends the
            // scan screen and does not resume scanning.
            val alertLayout: View = LayoutInflater.from(this).inflate(R.layout.error_dailog, null)
            val alert: AlertDialog = AlertDialog.Builder(this).setView(alertLayout).create()
            alert.setOnShowListener {
                // The transparent window background is applied when the dialog shows, leaving only
                // the inflated layout visible.
                alert.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            val btnCompleteProfile: Button = alertLayout.findViewById(R.id.btnOk)
            val textMessage: TextView = alertLayout.findViewById(R.id.text)
            textMessage.text = message
            btnCompleteProfile.setOnClickListener { alert.dismiss() }
            alert.setOnDismissListener {
                finish()
            }
            // Skipped when the activity is finishing; any exception while building the dialog is
            // swallowed without a log.
            if (!isFinishing) {
                alert.show()
            }
        } catch (e: Exception) {
        }
    }
}

package app.privalor.cash.earning.Scanner

import android.app.Activity
import android.graphics.Color
import android.util.Log
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector

/**
 * Collects the scanner settings and builds the scanner. With an activity set and scanning
 * enabled, build() also creates the QR detector and the camera source that feeds it.
 */
class MaterialBarcodeScannerBuilder {
    var activity: Activity? = null
    var scanningEnabled = false
    var scannerMode = SCANNER_MODE_FREE
    var resultListener: ((Barcode) -> Unit)? = null
    var trackerColor: Int = Color.parseColor("#F44336")
    var barcodeFormats: Int = Barcode.QR_CODE

    var barcodeDetector: BarcodeDetector? = null
        private set
    var cameraSource: CameraSource? = null
        private set

    fun build(): MaterialBarcodeScanner {
        val act = activity
        if (act != null && scanningEnabled) {
            try {
                val detector = BarcodeDetector.Builder(act).setBarcodeFormats(barcodeFormats).build()
                barcodeDetector = detector
                cameraSource = CameraSource(act, detector)
            } catch (e: Exception) {
                // Without Play services' vision the scanner still builds; the gallery pick works.
                detectorUnavailable(e)
            } catch (e: LinkageError) {
                detectorUnavailable(e)
            }
        }
        return MaterialBarcodeScanner(this)
    }

    private fun detectorUnavailable(cause: Throwable) {
        Log.e("MaterialBarcodeScanner", "Barcode detector unavailable", cause)
        barcodeDetector = null
        cameraSource = null
    }

    companion object {
        /** Barcodes are outlined wherever they are found. */
        const val SCANNER_MODE_FREE = 1
        /** Scanning in the centre of the preview, without outlines. */
        const val SCANNER_MODE_CENTER = 2
    }
}

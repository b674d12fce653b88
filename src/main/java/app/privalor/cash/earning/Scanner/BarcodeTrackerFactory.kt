/*
 * Each barcode the MultiProcessor starts tracking gets a BarcodeTracker with its own
 * BarcodeGraphic. onNewItem reports the barcode once through mainHandler. onUpdate refreshes the
 * graphic and adds it to the overlay. onMissing and onDone take the graphic off the overlay again.
 */
package app.privalor.cash.earning.Scanner

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode

/**
 * Makes a tracker for each barcode the detector finds. A new barcode is reported to onDetected
 * on the main thread, and its outline is drawn on the overlay in trackerColor while it is seen.
 */
class BarcodeTrackerFactory(
    private val overlay: GraphicOverlay,
    private val onDetected: (Barcode) -> Unit,
    private val trackerColor: Int,
) : MultiProcessor.Factory<Barcode> {
    /**
     * Tracker callbacks run on the thread that feeds frames to the detector, such as
     * CameraSource's frame thread, so onDetected is posted to the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun create(barcode: Barcode): Tracker<Barcode> = BarcodeTracker(BarcodeGraphic(overlay, trackerColor))

    private inner class BarcodeTracker(private val graphic: BarcodeGraphic) : Tracker<Barcode>() {
        override fun onNewItem(id: Int, item: Barcode) {
            graphic.barcode = item
            // The callback is fired only here and not in onUpdate, so a barcode kept in view is
            // reported once.
            mainHandler.post { onDetected(item) }
        }

        override fun onUpdate(detections: Detector.Detections<Barcode>, item: Barcode) {
            graphic.barcode = item
            // The outline first appears on an update, not in onNewItem.
            overlay.add(graphic)
        }

        override fun onMissing(detections: Detector.Detections<Barcode>) {
            overlay.remove(graphic)
        }

        override fun onDone() {
            overlay.remove(graphic)
        }
    }

    /** The outline of one tracked barcode. */
    private class BarcodeGraphic(overlay: GraphicOverlay, color: Int) : GraphicOverlay.Graphic(overlay) {
        /**
         * The tracker's thread writes this field, and draw reads it.
         */
        @Volatile
        var barcode: Barcode? = null
        private val paint = Paint().apply {
            this.color = color
            style = Paint.Style.STROKE
            strokeWidth = 6f
        }

        override fun draw(canvas: Canvas) {
            // Nothing is drawn until a barcode with a bounding box is set.
            val box = barcode?.boundingBox ?: return
            val rect = RectF(
                translateX(box.left.toFloat()),
                translateY(box.top.toFloat()),
                translateX(box.right.toFloat()),
                translateY(box.bottom.toFloat())
            )
            canvas.drawRect(rect, paint)
        }
    }
}

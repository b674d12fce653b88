package app.privalor.cash.earning.Scanner

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import java.io.IOException

/**
 * Shows the camera preview. The camera starts once both a start was requested and the preview
 * surface exists, whichever comes last.
 */
class CameraSourcePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewGroup(context, attrs) {
    private val surfaceView = SurfaceView(context)
    private var surfaceAvailable = false

    var startRequested = false
    var cameraSource: CameraSource? = null
    // A field, not a property: View already has a getOverlay() of another type.
    @JvmField
    var overlay: GraphicOverlay? = null

    init {
        surfaceView.holder.addCallback(SurfaceCallback())
        addView(surfaceView)
    }

    /** Starts the camera source on the preview surface when a start is requested and possible. */
    @Throws(IOException::class, SecurityException::class)
    fun startIfReady() {
        val source = cameraSource ?: return
        if (startRequested && surfaceAvailable) {
            source.start(surfaceView.holder)
            overlay?.let { graphicOverlay ->
                val (w, h) = source.previewSize
                val small = minOf(w, h)
                val large = maxOf(w, h)
                // In portrait the preview is turned, so its short side is the width.
                if (isPortrait()) graphicOverlay.setCameraInfo(small, large)
                else graphicOverlay.setCameraInfo(large, small)
                graphicOverlay.clear()
            }
            startRequested = false
        }
    }

    private fun isPortrait() =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).layout(0, 0, right - left, bottom - top)
        }
        startOrLog()
    }

    /** Starts the camera when everything is ready; a failure is logged, the preview stays empty. */
    private fun startOrLog() {
        try {
            startIfReady()
        } catch (e: IOException) {
            Log.e(TAG, "Could not start the camera", e)
        } catch (e: SecurityException) {
            Log.e(TAG, "No permission to start the camera", e)
        }
    }

    private inner class SurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            surfaceAvailable = true
            startOrLog()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            surfaceAvailable = false
        }
    }

    companion object {
        private const val TAG = "CameraSourcePreview"
    }
}

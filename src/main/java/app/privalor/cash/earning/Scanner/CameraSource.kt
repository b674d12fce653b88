package app.privalor.cash.earning.Scanner

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.os.SystemClock
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.WindowManager
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import java.io.IOException
import java.nio.ByteBuffer
import java.util.IdentityHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs

/**
 * Runs the back camera (android.hardware.Camera) into a preview surface and hands its preview
 * frames to a Play services vision detector on a background thread. Only the newest frame is
 * kept; frames that arrive while the detector is busy are dropped.
 */
@Suppress("DEPRECATION")
class CameraSource(private val context: Context, private val detector: Detector<*>) {
    private val cameraLock = Any()
    @Volatile
    private var openCamera: Camera? = null
    private var rotation = Frame.ROTATION_0
    private var previewWidth = 0
    private var previewHeight = 0
    private var processingThread: Thread? = null
    private var frameProcessor: FrameProcessor? = null
    // Preview buffers handed to the camera, keyed by their array so a returned frame finds its buffer.
    private val bytesToBuffer = IdentityHashMap<ByteArray, ByteBuffer>()

    /** The open camera; callers read and set its parameters (zoom). Throws when not started. */
    val camera: Camera
        get() = openCamera ?: throw IllegalStateException("The camera is not started")

    /** Preview size as the camera delivers it (landscape): width, height. */
    val previewSize: Pair<Int, Int>
        get() = Pair(previewWidth, previewHeight)

    /**
     * Opens the back camera and starts its preview on the holder's surface. A camera that cannot
     * be opened (missing permission, in use, none present) ends in an IOException.
     */
    @Throws(IOException::class)
    fun start(holder: SurfaceHolder): CameraSource {
        synchronized(cameraLock) {
            if (openCamera != null) return this
            val cameraId = backCameraId()
            if (cameraId < 0) throw IOException("No back camera")
            val cam = try {
                Camera.open(cameraId)
            } catch (e: RuntimeException) {
                throw IOException("Could not open the camera", e)
            }
            try {
                val params = cam.parameters
                val size = choosePreviewSize(params)
                if (size != null) params.setPreviewSize(size.width, size.height)
                params.previewFormat = ImageFormat.NV21
                if (params.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
                    params.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                }
                rotation = applyRotation(cam, params, cameraId)
                cam.parameters = params
                val chosen = cam.parameters.previewSize
                previewWidth = chosen?.width ?: size?.width ?: 0
                previewHeight = chosen?.height ?: size?.height ?: 0
                cam.setPreviewCallbackWithBuffer(PreviewCallback())
                repeat(4) { cam.addCallbackBuffer(createPreviewBuffer()) }
                cam.setPreviewDisplay(holder)
                cam.startPreview()
            } catch (e: Exception) {
                cam.release()
                bytesToBuffer.clear()
                throw IOException("Could not start the camera preview", e)
            }
            openCamera = cam
            val processor = FrameProcessor()
            frameProcessor = processor
            processingThread = Thread(processor, "CameraSource frames").also { it.start() }
        }
        return this
    }

    /** Stops the preview and frees the camera so it can be opened again by start. */
    fun stop() {
        synchronized(cameraLock) {
            frameProcessor?.setActive(false)
            processingThread?.let {
                try {
                    it.join(500)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                }
            }
            processingThread = null
            frameProcessor = null
            openCamera?.let { cam ->
                try {
                    cam.stopPreview()
                    cam.setPreviewCallbackWithBuffer(null)
                    cam.setPreviewDisplay(null)
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to stop the preview", e)
                }
                cam.release()
            }
            openCamera = null
            bytesToBuffer.clear()
        }
    }

    /** Stops the camera and releases the detector; the source cannot be started afterwards. */
    fun release() {
        synchronized(cameraLock) {
            stop()
            detector.release()
        }
    }

    private fun backCameraId(): Int {
        val info = Camera.CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return i
        }
        return if (Camera.getNumberOfCameras() > 0) 0 else -1
    }

    /** The supported preview size closest to 1280 x 720. */
    private fun choosePreviewSize(params: Camera.Parameters): Camera.Size? =
        params.supportedPreviewSizes?.minByOrNull { abs(it.width - 1280) + abs(it.height - 720) }

    /**
     * Turns the preview to match the display and returns the rotation the detector needs to read
     * the frames upright (a Frame.ROTATION_* value).
     */
    private fun applyRotation(cam: Camera, params: Camera.Parameters, cameraId: Int): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val degrees = when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val angle: Int
        val displayAngle: Int
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            angle = (info.orientation + degrees) % 360
            displayAngle = (360 - angle) % 360
        } else {
            angle = (info.orientation - degrees + 360) % 360
            displayAngle = angle
        }
        cam.setDisplayOrientation(displayAngle)
        params.setRotation(angle)
        return angle / 90
    }

    /** A buffer for one NV21 preview frame of the chosen preview size. */
    private fun createPreviewBuffer(): ByteArray {
        val bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21)
        val size = (previewWidth.toLong() * previewHeight * bitsPerPixel / 8 + 1).toInt()
        val bytes = ByteArray(size)
        bytesToBuffer[bytes] = ByteBuffer.wrap(bytes)
        return bytes
    }

    private inner class PreviewCallback : Camera.PreviewCallback {
        override fun onPreviewFrame(data: ByteArray, camera: Camera) {
            frameProcessor?.setNextFrame(data, camera) ?: camera.addCallbackBuffer(data)
        }
    }

    /** Hands the newest preview frame to the detector, one at a time, on its own thread. */
    private inner class FrameProcessor : Runnable {
        private val lock = ReentrantLock()
        private val frameReady = lock.newCondition()
        private var active = true
        private var pendingData: ByteBuffer? = null
        private var frameId = 0
        private val startMillis = SystemClock.elapsedRealtime()

        fun setActive(value: Boolean) {
            lock.withLock {
                active = value
                frameReady.signalAll()
            }
        }

        fun setNextFrame(data: ByteArray, camera: Camera) {
            lock.withLock {
                // The frame not yet taken is dropped and its buffer goes back to the camera.
                pendingData?.let { camera.addCallbackBuffer(it.array()) }
                val buffer = bytesToBuffer[data]
                if (buffer == null) {
                    pendingData = null
                    return
                }
                pendingData = buffer
                frameReady.signalAll()
            }
        }

        override fun run() {
            while (true) {
                val data: ByteBuffer
                val frame: Frame
                lock.withLock {
                    while (active && pendingData == null) {
                        try {
                            frameReady.await()
                        } catch (e: InterruptedException) {
                            return
                        }
                    }
                    if (!active) return
                    data = pendingData!!
                    pendingData = null
                    frame = Frame.Builder()
                        .setImageData(data, previewWidth, previewHeight, ImageFormat.NV21)
                        .setId(frameId++)
                        .setTimestampMillis(SystemClock.elapsedRealtime() - startMillis)
                        .setRotation(rotation)
                        .build()
                }
                try {
                    detector.receiveFrame(frame)
                } catch (e: Exception) {
                    Log.e(TAG, "The detector failed on a frame", e)
                } finally {
                    // The camera may have been released by stop() meanwhile.
                    try {
                        openCamera?.addCallbackBuffer(data.array())
                    } catch (e: RuntimeException) {
                        Log.w(TAG, "Frame buffer not returned", e)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "CameraSource"
    }
}

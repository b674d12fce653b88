package app.privalor.cash.earning.Repositry

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.widget.Toast

import androidx.core.content.FileProvider

import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.R

import com.safedk.android.utils.Logger

import java.io.File
import java.io.FileOutputStream
import java.net.URL

/**
 * Downloads imageUrl into imageFile off the main thread, then shares that file once it is whole.
 * The Bitmap result is never produced or read.
 */
class DownloadShareImageRepositry internal constructor(
    private val activity: Activity,
    private val imageFile: File?,
    private val imageUrl: String,
    private val shareMsg: String,
    private val shareType: String?
) :
    AsyncTask<String, Any, Bitmap?>() {
    private lateinit var progressDialog: ProgressDialog
    // Set once the whole image is written; after a failed download nothing is shared.
    private var downloaded = false

    override fun doInBackground(vararg voids: String): Bitmap? {
        try {
            val inputStream = URL(imageUrl).openStream()
            val outputStream = FileOutputStream(imageFile)
            val bufferSize = 2048
            val buffer = ByteArray(bufferSize)
            var len: Int
            // read returns -1 at end of stream. Only len bytes are written because the last read
            // can be short: 5000 bytes arrive as 2048, 2048 and 904.
            while ((inputStream.read(buffer)).also { len = it } != -1) {
                outputStream.write(buffer, 0, len)
            }
            inputStream.close()
            outputStream.close()
            downloaded = true
        } catch (e: Exception) {
            // A failed download is printed, and onPostExecute tells the user instead of sharing
            // whatever imageFile holds.
            e.printStackTrace()
        }
        return null
    }

    override fun onPostExecute(bitmap: Bitmap?) {
        super.onPostExecute(bitmap)
        // onPreExecute always assigns progressDialog before this runs. A destroyed activity has
        // already dropped the dialog's window, and dismissing it then would throw.
        if (!activity.isDestroyed) progressDialog.dismiss()
        if (!downloaded) {
            Toast.makeText(activity, "Something Wrong Try Again", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "")
            shareIntent.type = "image/*"
            if (imageUrl.endsWith(".gif")) {
                shareIntent.type = "image/gif"
            } else {
                shareIntent.type = "image/*"
            }
            // The receiving app needs this grant to read the content URI handed out by
            // FileProvider.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // The authority must match the FileProvider declared for this package. A null
            // imageFile never gets here, since nothing could be downloaded into it.
            shareIntent.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(activity.applicationContext, activity.packageName + ".provider", imageFile!!)
            )
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg)
            // "1": Telegram, "2": WhatsApp (falling back to WhatsApp Business), otherwise a chooser
            if (shareType == "1") {
                CommonFunction()
                shareIntent.setPackage("org.telegram.messenger")
                // Telegram has no fallback; if it is not installed, a toast says so.
                try { startActivitySafely(activity, shareIntent) } catch (e: Exception) {
                    Toast.makeText(activity, "Please Install First", Toast.LENGTH_SHORT).show()
                }
            } else if (shareType == "2") {
                try {
                    CommonFunction()
                    shareIntent.setPackage("com.whatsapp")
                    startActivitySafely(activity, shareIntent)
                } catch (ex: Exception) {
                    // startActivity throws when com.whatsapp is not installed, so WhatsApp
                    // Business is tried next, then a toast.
                    try {
                        CommonFunction()
                        shareIntent.setPackage("com.whatsapp.w4b")
                        startActivitySafely(activity, shareIntent)
                    } catch (e: Exception) {
                        Toast.makeText(activity, "Please Install First", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                val chooserShare = Intent.createChooser(shareIntent, "Share")
                startActivitySafely(activity, chooserShare)
            }
        } catch (ex: Exception) {
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progressDialog = ProgressDialog(activity)
        progressDialog.setMessage("Please wait...")
        progressDialog.setCancelable(false)
        // Skips showing on a finishing activity, whose window can no longer host a dialog.
        if (!activity.isFinishing) progressDialog.show()
    }

    companion object {
        @JvmStatic
        fun startActivitySafely(context: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            // A null intent is ignored after logging.
            if (intent == null) return
            context.startActivity(intent)
        }
    }
}

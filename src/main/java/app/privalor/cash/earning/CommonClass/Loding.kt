package app.privalor.cash.earning.CommonClass

import android.app.Activity
import android.app.Dialog
import android.view.Window

import app.privalor.cash.earning.R

/**
 * dialog sits in the companion, so each new instance replaces the one dialog all instances show
 * and hide; one still showing is dismissed first, since nothing could reach it afterwards.
 */
class  Loding(private val activity: Activity) {
    init {
        try { dialog?.dismiss() } catch (e: Exception) { }
        dialog = Dialog(activity, R.style.CustomDialog_pending)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.progress_custom)
        // Not cancelable, so only hide() removes it.
        dialog!!.setCancelable(false)
    }

    fun show() {
       val activity = activity
        // Skipped once the activity is finishing or destroyed.
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (dialog != null) {
                dialog!!.show()
            }
        }
    }

    fun hide() {
       val activity = activity
        // A finishing activity still holds the window, so the dialog is dismissed until destroy.
        if (!activity.isDestroyed) {
            if (dialog != null && dialog!!.isShowing) {
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }
        }
    }

    companion object {
        var dialog: Dialog? = null
    }
}

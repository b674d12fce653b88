/*
 * Styles an AlertDialog once it is shown. Its window gets a transparent background and a width of
 * 85% of the screen width, with the height wrapping its content. Kind 0 also makes the dialog
 * non-cancelable.
 */
package com.valmenex

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.WindowManager

class DialogShowListener(
    private val dialog: AlertDialog,
    private val activity: Activity,
    private val kind: Int,
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        when (kind) {
            0 -> {
                // The window is nullable, so each window call is skipped when it is null.
                val w = dialog.window
                w?.setBackgroundDrawableResource(android.R.color.transparent)
                // For example, a 1080-pixel-wide display gives 918 pixels, and toInt drops any
                // fraction.
                val width = (activity.resources.displayMetrics.widthPixels * 0.85).toInt()
                w?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
                dialog.setCancelable(false)
            }
            else -> {
                val w = dialog.window
                w?.setBackgroundDrawableResource(android.R.color.transparent)
                w?.setLayout(
                    (activity.resources.displayMetrics.widthPixels * 0.85).toInt(),
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }
}

package com.valmenex

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.WindowManager
import app.privalor.cash.earning.CommonClass.Dialogs

/**
 * Styles a dialog built through Dialogs when it shows: the window background is cleared so only
 * the layout's own background is drawn, and the width is 85% of the screen. Kind 4 (the earn-more
 * dialog) also keeps the dialog open on outside touches, so only its button closes it.
 */
class DialogsShowListener(
    private val kind: Int,
    private val dialog: AlertDialog,
    private val dialogs: Dialogs,
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        val w = dialog.window
        w?.setBackgroundDrawableResource(android.R.color.transparent)
        val width = (dialogs.activity.resources.displayMetrics.widthPixels * 0.85).toInt()
        w?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        if (kind == 4) {
            dialog.setCanceledOnTouchOutside(false)
        }
    }
}

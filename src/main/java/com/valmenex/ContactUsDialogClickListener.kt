package com.valmenex

import android.app.AlertDialog
import android.view.View
import app.privalor.cash.earning.Activity.ContactUsActivity

/**
 * The OK button of the help screen's result dialog. It closes the dialog and then the screen, so
 * the ticket id set as the screen's result reaches the caller.
 */
class ContactUsDialogClickListener(
    private val activity: ContactUsActivity,
    private val dialog: AlertDialog,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                activity.finish()
            }
            else -> dialog.dismiss()
        }
    }
}

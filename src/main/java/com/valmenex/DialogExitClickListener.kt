/*
 * Closes the app from an exit dialog: for every kind, the click calls finishAffinity on the
 * activity held by the given Dialogs, which finishes that activity and those below it in its task,
 * then dismisses the dialog.
 */
package com.valmenex

import android.app.AlertDialog
import android.view.View
import app.privalor.cash.earning.CommonClass.Dialogs

class DialogExitClickListener(
    private val kind: Int,
    private val dialog: AlertDialog,
    private val dialogs: Dialogs,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                dialogs.activity.finishAffinity()
                dialog.dismiss()
            }
            else -> {
                dialogs.activity.finishAffinity()
                dialog.dismiss()
            }
        }
    }
}

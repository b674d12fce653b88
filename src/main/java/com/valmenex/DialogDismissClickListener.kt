/*
 * Dismisses the wrapped dialog on any click: every action branch, including the fallback for
 * unlisted codes, makes the same dismiss call, so the action value does not change the outcome.
 */
package com.valmenex

import android.app.AlertDialog
import android.view.View

class DialogDismissClickListener(private val dialog: AlertDialog, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                dialog.dismiss()
            }

            1 -> {
                dialog.dismiss()
            }

            2 -> {
                dialog.dismiss()
            }

            3 -> {
                dialog.dismiss()
            }

            4 -> {
                dialog.dismiss()
            }

            5 -> {
                dialog.dismiss()
            }

            6 -> {
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()
            }
        }

    }
}

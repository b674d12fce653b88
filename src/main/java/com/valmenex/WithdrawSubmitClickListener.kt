/*
 * Checks the payout detail typed into a withdrawal dialog and, when it passes, submits a redeem
 * request for the chosen payout type through Repositry. Taps within one second of the activity's
 * lastTime are dropped, and lastTime is shared with the activity. Type "1" needs a ten-character
 * value that matches CommonFunction's phonePattern. Other types must match the list entry's own
 * regex. Input that fails ends in an error dialog that names the field or reports it empty.
 */
package com.valmenex

import android.app.AlertDialog
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import app.privalor.cash.earning.Activity.WithdrawalTypeListActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Response.WithdrawalTypeListResponse.REDDempayout
import java.util.regex.Pattern

class WithdrawSubmitClickListener(
    private val activity: WithdrawalTypeListActivity,
    private val withdrawType: String,
    private val edRedeemCod: EditText,
    private val position: Int,
    private val dialog: AlertDialog,
    private val withdrawalTypesList: List<REDDempayout>,
    private val hname: String?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - activity.lastTime < 1000) return
            // The time is stamped before any check, so a rejected tap also starts the one-second
            // window.
            activity.lastTime = SystemClock.elapsedRealtime()

            if (withdrawType == "1") {
                val str = edRedeemCod.text
                // The trim drops leading and trailing spaces and control characters, so ten
                // characters followed by two spaces still count as 10.
                if (str.toString().trim { it <= ' ' }.length == 10) {
                    if (CommonFunction().phonePattern.matcher(edRedeemCod.text.toString().trim { it <= ' ' }).matches()) {
                        dialog.dismiss()
                        if (CommonFunction().isNetworkConnected(activity)) {
                            val repositry = Repositry(activity)
                            // position must be a valid index into withdrawalTypesList, because
                            // godId, type and title all come from that entry.
                            val godId = withdrawalTypesList[position].godId
                            val reddeType = withdrawalTypesList[position].rEDDEType
                            val reddeTitle = withdrawalTypesList[position].rEDDETitle
                            val inputText = edRedeemCod.text
                            repositry.submitRedeem(godId, reddeType, reddeTitle, inputText.toString().trim { it <= ' ' })
                            dialog.dismiss()
                        } else {
                            Dialogs(activity).showConnectionErrorDialog()
                            dialog.dismiss()
                        }
                        // Returning skips the error dialog below. A type "1" value that fails
                        // either check falls through, and since the next block excludes type "1",
                        // it reaches the error dialog.
                        return
                    }
                }
            }

            if (withdrawType != "1") {
                val regex = withdrawalTypesList[position].rEDDERegxPatten
                val input = edRedeemCod.text
                // Pattern.matches requires the whole trimmed text to match the regex, not just
                // part of it.
                if (Pattern.matches(regex, input.toString().trim { it <= ' ' })) {
                    dialog.dismiss()
                    if (CommonFunction().isNetworkConnected(activity)) {
                        val repositry = Repositry(activity)
                        val godId = withdrawalTypesList[position].godId
                        val reddeType = withdrawalTypesList[position].rEDDEType
                        val reddeTitle = withdrawalTypesList[position].rEDDETitle
                        val inputText = edRedeemCod.text
                        repositry.submitRedeem(godId, reddeType, reddeTitle, inputText.toString().trim { it <= ' ' })
                        dialog.dismiss()
                    } else {
                        Dialogs(activity).showConnectionErrorDialog()
                        dialog.dismiss()
                    }
                    return
                }
            }

            val length = edRedeemCod.text.trim { it <= ' ' }.length
            if (length == 0) {
                Dialogs(activity).showErrorDialog("", "Filed is Empty, Please enter something.")
            } else {
                val inputPlaceHolder = hname
                // hname is used as the field's label, and a null hname is printed as the text
                // null.
                Dialogs(activity).showErrorDialog("", "$inputPlaceHolder is Invalid!")
            }
            dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

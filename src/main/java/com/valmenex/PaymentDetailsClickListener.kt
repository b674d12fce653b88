package com.valmenex

import android.graphics.Color
import android.view.View
import android.widget.Toast
import app.privalor.cash.earning.Activity.PaymentDetailsActivity
import app.privalor.cash.earning.CommonClass.CommonFunction

/**
 * Taps on the payment details: kind 0 copies the transaction id, 1 goes back, 2 shares the reply's
 * share text, 3 shares a picture of the receipt together with that text.
 */
class PaymentDetailsClickListener(
    private val activity: PaymentDetailsActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val txnId = activity.binding.txnNo.text.toString()
                if (!CommonFunction().isBlankOrNull(txnId)) {
                    CommonFunction().copyToClipboard(txnId, activity)
                }
            }
            1 -> activity.onBackPressed()
            2 -> CommonFunction().shareText(activity, activity.shareText)
            else -> {
                try {
                    // The receipt is drawn into a bitmap, written to the cache and shared through
                    // the FileProvider. A receipt not laid out yet (zero size) cannot be drawn.
                    val bitmap = CommonFunction().captureLayout(
                        activity, activity.binding.receiptLayout, Color.WHITE
                    )
                    val path = CommonFunction().saveImageForSharing(activity, bitmap)
                    CommonFunction().shareImage(activity, path, activity.shareText)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Could not take the screenshot", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

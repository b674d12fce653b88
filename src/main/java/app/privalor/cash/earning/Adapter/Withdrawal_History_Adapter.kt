/*
 * Turns a caller-owned list of PointHisWallet records into rows of a withdrawal history list. Each
 * bind first hides every optional section of the recycled row, then opens only those the record
 * fills: the payout target with a label chosen by withdraw type, the transaction id and date, the
 * status line with its image, the coupon, the ticket id and a Glide-loaded icon. The status code
 * from isDeliverd drives two passes. The first pass decides which target details appear, and the
 * second sets the final status text and image. Click listeners are attached again on every bind
 * and report through the optional callback, so a null callback turns every tap into a no-op.
 */
package app.privalor.cash.earning.Adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.privalor.cash.earning.Activity.WithdrawHistoryActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.R
import app.privalor.cash.earning.Response.CoinHistoryResponse.PointHisWallet
import app.privalor.cash.earning.databinding.WithdrawhistoryitemBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.util.ArrayList

/**
 * Binds each withdrawal entry to a card showing its status, payout target, transaction id, coupon
 * and icon. Taps on a row are passed to clickCallback as (position, action): action 0 is the copy
 * icon of the coupon, 1 the UPI action, 2 a tap anywhere else on the row.
 */
class Withdrawal_History_Adapter(
    val activity: WithdrawHistoryActivity,
    val historyData: ArrayList<PointHisWallet>,
    val clickCallback: ((Int, Int) -> Unit)?) :
    RecyclerView.Adapter<Withdrawal_History_Adapter.ViewHolder>() {

    /**
     * RecyclerView calls this only when it has no recycled holder to reuse; viewType is not read,
     * because every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false for attachToRoot leaves adding the view to RecyclerView, while parent
        // still supplies the layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.withdrawhistoryitem, parent, false)
        return ViewHolder(WithdrawhistoryitemBinding.bind(view))
    }

    /**
     * The count is read straight from the historyData reference the caller passed in, so the
     * caller must notify the adapter after changing that list.
     */
    override fun getItemCount() = historyData.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.binding) {
            // Rows are recycled, so every optional section is hidden and the transaction id
            // cleared before the record is read; without this a row would keep sections left over
            // from the record it showed before.
            layoutStatus.visibility = View.GONE
            layoutTxnId.visibility = View.GONE
            tvTxnId.text = ""
            layoutExtraInfo.visibility = View.GONE
            layoutMobileNo.visibility = View.GONE
            layoutCouponCode.visibility = View.GONE
            ivUpiAction.visibility = View.GONE
            layoutComment.visibility = View.GONE

            // The comment section opens only for a non-blank comment; the else branch hides it
            // again, as the reset above already did.
            if (!CommonFunction().isBlankOrNull(historyData[position].getComment())) {
                layoutComment.visibility = View.VISIBLE
                tvComment.text = historyData[position].getComment()
            } else {
                layoutComment.visibility = View.GONE
            }
            // Status codes are compared as strings: "1" takes the delivered branch, "2" and "3"
            // have their own branches, and every other value falls to the last branch.
            if (historyData[position].isDeliverd().equals("1")) {
                // The withdraw type picks the label: "8" and "10" show "UPI Id : ", "12" shows
                // "Email Id : " and any other type shows "Mobile No : ". The value shown is always
                // getMobileNo(), and if it is blank the whole section stays hidden.
                if (historyData[position].getWithdraw_type().equals("8")) {
                    if (!CommonFunction().isBlankOrNull(historyData[position].getMobileNo())) {
                        layoutMobileNo.visibility = View.VISIBLE
                        tvMobileNo.text = historyData[position].getMobileNo()
                        tvMobileNo.isSelected = true
                        tvMobileLabel.text = "UPI Id : "
                    }
                } else if (historyData[position].getWithdraw_type().equals("10")) {
                    if (!CommonFunction().isBlankOrNull(historyData[position].getMobileNo())) {
                        layoutMobileNo.visibility = View.VISIBLE
                        tvMobileNo.text = historyData[position].getMobileNo()
                        tvMobileNo.isSelected = true
                        // In the delivered branch nothing hides ivUpiAction again, so only
                        // delivered rows of type "10" with a non-blank target keep the UPI action
                        // visible; tapping it reports action 1.
                        ivUpiAction.visibility = View.VISIBLE
                        tvMobileLabel.text = "UPI Id : "
                    }
                } else if (historyData[position].getWithdraw_type().equals("12")) {
                    if (!CommonFunction().isBlankOrNull(historyData[position].getMobileNo())) {
                        layoutMobileNo.visibility = View.VISIBLE
                        tvMobileNo.text = historyData[position].getMobileNo()
                        tvMobileNo.isSelected = true
                        tvMobileLabel.text = "Email Id : "
                    }
                } else {
                    if (!CommonFunction().isBlankOrNull(historyData[position].getMobileNo())) {
                        layoutMobileNo.visibility = View.VISIBLE
                        tvMobileNo.text = historyData[position].getMobileNo()
                        tvMobileNo.isSelected = true
                        tvMobileLabel.text = "Mobile No : "
                    }
                }
                // The transaction id section opens only when the record carries a non-blank id.
                if (!CommonFunction().isBlankOrNull(historyData[position].getTxnID())) {
                    layoutTxnId.visibility = View.VISIBLE
                    val txnId = historyData[position].getTxnID()
                    tvTxnId.text = txnId
                    tvTxnId.isSelected = true
                }
                if (!CommonFunction().isBlankOrNull(
                        historyData[position].getDeliveryDate()
                    )
                ) {
                    // A non-blank delivery date also opens layoutTxnId, so that section can appear
                    // while tvTxnId holds the empty text set in the reset.
                    layoutTxnId.visibility = View.VISIBLE
                    tvDate.text =
                        CommonFunction().formatTimestampOrEmpty(historyData[position].getDeliveryDate())
                    tvDate.isSelected =
                        true
                }
            } else if (historyData[position].isDeliverd().equals("2")) {
                // Canceled rows use the same label rules as delivered rows; only the handling of
                // the UPI action after the type check differs.
                if (historyData[position].getWithdraw_type().equals("8")) {//UPI
                    if (!CommonFunction().isBlankOrNull(historyData[position].getMobileNo())) {
                        layoutMobileNo.visibility = View.VISIBLE
                        tvMobileNo.text = historyData[position].getMobileNo()
                        tvMobileNo.isSelected = true
                        tvMobileLabel.text = "UPI Id : "
                    }
                } else if (historyData[position].getWithdraw_type().equals("10")) {
                    if (!CommonFunction().isBlankOrNull(historyData[position].getMobileNo())) {
                        layoutMobileNo.visibility = View.VISIBLE
                        ivUpiAction.visibility = View.VISIBLE
                        tvMobileNo.text = historyData[position].getMobileNo()
                        tvMobileNo.isSelected = true
                        tvMobileLabel.text = "UPI Id : "
                    }
                } else if (historyData[position].getWithdraw_type().equals("12")) {
                    if (!CommonFunction().isBlankOrNull(historyData[position].getMobileNo())) {
                        layoutMobileNo.visibility = View.VISIBLE
                        tvMobileNo.text = historyData[position].getMobileNo()
                        tvMobileNo.isSelected = true
                        tvMobileLabel.text = "Email Id : "
                    }
                } else {
                    if (!CommonFunction().isBlankOrNull(historyData[position].getMobileNo())) {
                        layoutMobileNo.visibility = View.VISIBLE
                        tvMobileNo.text = historyData[position].getMobileNo()
                        tvMobileNo.isSelected = true
                        tvMobileLabel.text = "Mobile No : "
                    }
                }
                layoutStatus.visibility = View.VISIBLE
                // The UPI action is hidden after the type check, so a canceled row never offers
                // it, even for type "10".
                ivUpiAction.visibility = View.GONE
                tvStatus.text = "Payment Canceled"

            } else if (historyData[position].isDeliverd().equals("3")) {
                if (historyData[position].getWithdraw_type().equals("8")) {//UPI
                    if (!CommonFunction().isBlankOrNull(historyData[position].getMobileNo())) {
                        layoutMobileNo.visibility = View.VISIBLE
                        tvMobileNo.text = historyData[position].getMobileNo()
                        tvMobileNo.isSelected = true
                        tvMobileLabel.text = "UPI Id : "
                    }
                } else if (historyData[position].getWithdraw_type().equals("10")) {
                    if (!CommonFunction().isBlankOrNull(historyData[position].getMobileNo())) {
                        layoutMobileNo.visibility = View.VISIBLE
                        ivUpiAction.visibility = View.VISIBLE
                        tvMobileNo.text = historyData[position].getMobileNo()
                        tvMobileNo.isSelected = true
                        tvMobileLabel.text = "UPI Id : "
                    }
                } else if (historyData[position].getWithdraw_type().equals("12")) {
                    if (!CommonFunction().isBlankOrNull(historyData[position].getMobileNo())) {
                        layoutMobileNo.visibility = View.VISIBLE
                        tvMobileNo.text = historyData[position].getMobileNo()
                        tvMobileNo.isSelected = true
                        tvMobileLabel.text = "Email Id : "
                    }
                } else {
                    if (!CommonFunction().isBlankOrNull(historyData[position].getMobileNo())) {
                        layoutMobileNo.visibility = View.VISIBLE
                        tvMobileNo.text = historyData[position].getMobileNo()
                        tvMobileNo.isSelected = true
                        tvMobileLabel.text = "Mobile No : "
                    }
                }
                // Refund rows show the status line and take the UPI action away in the same way.
                layoutStatus.visibility = View.VISIBLE
                ivUpiAction.visibility = View.GONE
                tvStatus.text = "Payment refund"

            } else {
                if (historyData[position].getWithdraw_type().equals("8")) {//UPI
                    if (!CommonFunction().isBlankOrNull(historyData[position].getMobileNo())) {
                        layoutMobileNo.visibility = View.VISIBLE
                        tvMobileNo.text = historyData[position].getMobileNo()
                        tvMobileNo.isSelected = true
                        tvMobileLabel.text = "UPI Id : "
                    }
                } else if (historyData[position].getWithdraw_type().equals("10")) {
                    if (!CommonFunction().isBlankOrNull(historyData[position].getMobileNo())) {
                        layoutMobileNo.visibility = View.VISIBLE
                        ivUpiAction.visibility = View.VISIBLE
                        tvMobileNo.text = historyData[position].getMobileNo()
                        tvMobileNo.isSelected = true
                        tvMobileLabel.text = "UPI Id : "
                    }
                } else if (historyData[position].getWithdraw_type().equals("12")) {
                    if (!CommonFunction().isBlankOrNull(historyData[position].getMobileNo())) {
                        layoutMobileNo.visibility = View.VISIBLE
                        tvMobileNo.text = historyData[position].getMobileNo()
                        tvMobileNo.isSelected = true
                        tvMobileLabel.text = "Email Id : "
                    }
                } else {
                    if (!CommonFunction().isBlankOrNull(historyData[position].getMobileNo())) {
                        layoutMobileNo.visibility = View.VISIBLE
                        tvMobileNo.text = historyData[position].getMobileNo()
                        tvMobileNo.isSelected = true
                        tvMobileLabel.text = "Mobile No : "
                    }
                }
                // Any code other than "1", "2" or "3" is treated as pending, and the UPI action is
                // taken away here as well.
                layoutStatus.visibility = View.VISIBLE
                ivUpiAction.visibility = View.GONE
                tvStatus.text = "Payment Pending"

            }

            // Points and title are filled for every status and shown exactly as received.
            tvPoints.text = historyData[position].getPoints()
            tvTitle.text = historyData[position].getTitle()
            tvTitle.isSelected = true
            // The date is written for every status, not only for delivered rows, and it replaces
            // any value set in the delivered branch. A blank date is still passed to
            // formatTimestampOrEmpty, and whatever that returns is shown.
            tvDate.text = CommonFunction().formatTimestampOrEmpty(historyData[position].getDeliveryDate())
            tvDate.isSelected = true
            // This second pass runs after the branches above, so its text is what the status line
            // finally shows. It is also the only place ivStatus gets an image: "1" gets the green
            // tick, "2" the cross, "3" the refund icon and any other code the wallet coin.
            if (historyData[position].isDeliverd().equals("1")) {
                layoutStatus.visibility = View.VISIBLE
                tvStatus.text = "Payment Success"
                ivStatus.setImageResource(R.drawable.greentickiconnetwork)
            } else if (historyData[position].isDeliverd().equals("2")) {
                layoutStatus.visibility = View.VISIBLE
                tvStatus.text = "Payment Cancelled"
                ivUpiAction.visibility = View.GONE
                ivStatus.setImageResource(R.drawable.crossiconnwtwork)
            } else if (historyData[position].isDeliverd().equals("3")) {
                layoutStatus.visibility = View.VISIBLE
                ivUpiAction.visibility = View.GONE
                tvStatus.text = "Payment refund"
                ivStatus.setImageResource(R.drawable.refundtransicon)
            } else {
                layoutStatus.visibility = View.VISIBLE
                ivUpiAction.visibility = View.GONE
                tvStatus.text = "Payment Pending"
                ivStatus.setImageResource(R.drawable.wallet_coin)
            }
            // The spinner is shown before the icon request. Either listener callback hides it, or
            // the no-icon branch hides it at once.
            progressIcon.visibility = View.VISIBLE
            val icon = historyData[position].getIcon()
            if (!CommonFunction().isBlankOrNull(icon)) {
                // Glide.with(activity) ties the request to the activity's lifecycle, and
                // into(ivIcon) replaces any request still pending on this recycled image view.
                Glide.with(activity).load(icon).listener(
                    object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            exception: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // On failure both the spinner and the image are hidden, so a row with
                            // an icon that cannot load shows no image area.
                            progressIcon.visibility = View.GONE
                            ivIcon.visibility = View.GONE
                            // Returning false lets Glide carry on with its normal failure handling
                            // for the target.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            progressIcon.visibility = View.GONE
                            // ivIcon is made visible only here, because an earlier failed or empty
                            // bind of this recycled row may have hidden it.
                            ivIcon.visibility = View.VISIBLE
                            // Returning false lets Glide put the drawable into ivIcon itself.
                            return false
                        }

                    }
                ).into(ivIcon)
            } else {
                // With no icon URL the image and spinner are both hidden, so no spinner is left
                // running without a request; a load still running for an earlier row is cancelled.
                Glide.with(activity).clear(ivIcon)
                progressIcon.visibility = View.GONE
                ivIcon.visibility = View.GONE
            }
            // The coupon section and its copy listener are set up only when the record carries a
            // non-blank coupon code.
            if (!CommonFunction().isBlankOrNull(historyData[position].getCouponCode())) {
                layoutCouponCode.visibility = View.VISIBLE
                val getCouponeCode =
                    historyData[position].getCouponCode()
                tvCouponCode.text = getCouponeCode
                tvCouponCode.isSelected = true
                // The position is captured at bind time; the action number tells the copy icon,
                // the UPI action and the row apart.
                ivCopyCoupon.setOnClickListener{
                    clickCallback?.invoke(position, 0)
                }
            }
            // A help ticket raised for this withdrawal shows its id on the row.
            if (!CommonFunction().isBlankOrNull(historyData[position].raisedTicketId)) {
                // layoutExtraInfo was hidden in the reset, so the ticket line appears only on rows
                // that carry a ticket id.
                layoutExtraInfo.visibility = View.VISIBLE
                layoutExtraInfo.text = "Ticket ID : " + historyData[position].raisedTicketId
            }
            // This listener is attached on every row even while the icon is hidden; a view that is
            // GONE receives no taps.
            ivUpiAction.setOnClickListener{
                clickCallback?.invoke(position, 1)
            }
            // The copy icon and the UPI action handle their own taps through their listeners, so
            // those taps do not reach this root listener.
            root.setOnClickListener {
                clickCallback?.invoke(position, 2)
            }
        }
    }

    /**
     * The holder keeps the whole view binding, so onBindViewHolder can reach the row's views
     * directly.
     */
    class ViewHolder(val binding: WithdrawhistoryitemBinding) : RecyclerView.ViewHolder(binding.root)
}

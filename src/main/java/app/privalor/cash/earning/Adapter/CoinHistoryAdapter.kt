/*
 * Renders a coin history list of PointHisWallet entries, each row showing a title, a formatted
 * entry date, a coupon code, signed points and an optional icon. The sign and colour of the points
 * depend on type and withdraw_type, and the settle row depends on the adapter-wide historyType.
 * The icon comes from the icon or image field through Glide, with a progress bar that the listener
 * callbacks hide. onBindViewHolder resets the spinner and icon before choosing a branch, so
 * recycled rows start from the same state.
 */
package app.privalor.cash.earning.Adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.CoinHistoryActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.R
import app.privalor.cash.earning.Response.CoinHistoryResponse.PointHisWallet
import app.privalor.cash.earning.databinding.CointhistoryitemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * historyData holds Any, but every element is cast to PointHisWallet when bound, so other types
 * throw ClassCastException. historyType is fixed for the adapter's lifetime, so every row takes
 * the same settle branch.
 */
class CoinHistoryAdapter(
    private val activity: CoinHistoryActivity, private val historyData: ArrayList<Any>,
    private val historyType: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val itemBinding =
            CointhistoryitemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return historyData.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as ViewHolder).binding.txtTitle.text =
            (historyData[i] as PointHisWallet).title
        // The entry date goes through CommonFunction's formatter, and its result is shown as is.
        val date = CommonFunction().formatTimestampOrEmpty(
            (historyData[i] as PointHisWallet).entryDate
        )
        viewHolder.binding.txtDate.text = date
        val couponCode = (historyData[i] as PointHisWallet).couponCode
        viewHolder.binding.txtCouponCode.text = couponCode
        // A type of "2" or a withdraw_type of "10" shows the points in red with a minus sign;
        // anything else shows them in green with a plus. For example, points "50" with type "2"
        // shows "- 50" in red, while type "1" with withdraw_type "3" shows "+ 50" in green.
        val isCredit = (historyData[i] as PointHisWallet).type == "2"
        if (isCredit || (historyData[i] as PointHisWallet).withdraw_type == "10") {
            viewHolder.binding.txtPoints.setTextColor(activity.resources.getColor(R.color.red))
            viewHolder.binding.txtPoints.text = "- " + (historyData[i] as PointHisWallet).points
        } else {
            viewHolder.binding.txtPoints.setTextColor(activity.resources.getColor(R.color.green))
            viewHolder.binding.txtPoints.text = "+ " + (historyData[i] as PointHisWallet).points
        }
        // Only historyType "0" reveals settleLayout and fills in the settle amount; any other
        // value leaves the layout's visibility untouched.
        val isTypeZero = historyType == "0"
        if (isTypeZero) {
            viewHolder.binding.settleLayout.visibility = View.VISIBLE
            val settleAmount =
                (historyData[i] as PointHisWallet).settleAmount
            viewHolder.binding.txtSettleAmount.text = settleAmount
        }

        // Each bind starts with the spinner shown and the icon hidden, so the branches below only
        // reveal or hide what they use.
        viewHolder.binding.progressBar.visibility = View.VISIBLE
        viewHolder.binding.imgIcon.visibility = View.GONE
        // A withdraw_type of "10" prefers the icon field. When that icon is blank, or for any
        // other withdraw_type, the image field is tried next.
        if ((historyData[i] as PointHisWallet).withdraw_type == "10" && !CommonFunction().isBlankOrNull(
                (historyData as ArrayList<PointHisWallet>)[i].icon
            )
        ) {
            val icon =
                (historyData[i] as PointHisWallet).icon
            viewHolder.binding.imgIcon.visibility = View.VISIBLE
            // Both callbacks return false so that Glide still applies the result to imgIcon; the
            // callbacks only swap the visibility of the spinner and the icon.
            Glide.with(activity).load(icon).listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    viewHolder.binding.progressBar.visibility = View.GONE
                    viewHolder.binding.imgIcon.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    viewHolder.binding.progressBar.visibility = View.GONE
                    viewHolder.binding.imgIcon.visibility = View.VISIBLE
                    return false
                }
            }).into(viewHolder.binding.imgIcon)
        } else if (!CommonFunction().isBlankOrNull(
                ((historyData as ArrayList<Any>)[i] as PointHisWallet).image
            )
        ) {
            // Uses the same loading and visibility handling as the icon branch, but takes the URL
            // from the image field.
            val image = (historyData[i] as PointHisWallet).image
            viewHolder.binding.imgIcon.visibility = View.VISIBLE
            Glide.with(activity).load(image).listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    viewHolder.binding.progressBar.visibility = View.GONE
                    viewHolder.binding.imgIcon.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    viewHolder.binding.progressBar.visibility = View.GONE
                    viewHolder.binding.imgIcon.visibility = View.VISIBLE
                    return false
                }
            }).into(viewHolder.binding.imgIcon)
        } else {
            // Neither field has a URL, so any pending request on this recycled view is cancelled
            // and both the spinner and the icon are hidden.
            Glide.with(activity).clear(viewHolder.binding.imgIcon)
            viewHolder.binding.progressBar.visibility = View.GONE
            viewHolder.binding.imgIcon.visibility = View.GONE
        }
        // Only a null coupon code hides the coupon row; an empty string still shows the row, with
        // blank text.
        viewHolder.binding.couponLayout.visibility =
            if ((historyData[i] as PointHisWallet).couponCode == null) View.GONE else View.VISIBLE
    }


    class ViewHolder(val binding: CointhistoryitemBinding) : RecyclerView.ViewHolder(binding.root)
}

/*
 * Shows PointHisWallet entries as coin-history rows with a title, points with a leading plus sign,
 * a formatted entry date, a settle amount and an optional image. Rows have no click handling.
 * Binding runs without try/catch, so any exception from it propagates out of onBindViewHolder.
 */
package app.privalor.cash.earning.Adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.Response.CoinHistoryResponse.PointHisWallet
import app.privalor.cash.earning.databinding.CointhistoryitemBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ReferHistoryAdapter(
    private val activity: Activity,
    private val data: List<PointHisWallet>,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            CointhistoryitemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class ViewHolder(binding: CointhistoryitemBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding: CointhistoryitemBinding

        init {
            this.binding = binding
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).binding.apply {
            txtTitle.text = data[position].title
            // String concatenation adds the prefix, so a points value of 50 shows as "+ 50". The
            // prefix is added even when the value is empty.
            txtPoints.text = "+ " + data[position].points
            txtDate.text =
                CommonFunction().formatTimestampOrEmpty(data[position].entryDate)
            txtSettleAmount.text = data[position].settleAmount
            // The spinner is shown again on each bind because a recycled holder may still hold the
            // previous row's finished state.
            progressBar.visibility = View.VISIBLE
            val image = data[position].image
            if (!CommonFunction().isBlankOrNull(image)) {
                // The request is scoped to the activity, so Glide pauses and clears it with that
                // activity's lifecycle. Both callbacks return false, which lets Glide still apply
                // its own failure or success handling to imgIcon.
                Glide.with(activity).load(image).listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        progressBar.visibility = View.GONE
                        imgIcon.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        progressBar.visibility = View.GONE
                        imgIcon.visibility = View.VISIBLE
                        return false
                    }
                }).into(imgIcon)
            } else {
                // Clearing cancels any request the holder started for an earlier row. That
                // request's listener would otherwise make imgIcon visible again.
                Glide.with(activity).clear(imgIcon)
                progressBar.visibility = View.GONE
                imgIcon.visibility = View.GONE
            }
        }
    }
}

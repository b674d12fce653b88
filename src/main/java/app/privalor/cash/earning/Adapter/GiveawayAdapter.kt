/*
 * Binds a list of GiveCouponCode items into RecyclerView rows that show each item's icon, title,
 * extra info and coupon code. Glide loads the icon, and a GiveawayImageListener that holds the
 * row's binding settles the spinner and the icon's visibility once loading ends. Taps on the copy
 * control and on the optional action button both call GiveawayActivity.setupCouponCode with the
 * bound position and item, and a numeric flag tells the two taps apart.
 */
package app.privalor.cash.earning.Adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.privalor.cash.earning.Activity.GiveawayActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.Response.GiveawayResponse.GiveCouponCode
import app.privalor.cash.earning.databinding.GiveawayItemBinding

import com.bumptech.glide.Glide

class GiveawayAdapter(
    private val activity: GiveawayActivity,
    private val giveCouponCode: List<GiveCouponCode>,
) :

    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Wraps the inflated item binding so bind code reaches views directly; onCreateViewHolder
     * creates only this holder type.
     */
    class ViewHolder(val binding: GiveawayItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int
    ) {
        /**
         * The cast holds because onCreateViewHolder only ever returns this ViewHolder.
         */
        val view = holder as ViewHolder
        try {
            // Rows are recycled, so the spinner is reset on every bind; the icon keeps its last
            // visibility until the listener sets it.
            view.binding.progressBar.visibility = View.VISIBLE
            val imagePath = giveCouponCode[position].digitalicon
            if (!CommonFunction().isBlankOrNull(imagePath)) {
                Glide.with(activity).load(imagePath).listener(
                    GiveawayImageListener(
                        view.binding
                    )
                ).into(view.binding.digitalIcon)
            } else {
                // With no icon path there is nothing to load, so the spinner and icon are hidden
                // here rather than by the listener.
                view.binding.progressBar.visibility = View.GONE
                view.binding.digitalIcon.visibility = View.GONE
            }
            view.binding.moreInfo.text = giveCouponCode[position].couponMoreInfo
            view.binding.couponTitle.text = giveCouponCode[position].couponTitle
            view.binding.couponCode.text = giveCouponCode[position].giveCouponCode


            view.binding.copyCode.setOnClickListener {
                // The second argument is 0 for the copy tap; the action button below passes 1 for
                // the same item.
                activity.setupCouponCode(position, 0, giveCouponCode[position])
            }


            // The action button is shown only when the item names one
            if (!CommonFunction().isBlankOrNull(giveCouponCode[position].buttonName)) {
                view.binding.buttonLayout.visibility = View.VISIBLE
                view.binding.buttonName.text = giveCouponCode[position].buttonName
            } else {
                // Hidden explicitly because a recycled row may still show the button from an
                // earlier item.
                view.binding.buttonLayout.visibility = View.GONE
            }


            // The listener is set even when the layout is gone, but a gone view receives no taps.
            view.binding.buttonLayout.setOnClickListener {
                activity.setupCouponCode(position, 1, giveCouponCode[position])
            }

        } catch (e: Exception) {

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = GiveawayItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)

    }

    override fun getItemCount(): Int {
        return giveCouponCode.size
    }

}

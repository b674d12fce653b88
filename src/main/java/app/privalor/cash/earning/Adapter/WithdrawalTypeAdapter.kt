/*
 * Shows withdrawal type cards whose background is chosen from each entry's widBackground value.
 * onBindViewHolder decides per row: a value ending in .json plays in animationView, and any other
 * non-blank value loads into ivBackground through Glide while progressBar spins. A blank or null
 * value leaves only the progress bar visible. Taps send the row position to the optional
 * clickListener, and getItemCount follows the WithdrawType list size.
 */
package app.privalor.cash.earning.Adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.WithdrawTypeActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.R
import app.privalor.cash.earning.Response.WithdrawalTypeResponse.WithdrawType
import app.privalor.cash.earning.databinding.WithdrawtypeitemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class WithdrawalTypeAdapter(
    private val activity: WithdrawTypeActivity,
    private val WithdrawType: List<WithdrawType>,
    private val clickListener: ((Int) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ViewHolder(var binding: WithdrawtypeitemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Inflates R.layout.withdrawtypeitem without attaching it to parent, then wraps the resulting
     * view with WithdrawtypeitemBinding.bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.withdrawtypeitem, parent, false)
            .let { ViewHolder(WithdrawtypeitemBinding.bind(it)) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val binding = viewHolder.binding

        try {
            // The spinner is shown first, and only the branches below turn it off.
            binding.progressBar.visibility = View.VISIBLE
            viewHolder.itemView.setOnClickListener { clickListener?.invoke(position) }

            val background = WithdrawType[position].widBackground
            // Blankness is judged by isBlankOrNull, and only past that check does the code call
            // endsWith on background.
            val isBackgroundBlank = CommonFunction().isBlankOrNull(background)

            val progressBar = binding.progressBar
            val imageView = binding.ivBackground
            val animationView = binding.animationView

            if (!isBackgroundBlank) {
                progressBar.visibility = View.GONE

                // Every branch sets the visibility of all three views, so a recycled row does not
                // keep the previous row's animation or image showing.
                when {
                    // The choice rests only on the suffix, and endsWith is case-sensitive here.
                    // For example, card.json plays as an animation, while card.png or card.JSON
                    // takes the image branch.
                    background.endsWith(".json") -> {
                        animationView.visibility = View.VISIBLE
                        imageView.visibility = View.GONE
                        animationView.setAnimationFromUrl(background)
                        animationView.playAnimation()
                    }
                    else -> {
                        imageView.visibility = View.VISIBLE
                        animationView.visibility = View.GONE
                        // The spinner comes back on for the image load and is turned off by
                        // whichever listener callback runs.
                        progressBar.visibility = View.VISIBLE
                        Glide.with(activity)
                            .load(background)
                            .listener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // On failure both the spinner and the image are hidden,
                                    // leaving the row without a background. Returning false lets
                                    // Glide continue its normal failure handling.
                                    viewHolder.binding.progressBar.visibility = View.GONE
                                    viewHolder.binding.ivBackground.visibility = View.GONE
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable,
                                    model: Any,
                                    target: Target<Drawable>,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Returning false lets Glide place the drawable into imageView
                                    // itself, after the spinner is hidden here.
                                    viewHolder.binding.progressBar.visibility = View.GONE
                                    viewHolder.binding.ivBackground.visibility = View.VISIBLE
                                    return false
                                }
                            })
                            .into(imageView)
                    }
                }
            } else {
                // With no usable background, the spinner stays visible and both media views are
                // hidden.
                progressBar.visibility = View.VISIBLE
                imageView.visibility = View.GONE
                animationView.visibility = View.GONE
            }

        } catch (exception: Exception) {
            // a row that fails to bind is left as it is
        }
    }

    override fun getItemCount() = WithdrawType.size

}

/*
 * Binds DayData banners for HomeActivity, and each row shows either a Lottie animation or a
 * Glide-loaded image from the entry's photos path. The path's suffix decides which of lottieBanner
 * and imgBanner is visible. The other view is hidden, and for the image view its request is also
 * cleared. Taps pass the bound position to the optional itemClickHandler.
 */
package app.privalor.cash.earning.Adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.privalor.cash.earning.Activity.HomeActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.Response.HomeResponse.DayData
import app.privalor.cash.earning.databinding.SinglebanerItemBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class SingleBanerAdapter(
    private val activity: HomeActivity,
    private val dayData: List<DayData>,
    private val itemClickHandler: ((Int) -> Unit?)?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            SinglebanerItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return dayData.size
    }

    class ViewHolder(binding: SinglebanerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding: SinglebanerItemBinding

        init {
            this.binding = binding
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).binding.apply {
            try {
                // The spinner is made visible before anything else. If setting the click listener
                // then throws, the method returns with the spinner still showing.
                progressBar.visibility = View.VISIBLE
                holder.itemView.setOnClickListener { itemClickHandler?.invoke(position) }
            } catch (e: Exception) {
                return
            }
            try {
                val pathUrl: String = dayData[position].photos
                if (!CommonFunction().isBlankOrNull(pathUrl)) {
                    // The spinner is hidden here for the Lottie branch, which never shows it while
                    // the animation loads. The image branch turns it back on until Glide reports a
                    // result.
                    progressBar.visibility = View.GONE
                    // .json banners are Lottie animations, anything else is loaded as an image
                    if (pathUrl.endsWith(".json")) {
                        lottieBanner.visibility = View.VISIBLE
                        // Clearing imgBanner cancels any image request left from an earlier
                        // binding of this holder. That request's onResourceReady would otherwise
                        // make imgBanner visible over the animation.
                        Glide.with(activity).clear(imgBanner)
                        imgBanner.visibility = View.GONE
                        lottieBanner.setAnimationFromUrl(pathUrl)
                        lottieBanner.playAnimation()
                    } else {
                        imgBanner.visibility = View.VISIBLE
                        lottieBanner.visibility = View.GONE
                        progressBar.visibility = View.VISIBLE
                        // Both callbacks return false, so Glide still performs its default
                        // handling and sets the drawable into imgBanner on success.
                        Glide.with(activity).load(pathUrl).listener(object :
                            RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable?>, isFirstResource: Boolean
                            ): Boolean {
                                progressBar.visibility = View.GONE
                                imgBanner.visibility = View.GONE
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable, model: Any,
                                target: Target<Drawable?>?, dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                progressBar.visibility = View.GONE
                                imgBanner.visibility = View.VISIBLE
                                return false
                            }
                        }).into(imgBanner)
                    }
                } else {
                    // A blank path leaves the spinner visible with both banner views hidden, so
                    // such a row keeps showing progress instead of any banner.
                    progressBar.visibility = View.VISIBLE
                    imgBanner.visibility = View.GONE
                    lottieBanner.visibility = View.GONE
                }
            } catch (e: Exception) {
            }
        }
    }
}

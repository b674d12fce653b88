/*
 * Binds a grid of bottom-sheet items, each cast to HomebottomGrid, to views that show the item's
 * photos URL either as a Lottie animation or as an image loaded by Glide. onCreateViewHolder
 * inflates BottomsheetItemBinding into a ViewHolder. onBindViewHolder picks the display path from
 * the URL and sets the progress bar, image view and Lottie view on every bind, so a recycled row
 * does not keep the previous item's visibility. Taps are reported to the caller as the bound
 * adapter position.
 */
package app.privalor.cash.earning.Adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.Response.HomeResponse.HomebottomGrid
import app.privalor.cash.earning.databinding.BottomsheetItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Every element of homebottomGrid must be a HomebottomGrid, because binding casts it without a
 * check and any other type throws ClassCastException.
 */
class BottomSheet_GridAdapter(
    private val activity: Activity,
    private val homebottomGrid: ArrayList<out Any>,
    private val onItemClick: (Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding = BottomsheetItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return homebottomGrid.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The lambda captures the position at bind time, so the callback gets the index into
        // homebottomGrid that this row was last bound to.
        holder.itemView.setOnClickListener { onItemClick(position) }
        (holder as ViewHolder).binding.progressBar.visibility = View.VISIBLE
        val url = (homebottomGrid[position] as HomebottomGrid).photos
        if (!CommonFunction().isBlankOrNull(url)) {
            holder.binding.progressBar.visibility = View.GONE

            // A URL containing ".json" anywhere, such as a path ending in anim.json, is played as
            // a Lottie animation; any other non-blank URL goes to Glide.
            if (url.contains(".json")) {
                holder.binding.lottieView.setVisibility(View.VISIBLE)
                // Clearing cancels any Glide request still pending from an earlier bind of this
                // recycled holder, so a late image cannot land in the view while the animation is
                // shown.
                Glide.with(activity).clear(holder.binding.imageView)
                holder.binding.imageView.setVisibility(View.GONE)
                holder.binding.lottieView.setAnimationFromUrl(url)
                holder.binding.lottieView.playAnimation()
            } else {
                holder.binding.imageView.setVisibility(View.VISIBLE)
                holder.binding.lottieView.setVisibility(View.GONE)

                // Only the image path shows the spinner again, and it stays up until one of the
                // listener callbacks below hides it.
                holder.binding.progressBar.visibility = View.VISIBLE
                Glide.with(activity).asDrawable().load(url)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?, model: Any?, target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            holder.binding.progressBar.visibility = View.GONE
                            holder.binding.imageView.visibility = View.GONE
                            // Returning false lets Glide go on with its normal failure handling on
                            // the target once the views are hidden.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?, model: Any,
                            target: Target<Drawable?>?, dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            holder.binding.progressBar.visibility = View.GONE
                            holder.binding.imageView.visibility = View.VISIBLE
                            // Returning false lets Glide itself set the drawable into imageView.
                            return false
                        }
                    }).into(holder.binding.imageView)
            }
        } else {
            // A blank or null URL loads nothing: the spinner stays visible while both media views
            // are hidden.
            holder.binding.progressBar.visibility = View.VISIBLE
            Glide.with(activity).clear(holder.binding.imageView)
            holder.binding.imageView.visibility = View.GONE
            holder.binding.lottieView.setVisibility(View.GONE)
        }
    }


    class ViewHolder(val binding: BottomsheetItemBinding) : RecyclerView.ViewHolder(binding.root)
}

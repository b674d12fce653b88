/*
 * Binds a list of DayData entries into quick-task rows for HomeActivity, each showing an icon, a
 * title and a more-info line. onCreateViewHolder inflates one QuicktaskItemBinding per holder, and
 * onBindViewHolder rewrites that holder for a position. Icons load through Glide, whose listener
 * hides the spinner once the request settles. Taps pass the bound position to the optional
 * itemClickHandler.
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
import app.privalor.cash.earning.databinding.QuicktaskItemBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * The list is held by reference and read by index on every bind. A null itemClickHandler makes
 * rows ignore taps.
 */
class QuickTaskAdapter(
    private val activity: HomeActivity,
    private val dayData: ArrayList<DayData>,
    private val itemClickHandler: ((Int) -> Unit?)?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            QuicktaskItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return dayData.size
    }

    /**
     * Keeps the generated binding so onBindViewHolder can reach the row's views directly. The cast
     * there holds because onCreateViewHolder creates only this holder type.
     */
    class ViewHolder(binding: QuicktaskItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding: QuicktaskItemBinding

        init {
            this.binding = binding
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).binding.apply {
            try {
                // The lambda captures the position passed to this bind. If installing the listener
                // throws, the method returns before any content is bound.
                holder.itemView.setOnClickListener { itemClickHandler?.invoke(position) }
            } catch (e: Exception) {
                return
            }
            try {
                // The progress bar stays visible until the icon has loaded or failed
                progressBar.visibility = View.VISIBLE
                var url: String = dayData[position].homeicon
                // When isBlankOrNull returns false, a Glide request tied to the activity's
                // lifecycle starts; otherwise the spinner and the icon are both hidden.
                if (!CommonFunction().isBlankOrNull(url)) {
                    Glide.with(activity)
                        .load(url)
                        .listener(object : RequestListener<Drawable> {
                            // Both callbacks return false, so Glide still applies its default
                            // handling: its failure state on error, and the drawable set into
                            // imgIcon on success.
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable?>, isFirstResource: Boolean
                            ): Boolean {
                                progressBar.visibility = View.GONE
                                imgIcon.visibility = View.GONE
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable, model: Any,
                                target: Target<Drawable?>?, dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                progressBar.visibility = View.GONE
                                imgIcon.visibility = View.VISIBLE
                                return false
                            }
                        })
                        .into(imgIcon)
                } else {
                    // A load still running for the row this holder showed before is cancelled.
                    Glide.with(activity).clear(imgIcon)
                    progressBar.visibility = View.GONE
                    imgIcon.visibility = View.GONE
                }
                txtTitle.text = dayData[position].hOMEtitle
                // Selecting the title and info views lets them marquee if the layout sets that
                // ellipsize mode. An exception anywhere in this block silently stops binding at
                // that step.
                txtTitle.isSelected = true
                txtMoreInfo.text = dayData[position].homeMoreInfo
                txtMoreInfo.isSelected = true
            } catch (e: Exception) {
            }
        }
    }
}

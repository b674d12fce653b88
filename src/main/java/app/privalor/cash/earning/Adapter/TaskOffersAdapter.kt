/*
 * Lists TaskOffers for TaskOfferActivity, each row showing an icon, title, description, points
 * and, for share tasks, an extra share-points section. Holders are recycled, so each bind first
 * resets the share section and spinner and then writes every text field. This keeps a reused row
 * from carrying the previous offer's share section or text. Taps pass the bound position to the
 * optional itemClickHandler.
 */
package app.privalor.cash.earning.Adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.privalor.cash.earning.Activity.TaskOfferActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.Response.GetTaskOfferResponse.TaskOffers
import app.privalor.cash.earning.databinding.TaskofferslistBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class TaskOffersAdapter(
    private val activity: TaskOfferActivity,
    private val taskOffers: ArrayList<TaskOffers>,
    private val itemClickHandler: ((Int) -> Unit?)?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            TaskofferslistBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return taskOffers.size
    }

    class ViewHolder(binding: TaskofferslistBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding: TaskofferslistBinding

        init {
            this.binding = binding
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).binding.apply {
            try {
                // If installing the listener throws, the method returns and the row keeps the
                // content of whichever offer it showed before.
                holder.itemView.setOnClickListener { itemClickHandler?.invoke(position) }
            } catch (e: Exception) {
                return
            }
            try {
                // Hiding the share section up front is the only thing that clears it for non-share
                // offers, because the code below only ever makes it visible.
                layoutShareTask.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                // Selecting the two text views lets them marquee if the layout uses that ellipsize
                // mode.
                txtTitle.isSelected = true
                txtDescription.isSelected = true
                // The icon request starts before the texts are set. An exception from the icon
                // step therefore skips the title, description and points for this row.
                val pathUrl: String = taskOffers[position].icon
                if (!CommonFunction().isBlankOrNull(pathUrl)) {
                    Glide.with(activity)
                        .load(pathUrl)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable?>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // On failure the icon and the spinner are hidden.
                                progressBar.visibility = View.GONE
                                imgIcon.visibility = View.GONE
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable, model: Any,
                                target: Target<Drawable?>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                progressBar.visibility = View.GONE
                                imgIcon.visibility = View.VISIBLE
                                return false
                            }
                        })
                        .into(imgIcon)
                } else {
                    // Clearing stops a request left from the holder's previous offer from later
                    // making imgIcon visible on a row that has no icon.
                    Glide.with(activity).clear(imgIcon)
                    progressBar.visibility = View.GONE
                    imgIcon.visibility = View.GONE
                }
                // Blank titles and descriptions are written as an empty string rather than
                // skipped, so recycled rows lose the earlier offer's text.
                if (!CommonFunction().isBlankOrNull(taskOffers[position].title)) {
                    txtTitle.text = taskOffers[position].title
                } else txtTitle.text = ""
                if (!CommonFunction().isBlankOrNull(taskOffers[position].description)) {
                    txtDescription.text = taskOffers[position].description
                } else txtDescription.text = ""
                // Points are copied with no blank check, so an empty value shows as an empty
                // field.
                txtPoints.text = taskOffers[position].points
                // Only the exact string "1" marks a share task; "true", "01" or null leave the
                // section hidden. txtSharePoints is set only when the section is shown.
                if (taskOffers[position].isShareTask == "1") {
                    layoutShareTask.visibility = View.VISIBLE
                    txtSharePoints.text = taskOffers[position].shareTaskPoint
                }
            } catch (e: Exception) {
            }
        }
    }
}

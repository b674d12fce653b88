/*
 * Binds a list of GridData items for OffersActivity into grid cells, each showing either a Lottie
 * animation or a Glide-loaded image from the item's photos address. An address containing ".json"
 * goes to the Lottie view, and any other address goes to the image view. For images,
 * OfferGridImageListener hides the spinner when the load ends and shows or hides the picture. A
 * tap on a cell passes its bound position to the onItemClick callback.
 */
package app.privalor.cash.earning.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.privalor.cash.earning.Activity.OffersActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.Response.OffersResponse.GridData
import app.privalor.cash.earning.databinding.GridItemBinding

import com.bumptech.glide.Glide

class OfferGridAdapter(
    private val activity: OffersActivity,
    private val dayData: List<GridData>,
    private val onItemClick: Function1<Int, Unit>,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holder type that OfferGridImageListener is typed against, so the listener reaches the same
     * binding.
     */
    class ViewHolder(val binding: GridItemBinding) : RecyclerView.ViewHolder(binding.root)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder as ViewHolder

        try {
            // Reset on each bind because recycled cells keep the visibility left by their previous
            // item.
            view.binding.progressBar.visibility = View.VISIBLE
            holder.itemView.setOnClickListener {
                onItemClick(position)
            }

            val photos = dayData[position].photos
            if (!CommonFunction().isBlankOrNull(photos)) {
                // Hidden first; only the image branch turns the spinner back on for the duration
                // of the Glide load.
                view.binding.progressBar.visibility = View.GONE
                // A ".json" photo is a Lottie animation, anything else an image
                if (photos.contains(".json")) {
                    // For example "gift.json" plays here and "gift.jpg" loads below;
                    // "gift.json?x=1" also matches, since the test is a substring.
                    view.binding.lottieView.visibility = View.VISIBLE
                    view.binding.imageView.visibility = View.GONE

                    view.binding.lottieView.setAnimationFromUrl(photos)
                    view.binding.lottieView.playAnimation()
                } else {
                    view.binding.imageView.visibility = View.VISIBLE
                    view.binding.lottieView.visibility = View.GONE
                    view.binding.progressBar.visibility = View.VISIBLE
                    Glide.with(activity).load(photos).listener(OfferGridImageListener(view)).into(view.binding.imageView)
                }

            } else {
                // No photo address: both media views are hidden and the spinner is left visible.
                view.binding.progressBar.visibility = View.VISIBLE
                view.binding.imageView.visibility = View.GONE
                view.binding.lottieView.visibility = View.GONE
            }
        } catch (e: Exception) {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = GridItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dayData.size
    }

}

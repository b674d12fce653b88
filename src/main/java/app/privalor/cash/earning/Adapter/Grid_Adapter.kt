/*
 * Binds a list of DayData items for HomeActivity into grid cells, each showing either a Lottie
 * animation or a Glide-loaded image from the item's icon address. Whether the address contains
 * ".json" decides which one. For images, a GridImageListener later hides the spinner and shows or
 * hides the picture. A tap on a cell passes its position to the onItemClick callback supplied by
 * the caller.
 */
package app.privalor.cash.earning.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.privalor.cash.earning.Activity.HomeActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.Response.HomeResponse.DayData
import app.privalor.cash.earning.databinding.GridItemBinding

import com.bumptech.glide.Glide

class Grid_Adapter(
    private val activity: HomeActivity,
    private val dayData: List<DayData>,
    private val onItemClick: Function1<Int, Unit>,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ViewHolder(val binding: GridItemBinding) : RecyclerView.ViewHolder(binding.root)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder as ViewHolder

        try {
            view.binding.progressBar.visibility = View.VISIBLE
            holder.itemView.setOnClickListener {
                // The position is the one this cell was bound with.
                onItemClick(position)
            }

            val icon = dayData[position].icon
            if (!CommonFunction().isBlankOrNull(icon)) {
                // The spinner is hidden first; the image branch turns it back on until
                // GridImageListener ends the load, while an animation shows no spinner.
                view.binding.progressBar.visibility = View.GONE
                // A ".json" icon is a Lottie animation, anything else an image
                if (icon.contains(".json")) {
                    // For example "star.json" plays here and "star.png" goes to Glide; the test is
                    // a substring match, so "star.json?v=2" also counts.
                    view.binding.lottieView.visibility = View.VISIBLE
                    view.binding.imageView.visibility = View.GONE
                    view.binding.lottieView.setAnimationFromUrl(icon)
                    view.binding.lottieView.playAnimation()
                } else {
                    view.binding.imageView.visibility = View.VISIBLE
                    view.binding.lottieView.visibility = View.GONE
                    view.binding.progressBar.visibility = View.VISIBLE
                    Glide.with(activity).load(icon).listener(GridImageListener(view)).into(view.binding.imageView)
                }

            } else {
                // With no icon, both media views are hidden and only the spinner stays showing.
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

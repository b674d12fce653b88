package app.privalor.cash.earning.Scanner

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.privalor.cash.earning.Response.HomeResponse.ScanAndPaySlider
import com.bumptech.glide.Glide

/**
 * The banner slider of the scan screen: one page per slide showing its slider_image, swiped
 * sideways. Fill items, call refresh(), and taps report the page position.
 */
class SliderPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    val items: MutableList<ScanAndPaySlider> = ArrayList()
    private var onItemClick: ((Int) -> Unit)? = null
    private val pager = ViewPager2(context)
    private val adapter = SlideAdapter()

    init {
        pager.adapter = adapter
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows the current items again, from the first slide. */
    fun refresh() {
        adapter.notifyDataSetChanged()
        if (items.isNotEmpty()) pager.setCurrentItem(0, false)
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    private inner class SlideAdapter : RecyclerView.Adapter<SlideAdapter.SlideHolder>() {
        inner class SlideHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideHolder {
            val image = ImageView(parent.context)
            image.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            return SlideHolder(image)
        }

        override fun onBindViewHolder(holder: SlideHolder, position: Int) {
            val url = items[position].slider_image
            if (!url.isNullOrBlank()) Glide.with(holder.image).load(url).into(holder.image)
            else holder.image.setImageDrawable(null)
            holder.image.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) onItemClick?.invoke(pos)
            }
        }

        override fun getItemCount() = items.size
    }
}

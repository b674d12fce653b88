/*
 * Lays out a row of daily-claim days, styling each position against the last claimed day index and
 * whether today's reward was claimed. onBindViewHolder first hides the normal, highlighted and
 * claimed-overlay layouts and fills the coin and day text from DayData. It then picks backgrounds,
 * alpha and the visible layout from the position relative to endClaimedDay. Taps report the bound
 * position to the caller.
 */
package app.privalor.cash.earning.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.DailyClaimActivity
import app.privalor.cash.earning.R
import app.privalor.cash.earning.Response.DailyClaimResponse.DayData
import app.privalor.cash.earning.databinding.DailyclkaimitemBinding

/**
 * Every item must be a DayData. endClaimedDay is parsed as an integer on every bind, so it must be
 * numeric or toInt throws NumberFormatException; todayClaimed is only compared with "0".
 */
class DailyClaimAdapter(
    activity: DailyClaimActivity,
    private val dayData: List<Any>,
    private val todayClaimed: String, private val endClaimedDay: String,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val itemBinding =
            DailyclkaimitemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return dayData.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        viewHolder.itemView.setOnClickListener { onItemClick(i) }
        (viewHolder as ViewHolder).binding.normalLayout.visibility = View.GONE
        viewHolder.binding.highlightLayout.visibility = View.GONE
        viewHolder.binding.claimedOverlay.visibility = View.GONE
        viewHolder.binding.txtCoins.text =
            (dayData[i] as DayData).dayClamcoin
        // A dayName of "3" gives the label "Day 3".
        viewHolder.binding.txtDayName.text = "Day " + (dayData as List<DayData>)[i].dayName
        // currentDay is compared with the zero-based adapter position. Example with endClaimedDay
        // "2" and todayClaimed "0": positions 0 and 1 show the normal layout, position 2 is
        // highlighted without the overlay, and positions 3 onward are dimmed under the overlay.
        // When today is already claimed, position 2 is instead dimmed to alpha 0.5 under the
        // claimed overlay.
        val currentDay = endClaimedDay.toInt()
        if (i <= currentDay) {
            // A todayClaimed value of "0" means the reward at currentDay is still open, so that
            // day is highlighted with no overlay.
            if (todayClaimed == "0") {
                    if (i == currentDay) {
                    viewHolder.binding.dayBackground.setBackgroundResource(R.drawable.dailyundertransparent)
                    viewHolder.binding.innerBackground.setBackgroundResource(R.drawable.dailytransparent)
                    viewHolder.binding.highlightLayout.visibility = View.VISIBLE
                    viewHolder.binding.normalLayout.visibility = View.GONE
                    viewHolder.binding.claimedOverlay.visibility = View.GONE
                } else {
                    viewHolder.binding.dayBackground.setBackgroundResource(R.drawable.dailybackground)
                    viewHolder.binding.innerBackground.setBackgroundResource(R.drawable.roundedwhitebg)
                    viewHolder.binding.highlightLayout.visibility = View.GONE
                    viewHolder.binding.normalLayout.visibility = View.VISIBLE
                    viewHolder.binding.claimedOverlay.visibility = View.GONE
                }
            } else if (i == currentDay) {
                viewHolder.binding.dayBackground.setBackgroundResource(R.drawable.dailyundertransparent)
                viewHolder.binding.dayBackground.alpha = 0.5f
                viewHolder.binding.innerBackground.setBackgroundResource(R.drawable.dailytransparent)
                viewHolder.binding.highlightLayout.visibility = View.VISIBLE
                viewHolder.binding.normalLayout.visibility = View.GONE
                viewHolder.binding.claimedOverlay.visibility = View.VISIBLE
            } else {
                viewHolder.binding.dayBackground.setBackgroundResource(R.drawable.dailybackground)
                viewHolder.binding.innerBackground.setBackgroundResource(R.drawable.roundedwhitebg)
                viewHolder.binding.highlightLayout.visibility = View.GONE
                viewHolder.binding.normalLayout.visibility = View.VISIBLE
                viewHolder.binding.claimedOverlay.visibility = View.GONE
            }
        } else {
            if (todayClaimed == "0") {
                if (i == currentDay - 1) {
                    viewHolder.binding.dayBackground.setBackgroundResource(R.drawable.dailyundertransparent)
                    viewHolder.binding.innerBackground.setBackgroundResource(R.drawable.dailytransparent)
                    viewHolder.binding.highlightLayout.visibility = View.VISIBLE
                    viewHolder.binding.normalLayout.visibility = View.GONE
                    viewHolder.binding.claimedOverlay.visibility = View.GONE
                } else {
                    // A day after currentDay is drawn in the highlight style at alpha 0.5 under
                    // the overlay.
                    viewHolder.binding.dayBackground.setBackgroundResource(R.drawable.dailyundertransparent)
                    viewHolder.binding.dayBackground.alpha = 0.5f
                    viewHolder.binding.innerBackground.setBackgroundResource(R.drawable.dailytransparent)
                    viewHolder.binding.highlightLayout.visibility = View.VISIBLE
                    viewHolder.binding.normalLayout.visibility = View.GONE
                    viewHolder.binding.claimedOverlay.visibility = View.VISIBLE
                }
            } else {
                // With today claimed, later days get the same dimmed, overlaid look.
                viewHolder.binding.dayBackground.setBackgroundResource(R.drawable.dailyundertransparent)
                viewHolder.binding.dayBackground.alpha = 0.5f
                viewHolder.binding.innerBackground.setBackgroundResource(R.drawable.dailytransparent)
                viewHolder.binding.highlightLayout.visibility = View.VISIBLE
                viewHolder.binding.normalLayout.visibility = View.GONE
                viewHolder.binding.claimedOverlay.visibility = View.VISIBLE
            }
        }
    }


    class ViewHolder(val binding: DailyclkaimitemBinding) : RecyclerView.ViewHolder(binding.root)
}

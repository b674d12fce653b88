/*
 * Lists payout options from REDDempayout entries, each row showing a Glide-loaded icon plus amount
 * and minimum-point text. Tapping a row hands its adapter position to the optional clickListener
 * and leaves the handling to the caller. When clickListener is null, taps do nothing.
 */
package app.privalor.cash.earning.Adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.WithdrawalTypeListActivity
import app.privalor.cash.earning.Response.WithdrawalTypeListResponse.REDDempayout
import app.privalor.cash.earning.databinding.WithdrawtypelistitemBinding
import com.bumptech.glide.Glide

class WithdrawTypeListAdapter(
    val activity: WithdrawalTypeListActivity,
    private val withdrawTypeList: List<REDDempayout>,
    private val clickListener: ((Int) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    class ViewHolder(var binding: WithdrawtypelistitemBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.getContext())
        val binding = WithdrawtypelistitemBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        // The listener captures the position passed to this bind, and the ?. call makes the tap a
        // no-op when no clickListener was given.
        viewHolder.itemView.setOnClickListener { clickListener?.invoke(position) }
        // Glide is bound to the activity so the request follows its lifecycle, and the icon value
        // is handed to load unchanged.
        Glide.with(activity)
            .load(withdrawTypeList[position].rEDDEIcon)
            .into(viewHolder.binding.image)
        viewHolder.binding.amount.text = withdrawTypeList[position].rEDDEAmount
        viewHolder.binding.minPoint.text = withdrawTypeList[position].rEDDEMinPoint
    }

    override fun getItemCount(): Int {
        return withdrawTypeList.size
    }
}

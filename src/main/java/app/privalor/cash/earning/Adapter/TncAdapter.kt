/*
 * Shows each Tnc entry as one row in a FootstepItemBinding layout, with the row's text set to that
 * entry's steps. RecyclerView inflates rows through onCreateViewHolder, fills them per position in
 * onBindViewHolder, and uses getItemCount to bound the positions it asks for.
 */
package app.privalor.cash.earning.Adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.TaskOfferDetailsActivity
import app.privalor.cash.earning.Response.GetTaskOfferDetailsResponce.Tnc
import app.privalor.cash.earning.databinding.FootstepItemBinding

class TncAdapter(
    activty: TaskOfferDetailsActivity,
    private val tncList: ArrayList<Tnc>,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ViewHolder(var binding: FootstepItemBinding) : RecyclerView.ViewHolder(binding.root) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.getContext())
        val binding: FootstepItemBinding = FootstepItemBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        val viewHolder = holder as ViewHolder


        viewHolder.binding.txtStep.text = tncList[position].steps


    }

    /**
     * The row count is the list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return tncList.size
    }

}

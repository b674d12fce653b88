/*
 * Shows a list of task steps, putting the steps text of each Footstep into its own row.
 */
package app.privalor.cash.earning.Adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.TaskOfferDetailsActivity
import app.privalor.cash.earning.Response.GetTaskOfferDetailsResponce.Footstep
import app.privalor.cash.earning.databinding.FootstepItemBinding

/**
 * Every element of footstep must be a Footstep, because binding casts it without a check and any
 * other type throws ClassCastException.
 */
class FootstepAdapter(
        activity: TaskOfferDetailsActivity,
        private val footstep: ArrayList<Any>
      ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding = FootstepItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
                                                     )
        return ViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return footstep.size
    }

    /**
     * Binding only sets txtStep, so no other per-row state needs resetting when a holder is
     * recycled.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).binding.txtStep.text = (
                footstep[position] as Footstep
     ).steps
    }


    class ViewHolder(val binding: FootstepItemBinding) : RecyclerView.ViewHolder(binding.root)
}

/*
 * Renders history Data entries as rows showing first name, last name and entry date. RecyclerView
 * inflates each row through onCreateViewHolder. onBindViewHolder then reads the entry at that
 * position and fills the three text fields, and getItemCount ties the number of rows to
 * historyList.
 */
package app.privalor.cash.earning.Adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.Response.CoinHistoryResponse.Data
import app.privalor.cash.earning.databinding.UserhistoryitemBinding

class UserHistoryAdapter(activity: Activity, data: ArrayList<Data>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A public var that refers to the list passed in, so changing that list or reassigning this
     * field changes what later binds show.
     */
    var historyList: ArrayList<Data>

    init {
        this.historyList = data
    }

    class ViewHolder(var binding: UserhistoryitemBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = UserhistoryitemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val binding: UserhistoryitemBinding = viewHolder.binding
        binding.firstName.text= historyList.get(position).firstName
        binding.lastName.text= historyList.get(position).lastName
        // The raw entryDate goes through formatTimestampOrEmpty, and a new CommonFunction is
        // created on every bind.
        binding.entryDate.text= CommonFunction().formatTimestampOrEmpty(historyList.get(position).entryDate)
    }

    override fun getItemCount(): Int {
        return historyList.size
    }

}

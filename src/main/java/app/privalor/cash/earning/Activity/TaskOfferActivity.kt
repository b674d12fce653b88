/*
 * Shows a scrolling list of task offers and opens the details screen for a tapped offer. onCreate
 * shows the content layout and hides the shimmer. It attaches three category buttons with indices
 * 0, 1 and 2, and requests page 1 through Repositry.submitPoints. showOffers appends a response's
 * offers to the shared list and rebinds the RecyclerView. The external scroll listener gets this
 * activity and can reach the views through getBinding. onResume refreshes the displayed point
 * balance.
 */
package app.privalor.cash.earning.Activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import app.privalor.cash.earning.Adapter.TaskOffersAdapter
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Response.GetTaskOfferResponse.GetTaskOfferResponse
import app.privalor.cash.earning.Response.GetTaskOfferResponse.TaskOffers
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityTaskOfferBinding

import com.valmenex.TaskOfferClickListener
import com.valmenex.TaskOfferScrollListener

class TaskOfferActivity : AppCompatActivity() {
    private lateinit var binding: ActivityTaskOfferBinding
    /**
     * Accumulates offers across every showOffers call. Click handlers index into it by adapter
     * position.
     */
    private val offers = ArrayList<TaskOffers>()
    /**
     * Public, so outside code can read or change the page number.
     */
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaskOfferBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = Color.parseColor("#000000")
        binding.composeCardLayout.visibility = View.VISIBLE
        binding.shimmerLayout.visibility = View.GONE

        binding!!.eCouponOffers.setOnClickListener(TaskOfferClickListener(this@TaskOfferActivity, 0))
        binding!!.surveyOffers.setOnClickListener(TaskOfferClickListener(this@TaskOfferActivity, 1))
        binding!!.taskOffers.setOnClickListener(TaskOfferClickListener(this@TaskOfferActivity, 2))
        // The page and the list are reset before the first request, so the list starts empty for
        // this activity.
        page = 1
        offers.clear()
        Repositry(this@TaskOfferActivity).submitPoints(page)

        binding.scrollView.setOnScrollChangeListener(TaskOfferScrollListener(this@TaskOfferActivity))
    }

    fun showOffers(getTaskOfferResponse: GetTaskOfferResponse) {
        try {
            binding.composeCardLayout.visibility = View.VISIBLE
            binding.shimmerLayout.visibility = View.GONE
        } catch (ignored: Exception) {
            // If the views cannot be updated, the response is dropped without being added to the
            // list.
            return
        }

        try {
            // Offers are appended, never replaced. Passing the same response twice lists its
            // offers twice.
            offers.addAll(getTaskOfferResponse.taskOffers)
            // A new adapter over the whole list is created on each call and replaces the previous
            // one.
            val offersAdapter = TaskOffersAdapter(
                this@TaskOfferActivity, offers
            ) { position ->
                if (CommonFunction().isNetworkConnected(this@TaskOfferActivity)) {
                    val offerId: String = offers[position].id
                    startActivity(
                        Intent(
                            this@TaskOfferActivity, TaskOfferDetailsActivity::class.java
                        ).putExtra("OfferID", offerId)
                    )
                } else Dialogs(this@TaskOfferActivity).showConnectionErrorDialog()
            }
            binding.offerList.layoutManager = LinearLayoutManager(
                this@TaskOfferActivity, LinearLayoutManager.VERTICAL, false
            )
            binding.offerList.adapter = offersAdapter
        } catch (ignored: Exception) {
        }
    }

    fun getBinding(): ActivityTaskOfferBinding = binding

    override fun onResume() {
        super.onResume()
        // A blank or missing balance is stored as "0" first, so the points text always shows a
        // value.
        if (CommonFunction().isBlankOrNull(SecureSharedPreferences().getEarningPoint()))
            SecureSharedPreferences().setEarningPoint("0")
        val Points: String? = SecureSharedPreferences().getEarningPoint()
        binding.points.text = Points
    }
}

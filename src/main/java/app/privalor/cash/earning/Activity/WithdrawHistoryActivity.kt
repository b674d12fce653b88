package app.privalor.cash.earning.Activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import app.privalor.cash.earning.Adapter.Withdrawal_History_Adapter
import app.privalor.cash.earning.Ads.Ads
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Response.CoinHistoryResponse.CoinHistoryResponse
import app.privalor.cash.earning.Response.CoinHistoryResponse.PointHisWallet
import app.privalor.cash.earning.Response.HomeResponse.HomeResponse
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityWithdrawHistoryBinding

import com.google.gson.Gson
import com.valmenex.m3
import com.valmenex.s2

import kotlin.jvm.internal.Ref

class WithdrawHistoryActivity : AppCompatActivity() {

    companion object {
        private val defaultValue = 0
    }

    // Holds the page to load, or the position of the clicked item while a ticket is raised
    var page: Int = 1
    /**
     * Each response is appended, so the list grows across pages.
     */
    val items = ArrayList<PointHisWallet>()
    lateinit var binding: ActivityWithdrawHistoryBinding
    var adShown: Boolean = false
    lateinit var Homeresponse: HomeResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.parseColor("#000000")

        binding = ActivityWithdrawHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must be parsed before the first history response arrives, because showHistory
        // reads rewardedAdId from it.
        Homeresponse = Gson().fromJson(
            SecureSharedPreferences().getHomeData(),
            HomeResponse::class.java
        )


        binding.back.setOnClickListener(s2(this,3))

        val history_type = Ref.ObjectRef<String>()
        history_type.element = intent.getStringExtra("History_Type").toString()

        page = 1

        // A missing extra becomes the string "null" through toString.
        Repositry(this).logHistory(page, history_type.element)

        binding.nestedScrollView.setOnScrollChangeListener(m3(this,history_type,2))
    }

    fun showHistory(response: CoinHistoryResponse, historyType: String) {
        try {
            // The ad is tried only on the first response. adShown is set even when there is no ad
            // id, so later pages never show one.
            if (!adShown) {
                if (!Homeresponse.rewardedAdId.isNullOrEmpty()) {
                    Ads().showRewardedAd(this)
                }
            }
            adShown = true

            // Active "2" shows the text view and adds none of the response's items.
            if (response.active.equals("2")) {
                binding.text.visibility = View.VISIBLE
            } else {
                binding.text.visibility = View.GONE

                items.addAll(response.pointHisWalletList)

                // The adapter is rebuilt with the whole list on every page. Its click callback
                // stores the item position in page for onActivityResult.
                binding.Recycler.adapter = Withdrawal_History_Adapter(this, items
                ) { position ->
                    this.page = position
                }
                binding.Recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            }

        } catch (e: Exception) {
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result writes ticketId into the item at page. A missing extra or an out-of-range
        // page is caught and only logged.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                try {
                    items[page].raisedTicketId = data!!.getStringExtra("ticketId")!!
                    binding.Recycler.adapter!!.notifyItemChanged(page)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Reset after every result, whatever its code, so a later result without a new click does
        // not reuse the old position.
        page = -1
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

}

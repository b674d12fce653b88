package app.privalor.cash.earning.Activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import app.privalor.cash.earning.Adapter.Withdrawal_History_Adapter
import app.privalor.cash.earning.Ads.Ads
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Response.CoinHistoryResponse.CoinHistoryResponse
import app.privalor.cash.earning.Response.CoinHistoryResponse.PointHisWallet
import app.privalor.cash.earning.Response.HomeResponse.HomeResponse
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityWithdrawHistoryBinding

import com.google.gson.Gson
import com.valmenex.BackClickListener
import com.valmenex.RefreshScrollListener


class WithdrawHistoryActivity : AppCompatActivity() {

    companion object {
        private val defaultValue = 0
    }

    // Holds the page to load; the paging listener advances it
    var page: Int = 1
    // The position of the row whose help screen is open, or -1
    var clickedPosition: Int = -1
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


        binding.back.setOnClickListener(BackClickListener(this,3))

        val history_type = intent.getStringExtra("History_Type").toString()

        page = 1

        // A missing extra becomes the string "null" through toString.
        Repositry(this).logHistory(page, history_type)

        binding.nestedScrollView.setOnScrollChangeListener(RefreshScrollListener(this,history_type,2))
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

                // The adapter is rebuilt with the whole list on every page. Action 0 copies the
                // coupon, 1 (the UPI action) opens the payment details, 2 (the row) opens help for
                // this withdrawal; the row position is kept for onActivityResult.
                binding.Recycler.adapter = Withdrawal_History_Adapter(this, items
                ) { position, action ->
                    val item = items[position]
                    when (action) {
                        0 -> CommonFunction().copyToClipboard(item.getCouponCode().toString(), this)
                        1 -> startActivity(
                            Intent(this, PaymentDetailsActivity::class.java)
                                .putExtra("withdrawId", item.getWithdrawId())
                        )
                        else -> {
                            this.clickedPosition = position
                            val help = Intent(this, ContactUsActivity::class.java)
                                .putExtra("withdrawId", item.getWithdrawId())
                                .putExtra("transactionId", item.getTxnID())
                                .putExtra("title", item.getTitle())
                            // ContactUs loads an existing ticket only when the ticketId extra is
                            // present, so it is added only for rows that already raised one.
                            if (!CommonFunction().isBlankOrNull(item.getRaisedTicketId())) {
                                help.putExtra("ticketId", item.getRaisedTicketId())
                            }
                            startActivityForResult(help, 1000)
                        }
                    }
                }
                binding.Recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            }

        } catch (e: Exception) {
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result writes ticketId into the clicked item. A missing extra or an out-of-range
        // position is caught and only logged.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                try {
                    items[clickedPosition].raisedTicketId = data!!.getStringExtra("ticketId")!!
                    binding.Recycler.adapter!!.notifyItemChanged(clickedPosition)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Reset after every result, whatever its code, so a later result without a new click does
        // not reuse the old position.
        clickedPosition = -1
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

}

/*
 * Shows a coin history screen titled from the intent. History types "13" and "16" get a two-tab
 * pager of FragmentFirst and FragmentSecond, and every other type gets a scrolling list. For the
 * list, onCreate calls Repositry.logHistory for the first page and attaches ScrollChangeListener
 * to the scroll view. showHistory then takes a CoinHistoryResponse, appends its entries to
 * historyItems and rebinds the RecyclerView.
 */
package app.privalor.cash.earning.Activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.privalor.cash.earning.Adapter.CoinHistoryAdapter
import app.privalor.cash.earning.Fragment.FragmentAdapter
import app.privalor.cash.earning.Fragment.FragmentFirst
import app.privalor.cash.earning.Fragment.FragmentSecond
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Response.CoinHistoryResponse.CoinHistoryResponse
import app.privalor.cash.earning.databinding.ActivityCoinHistoryBinding

import com.google.android.material.tabs.TabLayoutMediator
import com.valmenex.ScrollChangeListener
import com.valmenex.TabTitleStrategy
import com.valmenex.ViewClickListener


class CoinHistoryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCoinHistoryBinding
    /**
     * Page number passed to Repositry; starts at 1, and onCreate requests only that first page.
     */
    var page = 1
    /**
     * Accumulates entries over every showHistory call that gets past the active check; nothing
     * here clears it, so each call adds to what earlier responses put there.
     */
    val historyItems = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#000000")
        binding = ActivityCoinHistoryBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        getBinding().titleText.isSelected = true
        getBinding().backButton.setOnClickListener(ViewClickListener(this, 1))
        // toString turns a missing extra into the text "null", so the history type is never
        // a null reference.
        val historyType = intent.getStringExtra("History_Type").toString()
        val title = intent.getStringExtra("Activity_Name").toString()
        getBinding().titleText.text = title
        // Tab mode hides the scroll view, so no repository call or scroll listener is set up for
        // these two types.
        if (historyType == "13" || historyType == "16") {
            getBinding().tabsLayout.visibility = View.VISIBLE
            getBinding().scrollView.visibility = View.GONE
            val fragmentList = listOf(FragmentFirst(),FragmentSecond())
            val fragmentAdapter = FragmentAdapter(this, fragmentList)
            getBinding().viewPager.adapter = fragmentAdapter
            TabLayoutMediator(getBinding().tabLayout, getBinding().viewPager, TabTitleStrategy(9)).attach()
        } else {
            getBinding().tabsLayout.visibility = View.GONE
            getBinding().scrollView.visibility = View.VISIBLE
            Repositry(this).logHistory(page, historyType)
            getBinding().scrollView.setOnScrollChangeListener(
                ScrollChangeListener(
                    this,
                    historyType,
                    0
                ))
        }

    }

    /**
     * An active value of "2" shows the inactive layout and returns before any items are added; any
     * other value hides that layout and appends the response entries.
     */
    fun showHistory(
        response: CoinHistoryResponse,
        historyType: String
    ) {
        try {
            if (response.active.equals("2")) {
                getBinding().inactiveLayout.visibility = View.VISIBLE
                return
            } else {
                getBinding().inactiveLayout.visibility = View.GONE

            }

            try {
                historyItems.addAll(response.pointHisWalletList)
                // A new adapter over the whole accumulated list is set on each call, so the list
                // is rebuilt rather than updated in place; exceptions here are swallowed without
                // any message.
                val coinHistoryAdapter = CoinHistoryAdapter(this, historyItems , historyType)
                getBinding().historyRecyclerView.adapter = coinHistoryAdapter
                getBinding().historyRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Returns the lateinit binding, so calling it before onCreate assigns binding throws
     * UninitializedPropertyAccessException.
     */
    fun getBinding(): ActivityCoinHistoryBinding {
        return binding
    }
}

/*
 * Pages through the server's type "17" history, keeping only rows with withdraw_type "10" and
 * showing their points as debits. requestPage sends one request at a time, guarded by loading.
 * showHistory appends the filtered rows, and the scroll listener asks for the next page when the
 * list reaches its bottom. Pages keep being requested until one adds rows or the last page is
 * reached.
 */
package app.privalor.cash.earning.Activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.privalor.cash.earning.Adapter.ReferHistoryAdapter
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.R
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Response.CoinHistoryResponse.CoinHistoryResponse
import app.privalor.cash.earning.Response.CoinHistoryResponse.PointHisWallet
import app.privalor.cash.earning.databinding.ActivityMyTransactionBinding

/**
 * The user's scan-and-pay payments: the rows of the withdraw history ("17") whose withdraw_type is
 * "10" (UPI payment), page by page as the list is scrolled to its end.
 */
class MyTransactionActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMyTransactionBinding
    /**
     * Shared by both adapters: rows are appended here, and the wrapper reads points at the same
     * position.
     */
    private val transactions = ArrayList<PointHisWallet>()
    private var page = 1
    /**
     * Starts at 1 so that later pages can be checked against a limit before any reply has given
     * the real count.
     */
    private var totalPages = 1
    /**
     * True while a request is out; requestPage refuses new ones until showHistory clears it.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#000000")
        binding = ActivityMyTransactionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivBack.setOnClickListener { finish() }
        binding.transactionRecycler.layoutManager = LinearLayoutManager(this)
        // The rows of ReferHistoryAdapter, with each payment shown as a debit.
        val rows = ReferHistoryAdapter(this, transactions)
        // Wraps ReferHistoryAdapter so its view holders and binding are reused, and only the
        // points text is overwritten after each bind.
        binding.transactionRecycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = rows.itemCount
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = rows.onCreateViewHolder(parent, viewType)
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                rows.onBindViewHolder(holder, position)
                (holder as ReferHistoryAdapter.ViewHolder).binding.txtPoints.apply {
                    text = "- " + transactions[position].points
                    setTextColor(getColor(R.color.red))
                }
            }
        }
        binding.transactionRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only a downward scroll that leaves no room below asks for more; repeats while a
                // request is out are refused in requestPage.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) requestPage(page + 1)
            }
        })
        requestPage(1)
    }

    /** handleCoinHistory hands type "17" replies here when this screen asked for them. */
    fun showHistory(response: CoinHistoryResponse) {
        loading = false
        // Each reply replaces the page limit, so a count lower than the current page stops further
        // paging.
        totalPages = response.pointHisTotalPage
        val rows: List<PointHisWallet>? = response.pointHisWalletList
        val before = transactions.size
        // Rows are added only on an active "1" reply; any other reply adds nothing and falls
        // through to the page check below.
        if (response.active == "1" && rows != null) {
            transactions.addAll(rows.filter { it.withdraw_type == "10" })
            binding.transactionRecycler.adapter?.notifyDataSetChanged()
        }
        // A page without payments adds no rows to scroll, so the next one is asked for at once.
        if (transactions.size == before && page < totalPages) {
            requestPage(page + 1)
        } else {
            binding.tvEmpty.visibility = if (transactions.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun requestPage(next: Int) {
        // Page 1 always passes the limit, but later pages may not exceed totalPages; for example,
        // page 4 of 3 is dropped.
        if (loading || (next > 1 && next > totalPages)) return
        // Without network, page and loading stay unchanged, so a later scroll can retry the same
        // page.
        if (!CommonFunction().isNetworkConnected(this)) {
            Dialogs(this).showConnectionErrorDialog()
            return
        }
        loading = true
        page = next
        Repositry(this).logHistory(page, "17")
    }
}

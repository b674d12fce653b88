/*
 * Loads a paged history into a RecyclerView. Reaching the bottom asks Repositry.logHistory for the
 * next page, and the reply comes back through the companion showCoinHistory into showHistory,
 * which appends rows and refreshes the view. The fields page, totalPages and loading keep one
 * request at a time and stop at the last page. rows and requested belong to the fragment, not its
 * view, so a recreated view shows what was already loaded without asking again.
 */
package app.privalor.cash.earning.Fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.privalor.cash.earning.Adapter.ReferHistoryAdapter
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Response.CoinHistoryResponse.CoinHistoryResponse
import app.privalor.cash.earning.Response.CoinHistoryResponse.PointHisWallet
import app.privalor.cash.earning.databinding.FragmentFirstBinding

/**
 * First tab of the coin history for types "13" and "16": the history of type "13", requested page
 * by page as its list is scrolled to the end. FragmentSecond is the same list for type "16".
 */
open class FragmentFirst : Fragment() {
    /**
     * FragmentSecond overrides this, and requestPage sends it, so it decides which history is
     * fetched.
     */
    open val historyType = "13"
    private var binding: FragmentFirstBinding? = null
    /**
     * Rows of every page received so far, in arrival order; the adapter is given this list in
     * onCreateView.
     */
    private val rows = ArrayList<PointHisWallet>()
    private var page = 1
    private var totalPages = 1
    /**
     * True from sending a request until showHistory runs, and further requests are refused
     * meanwhile.
     */
    private var loading = false
    private var requested = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val fragmentBinding = FragmentFirstBinding.inflate(inflater, container, false)
        binding = fragmentBinding
        fragmentBinding.historyRecycler.layoutManager = LinearLayoutManager(requireContext())
        fragmentBinding.historyRecycler.adapter = ReferHistoryAdapter(requireActivity(), rows)
        fragmentBinding.historyRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 means a downward scroll, and canScrollVertically(1) being false means the
                // bottom is reached. requestPage decides whether that page exists.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) requestPage(page + 1)
            }
        })
        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first view fetches page 1; a view rebuilt after onDestroyView reuses rows.
        if (!requested) {
            requested = true
            requestPage(1)
        } else {
            showRows()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun showHistory(response: CoinHistoryResponse) {
        loading = false
        totalPages = response.pointHisTotalPage
        // Gson can leave a non-null Kotlin property null when its key is missing, so the list is
        // read as nullable. It is skipped when absent or when active is not "1", while totalPages
        // is still updated.
        val pageRows: List<PointHisWallet>? = response.pointHisWalletList
        if (response.active == "1" && pageRows != null) rows.addAll(pageRows)
        showRows()
    }

    private fun showRows() {
        // A reply that arrives while the view is gone is still kept in rows and is shown by
        // onViewCreated later.
        val fragmentBinding = binding ?: return
        fragmentBinding.historyRecycler.adapter?.notifyDataSetChanged()
        fragmentBinding.tvEmpty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun requestPage(next: Int) {
        val activity = activity ?: return
        // Page 1 always passes this check. With totalPages 3 and page 3 loaded, the next scroll
        // asks for 4 and stops here.
        if (loading || (next > 1 && next > totalPages)) return
        if (!CommonFunction().isNetworkConnected(activity)) return
        loading = true
        page = next
        Repositry(activity).logHistory(page, historyType)
    }

    companion object {
        /** handleCoinHistory's entry for type "13": the FragmentFirst pages of that activity. */
        fun showCoinHistory(activity: Activity, response: CoinHistoryResponse) {
            if (activity !is FragmentActivity) return
            // The exact-class match keeps FragmentSecond, a subclass, from receiving type "13"
            // replies.
            activity.supportFragmentManager.fragments
                .filter { it.javaClass == FragmentFirst::class.java }
                .forEach { (it as FragmentFirst).showHistory(response) }
        }
    }
}

package com.valmenex

import android.app.Activity
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.privalor.cash.earning.Activity.WebviewActivity
import app.privalor.cash.earning.Activity.WithdrawHistoryActivity
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences

/**
 * Kind 1: pull-to-refresh of the web page loads the url in value again. Kind 2: paging of the
 * withdrawal history: at the end of the list the next page of the history type in value is
 * requested, up to the page count the last reply stored, and only after the previous page has
 * added rows.
 */
class RefreshScrollListener(
    private val activity: Activity,
    private val value: String?,
    private val kind: Int,
) : SwipeRefreshLayout.OnRefreshListener, NestedScrollView.OnScrollChangeListener {
    /** Row count when the last page was requested; page 1 is requested by the screen with none. */
    private var rowsAtRequest = 0

    override fun onRefresh() {
        if (kind == 1) {
            val webviewActivity = activity as WebviewActivity
            webviewActivity.webPageLoad(value, webviewActivity)
        }
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (kind != 2) return
        if (!ScrollChangeListener.isAtEnd(v, scrollY)) return
        val historyActivity = activity as WithdrawHistoryActivity
        val rows = historyActivity.items.size
        if (rows <= rowsAtRequest) return
        if (historyActivity.page >= SecureSharedPreferences().getHistoryPageNumber()) return
        rowsAtRequest = rows
        historyActivity.page++
        Repositry(historyActivity).logHistory(historyActivity.page, value.toString())
    }
}

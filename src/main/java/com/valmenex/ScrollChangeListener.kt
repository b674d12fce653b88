package com.valmenex

import androidx.core.widget.NestedScrollView
import app.privalor.cash.earning.Activity.CoinHistoryActivity
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences

/**
 * Paging of the coin history (kind 0): when the list is scrolled to its end, the next page of the
 * history type held in historyType is requested, up to the page count the last reply stored. A
 * new page is asked for only after the previous one has added rows, so one scroll gesture sends
 * one request.
 */
class ScrollChangeListener(
    private val activity: CoinHistoryActivity,
    private val historyType: String,
    private val kind: Int,
) : NestedScrollView.OnScrollChangeListener {
    /** Row count when the last page was requested; page 1 is requested by the screen with none. */
    private var rowsAtRequest = 0

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        when (kind) {
            0 -> {
                if (!isAtEnd(v, scrollY)) return
                val rows = activity.historyItems.size
                if (rows <= rowsAtRequest) return
                if (activity.page >= SecureSharedPreferences().getHistoryPageNumber()) return
                rowsAtRequest = rows
                activity.page++
                Repositry(activity).logHistory(activity.page, historyType)
            }
        }
    }

    companion object {
        /** True when the scroll position shows the bottom of the scroll view's content. */
        @JvmStatic
        fun isAtEnd(v: NestedScrollView, scrollY: Int): Boolean {
            val child = v.getChildAt(0) ?: return false
            return scrollY >= child.measuredHeight - v.measuredHeight
        }
    }
}

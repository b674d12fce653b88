package app.privalor.cash.earning.Fragment

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import app.privalor.cash.earning.Response.CoinHistoryResponse.CoinHistoryResponse

/** Second tab of the coin history for types "13" and "16": the history of type "16". */
class FragmentSecond : FragmentFirst() {
    override val historyType = "16"

    companion object {
        /** handleCoinHistory's entry for type "16". */
        fun showCoinHistory(activity: Activity, response: CoinHistoryResponse) {
            if (activity !is FragmentActivity) return
            activity.supportFragmentManager.fragments
                .filterIsInstance<FragmentSecond>()
                .forEach { it.showHistory(response) }
        }
    }
}

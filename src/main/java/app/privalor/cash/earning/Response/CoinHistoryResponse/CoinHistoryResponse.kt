package app.privalor.cash.earning.Response.CoinHistoryResponse

import com.google.gson.annotations.SerializedName

/**
 * One page of a history list. pointHisTotalPage is the number of pages the server holds for the
 * requested history type, so paging stops once the last page has been asked for.
 */
data class CoinHistoryResponse(
    @SerializedName("active")
    val active: String,
    @SerializedName("information")
    val information: String,
    @SerializedName("pointHisTotalPage")
    val pointHisTotalPage: Int,
    @SerializedName("pointHisWalletList")
    val pointHisWalletList: List<PointHisWallet>,
    @SerializedName("useridtoken")
    val useridtoken: String?
)

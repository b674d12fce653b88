package app.privalor.cash.earning.Response.GetTaskOfferResponse

import com.google.gson.annotations.SerializedName

/**
 * One page of task offers. TOTALPAGESS is the number of pages, stored so paging stops at the end.
 */
data class GetTaskOfferResponse(
    @SerializedName("active")
    val active: String,
    @SerializedName("information")
    val information: String?,
    @SerializedName("TOTALPAGESS")
    val TOTALPAGESS: Int,
    @SerializedName("taskOffers")
    val taskOffers: List<TaskOffers>,
    @SerializedName("useridtoken")
    val useridtoken: String?
)

package app.privalor.cash.earning.Response.QueryHelpTicketDetailsResponse

import com.google.gson.annotations.SerializedName

/**
 * A help ticket: QUERY is the text the user sent, REPLYQUERYS the support reply ("" when none).
 */
data class QueryHelpTicketDetailsResponse(
    @SerializedName("active")
    val active: String,
    @SerializedName("information")
    val information: String?,
    @SerializedName("QUERY")
    val QUERY: String?,
    @SerializedName("REPLYQUERYS")
    val REPLYQUERYS: String?,
    @SerializedName("useridtoken")
    val useridtoken: String?
)

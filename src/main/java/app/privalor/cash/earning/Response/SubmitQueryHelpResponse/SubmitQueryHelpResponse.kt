package app.privalor.cash.earning.Response.SubmitQueryHelpResponse

import com.google.gson.annotations.SerializedName

/**
 * Reply to a help query; TICKETPAY is the id of the ticket it created or updated.
 */
data class SubmitQueryHelpResponse(
    @SerializedName("active")
    val active: String,
    @SerializedName("information")
    val information: String,
    @SerializedName("TICKETPAY")
    val TICKETPAY: String?,
    @SerializedName("useridtoken")
    val useridtoken: String?
)

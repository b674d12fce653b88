/*
 * Task-offer details reply; RepositryCall parses it from decrypted JSON and passes it to
 * handleTaskOfferDetails.
 */
package app.privalor.cash.earning.Response.GetTaskOfferDetailsResponce

import com.google.gson.annotations.SerializedName

data class GetTaskOfferDetailsResponce(
    @SerializedName("active")
    val active: String,
    @SerializedName("information")
    val information: String?,
    @SerializedName("taskDetails")
    val taskDetails: TaskDetails,
    @SerializedName("useridtoken")
    val useridtoken: String?
)

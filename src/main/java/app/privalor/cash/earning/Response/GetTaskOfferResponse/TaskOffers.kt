package app.privalor.cash.earning.Response.GetTaskOfferResponse

import com.google.gson.annotations.SerializedName

/**
 * isShareTask is the string "1" for offers that also pay for sharing, shareTaskPoint being that
 * extra reward.
 */
data class TaskOffers(
    @SerializedName("id")
    val id: String,
    @SerializedName("icon")
    val icon: String,
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("points")
    val points: String?,
    @SerializedName("isShareTask")
    val isShareTask: String?,
    @SerializedName("shareTaskPoint")
    val shareTaskPoint: String?
)

package app.privalor.cash.earning.Response.HomeResponse

import com.google.gson.annotations.SerializedName

/**
 * An offerwall tile of the home grid; a tap opens displayNo (for example "101"-"103") with
 * sliderURL and offerId.
 */
data class HomeofferwallsGrid(
    @SerializedName("title")
    val title: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("displayNo")
    val displayNo: String?,
    @SerializedName("sliderURL")
    val sliderURL: String?,
    @SerializedName("offerId")
    val offerId: String?,
    @SerializedName("eventName")
    val eventName: String?
)

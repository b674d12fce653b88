package app.privalor.cash.earning.Response.HomeResponse

import com.google.gson.annotations.SerializedName

/**
 * A home banner. photos is an image or Lottie JSON URL; a tap opens displayNo with sliderURL and
 * offerId, logging eventName.
 */
data class SliderHome(
    @SerializedName("displayNo")
    val displayNo: String?,
    @SerializedName("photos")
    val photos: String?,
    @SerializedName("sliderURL")
    val sliderURL: String?,
    @SerializedName("offerId")
    val offerId: String?,
    @SerializedName("eventName")
    val eventName: String?
)

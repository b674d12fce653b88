package app.privalor.cash.earning.Response.HomeResponse

import com.google.gson.annotations.SerializedName

/**
 * A tile of the home bottom sheet. photos is an image or Lottie JSON URL; a tap opens displayNo
 * (a Redirect_Activity screen code) with sliderURL.
 */
data class HomebottomGrid(
    @SerializedName("title")
    val title: String?,
    @SerializedName("displayNo")
    val displayNo: String?,
    @SerializedName("sliderURL")
    val sliderURL: String?,
    @SerializedName("photos")
    val photos: String
)

package app.privalor.cash.earning.Response.HomeResponse

import com.google.gson.annotations.SerializedName

/**
 * A slide of the scan-and-pay screen: slider_image is shown, slider_link opens on tap.
 */
data class ScanAndPaySlider(
    @SerializedName("slider_image")
    val slider_image: String?,
    @SerializedName("slider_link")
    val slider_link: String?
)

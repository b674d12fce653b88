package app.privalor.cash.earning.Response.ShareOfferResponce

import com.google.gson.annotations.SerializedName

/**
 * What to share for a task offer: the message, the link and an image URL ("" for text only).
 */
data class ShareOfferResponce(
    @SerializedName("active")
    val active: String,
    @SerializedName("information")
    val information: String?,
    @SerializedName("SAVEshareMessages")
    val SAVEshareMessages: String,
    @SerializedName("SAVEshareUrls")
    val SAVEshareUrls: String?,
    @SerializedName("SAVEsharePhotos")
    val SAVEsharePhotos: String?,
    @SerializedName("useridtoken")
    val useridtoken: String?
)

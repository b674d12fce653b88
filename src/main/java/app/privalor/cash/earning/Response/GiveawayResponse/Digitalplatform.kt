package app.privalor.cash.earning.Response.GiveawayResponse

import com.google.gson.annotations.SerializedName

/**
 * A platform where giveaway codes are published; url opens it.
 */
data class Digitalplatform(
    @SerializedName("platformName")
    val platformName: String?,
    @SerializedName("platformIcon")
    val platformIcon: String?,
    @SerializedName("url")
    val url: String?
)

/*
 * Gson fills this giveaway payload from JSON, matching each property to the exact, case-sensitive
 * key in its SerializedName, such as "GivAdFailUrl" into givAdFailUrl.
 */
package app.privalor.cash.earning.Response.GiveawayResponse

import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves its non-null property null, since Gson skips Kotlin null
 * checks.
 */
data class GiveawayResponse(
    @SerializedName("active")
    val active: String,
    @SerializedName("assistVideoUrl")
    val assistVideoUrl: String,
    @SerializedName("digitalplatforms")
    val digitalplatforms: List<Digitalplatform>,
    @SerializedName("encrypt")
    val encrypt: String,
    @SerializedName("GivAdFailUrl")
    val givAdFailUrl: String,
    @SerializedName("GiveCouponCodeList")
    val giveCouponCodeList: List<GiveCouponCode>,
    @SerializedName("Givimporteant")
    val givimporteant: String,
    @SerializedName("information")
    val information: String,
    @SerializedName("useridtoken")
    val useridtoken: String
)

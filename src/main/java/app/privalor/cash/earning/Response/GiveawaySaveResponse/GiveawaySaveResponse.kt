/*
 * Gson maps the JSON reply to a giveaway save into these properties by their SerializedName keys.
 */
package app.privalor.cash.earning.Response.GiveawaySaveResponse

import com.google.gson.annotations.SerializedName

/**
 * Unlike the string fields, earningPoint is read as an Int, so a value that is not a whole number
 * fails deserialization.
 */
data class GiveawaySaveResponse(
    @SerializedName("ADSFAILS")
    val aDSFAILS: String,
    @SerializedName("active")
    val active: String,
    @SerializedName("COUPONSPOINTSUSER")
    val cOUPONSPOINTSUSER: String,
    @SerializedName("earningPoint")
    val earningPoint: Int,
    @SerializedName("encrypt")
    val encrypt: String,
    @SerializedName("information")
    val information: String,
    @SerializedName("useridtoken")
    val useridtoken: String
)

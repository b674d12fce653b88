/*
 * Carries the server's reply to saving a daily claim, decoded by Gson with every value kept as a
 * String.
 */
package app.privalor.cash.earning.Response.DailyClaimSaveResponse

import com.google.gson.annotations.SerializedName

/**
 * The JSON key TodayClaimed maps to lowercase todayClaimed. Gson sets fields reflectively, so an
 * absent key can leave a field null.
 */
data class DailyClaimSaveResponse(
    @SerializedName("active"            ) val active          : String,
    @SerializedName("adFailureUrl"      ) val adFailureUrl    : String,
    @SerializedName("currentData"       ) val currentData     : String,
    @SerializedName("encrypt"           ) val encrypt         : String,
    @SerializedName("endClaimedDay"     ) val endClaimedDay   : String,
    @SerializedName("energyPoint"       ) val energyPoint     : String,
    @SerializedName("information"       ) val information     : String,
    @SerializedName("TodayClaimed"      ) val todayClaimed    : String,
    @SerializedName("useridtoken"       ) val useridtoken     : String
)

/*
 * Gson target for the nested dailystrik object: a list of DayData entries plus two string values.
 */
package app.privalor.cash.earning.Response.DailyClaimResponse

import com.google.gson.annotations.SerializedName

data class Dailystrik(
    @SerializedName("day_data")
    val dayData: List<DayData>,
    @SerializedName("endClaimedDay")
    val endClaimedDay: String,
    @SerializedName("TodayClaimed")
    val todayClaimed: String
)

/*
 * One element of the day_data list inside dailystrik, holding its day_name and day_clamcoin as
 * strings.
 */
package app.privalor.cash.earning.Response.DailyClaimResponse

import com.google.gson.annotations.SerializedName

data class DayData(
    @SerializedName("day_clamcoin")
    val dayClamcoin: String,
    @SerializedName("day_name")
    val dayName: String
)

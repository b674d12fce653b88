/*
 * Maps a daily-claim JSON reply through Gson, binding each property to its SerializedName key;
 * dailystrik nests a Dailystrik object and every other value stays a String.
 */
package app.privalor.cash.earning.Response.DailyClaimResponse

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection, so a key missing from the JSON can leave these non-null
 * properties null.
 */
data class DailyClaimResponse(
    @SerializedName("active")
    val active: String,
    @SerializedName("dailystrik")
    val dailystrik: Dailystrik,
    @SerializedName("day_CompletedTask")
    val dayCompletedTask: String,
    @SerializedName("displayNo")
    val displayNo: String,
    @SerializedName("encrypt")
    val encrypt: String,
    @SerializedName("information")
    val information: String,
    @SerializedName("isTodayTaskCompleted")
    val isTodayTaskCompleted: String,
    @SerializedName("tasinfo")
    val tasinfo: String,
    @SerializedName("taskinfo_id")
    val taskinfoId: String,
    @SerializedName("taskshow")
    val taskshow: String,
    @SerializedName("useridtoken")
    val useridtoken: String
)

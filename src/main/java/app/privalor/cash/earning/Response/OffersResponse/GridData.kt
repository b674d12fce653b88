/*
 * Describes one grid offer entry that Gson builds from JSON; it shares Data's displayNo, Photos,
 * sliderURL and EventName keys but has no offerId, and adds reward styling and task-status fields.
 */
package app.privalor.cash.earning.Response.OffersResponse

import com.google.gson.annotations.SerializedName

/**
 * Gson matches keys exactly, so casing such as RewardbgColor must match the JSON; taskCount,
 * online and isTodayTaskCompleted are Strings, so callers must parse them.
 */
data class GridData(
    @SerializedName("displayNo")
    val displayNo: String,
    @SerializedName("FullPhotos")
    val fullPhotos: String,
    @SerializedName("iconBGColor")
    val iconBGColor: String,
    @SerializedName("isTodayTaskCompleted")
    val isTodayTaskCompleted: String,
    @SerializedName("note")
    val note: String,
    @SerializedName("online")
    val online: String,
    @SerializedName("Photos")
    val photos: String,
    @SerializedName("RewardBorder")
    val rewardBorder: String,
    @SerializedName("RewardbgColor")
    val rewardbgColor: String,
    @SerializedName("Rewardicon")
    val rewardicon: String,
    @SerializedName("RewardisViewAll")
    val rewardisViewAll: String,
    @SerializedName("RewardsubTitle")
    val rewardsubTitle: String,
    @SerializedName("Rewardtitle")
    val rewardtitle: String,
    @SerializedName("Rewardtype")
    val rewardtype: String,
    @SerializedName("sliderURL")
    val sliderURL: String,
    @SerializedName("taskCount")
    val taskCount: String,
    @SerializedName("EventName")
    val eventName: String
)

/*
 * Holds one reward section of an offers response, filled by Gson from JSON, where each property
 * reads the key named in its SerializedName annotation. Several keys differ in case from their
 * properties, such as "Photos" and "RewardbgColor", so renaming a property is safe but changing an
 * annotation changes which JSON key is read.
 */
package app.privalor.cash.earning.Response.OffersResponse

import com.google.gson.annotations.SerializedName

/**
 * Counts, flags and colours all arrive as strings, so callers must parse them. Gson sets fields by
 * reflection, so a key missing from the JSON can leave a non-null property holding null.
 */
data class RewardDataForm(
    @SerializedName("columnCount")
    val columnCount: String,
    @SerializedName("data")
    val data: List<Data>,
    @SerializedName("displayNo")
    val displayNo: String,
    @SerializedName("gridData")
    val gridData: List<GridData>,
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
    @SerializedName("RewarddisplayPhotos")
    val rewarddisplayPhotos: String,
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
    val sliderURL: String
)

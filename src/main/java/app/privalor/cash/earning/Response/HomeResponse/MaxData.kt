/*
 * Gson fills these fields from a JSON object by matching each @SerializedName key, and it reads
 * "day_data" into a nested list of DayData. Every other value arrives as text, even counts and
 * flags such as columnCount or isActive, so callers must parse them.
 */
package app.privalor.cash.earning.Response.HomeResponse

import com.google.gson.annotations.SerializedName

/**
 * Gson can build objects without calling this constructor, so a key missing from the JSON leaves
 * its property null despite the non-null type. Key case matters, so "HOMEtitle" and "title" fill
 * separate properties.
 */
data class MaxData(
    @SerializedName("bgColor") val bgColor: String,
    @SerializedName("columnCount") val columnCount: String,
    @SerializedName("day_data") val dayData: ArrayList<DayData>,
    @SerializedName("displayImage") val displayImage: String,
    @SerializedName("displayNo") val displayNo: String,
    @SerializedName("HOMEbgColor") val hOMEbgColor: String,
    @SerializedName("HOMEiconBGColor") val hOMEiconBGColor: String,
    @SerializedName("HOMEisBorder") val hOMEisBorder: String,
    @SerializedName("HOMEisViewAll") val hOMEisViewAll: String,
    @SerializedName("HOMEtitle") val hOMEtitle: String,
    @SerializedName("HOMEtype") val hOMEtype: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("iconBGColor") val iconBGColor: String,
    @SerializedName("isActive") val isActive: String,
    @SerializedName("isBorder") val isBorder: String,
    @SerializedName("isTodayTaskCompleted") val isTodayTaskCompleted: String,
    @SerializedName("isViewAll") val isViewAll: String,
    @SerializedName("note") val note: String,
    @SerializedName("offerId") val offerId: String,
    @SerializedName("Photos") val photos: String,
    @SerializedName("screenNo") val screenNo: String,
    @SerializedName("sliderURL") val sliderURL: String,
    @SerializedName("subTitle") val subTitle: String,
    @SerializedName("title") val title: String
)

/*
 * Maps one JSON object, field by field, onto a Kotlin data class that Gson fills through the
 * SerializedName keys, and no parsing logic runs here.
 */
package app.privalor.cash.earning.Response.HomeResponse

import com.google.gson.annotations.SerializedName

/**
 * Gson matches each JSON key exactly as written in its SerializedName, including mixed case such
 * as "God_id" or "HOMEtitle", so a Kotlin property can be renamed freely but the key string
 * cannot. Every value is typed String, even flags like isActive and counts like taskCount, so
 * callers must convert them, e.g. taskCount "3" to 3. Gson can build this class without its
 * constructor, so a key absent from the JSON may leave its non-null property null.
 */
data class DayData(
    @SerializedName("active")
    val active: String,

    @SerializedName("bgColor")
    val bgColor: String,

    @SerializedName("displayNo")
    val displayNo: String,

    @SerializedName("God_id")
    val godId: String,

    @SerializedName("offerId")
    val offerId: String,

    @SerializedName("HOMEbgColor")
    val hOMEbgColor: String,

    @SerializedName("HOMEtitle")
    val hOMEtitle: String,

    @SerializedName("HOMEtype")
    val hOMEtype: String,

    @SerializedName("HomeMoreInfo")
    val homeMoreInfo: String,

    @SerializedName("Homeicon")
    val homeicon: String,

    @SerializedName("HomequickPoints")
    val homequickPoints: String,

    @SerializedName("homequickdelay")
    val homequickdelay: String,

    @SerializedName("Homequickentrudate")
    val homequickentrudate: String,

    @SerializedName("icon")
    val icon: String,

    @SerializedName("iconBGColor")
    val iconBGColor: String,

    @SerializedName("isActive")
    val isActive: String,

    @SerializedName("isBorder")
    val isBorder: String,

    @SerializedName("isTodayTaskCompleted")
    val isTodayTaskCompleted: String,

    @SerializedName("isViewAll")
    val isViewAll: String,

    @SerializedName("note")
    val note: String,

    @SerializedName("Photos")
    val photos: String,

    @SerializedName("sliderURL")
    val sliderURL: String,

    @SerializedName("subTitle")
    val subTitle: String,

    @SerializedName("taskCount")
    val taskCount: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("EventName")
    val EventName: String
)

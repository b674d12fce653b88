/*
 * Holds the dialog record that Gson reads from the homeDialog object of an offers response, one
 * String per JSON key.
 */
package app.privalor.cash.earning.Response.OffersResponse

import com.google.gson.annotations.SerializedName

/**
 * Flags and dates stay Strings, so callers must parse isActive, isForce, startDate and endDate
 * themselves; an absent key can leave a property null.
 */
data class HomeDialog(
    @SerializedName("appOpen")
    val appOpen: String,
    @SerializedName("btnName")
    val btnName: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("endDate")
    val endDate: String,
    @SerializedName("entryDate")
    val entryDate: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("isActive")
    val isActive: String,
    @SerializedName("isForce")
    val isForce: String,
    @SerializedName("offerId")
    val offerId: String,
    @SerializedName("packagename")
    val packagename: String,
    @SerializedName("screenNo")
    val screenNo: String,
    @SerializedName("startDate")
    val startDate: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("url")
    val url: String
)

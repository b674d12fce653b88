/*
 * Describes one offer item that Gson fills from JSON, matching each annotated key, including
 * capitalised ones such as Photos, to a String property.
 */
package app.privalor.cash.earning.Response.OffersResponse

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("displayNo")
    val displayNo: String,
    @SerializedName("Photos")
    val photos: String,
    @SerializedName("sliderURL")
    val sliderURL: String,
    @SerializedName("offerId")
    val offerId: String,
    @SerializedName("EventName")
    val eventName: String
)

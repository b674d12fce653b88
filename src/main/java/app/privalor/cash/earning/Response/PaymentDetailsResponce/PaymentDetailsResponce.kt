/*
 * Gson model of the reply that carries one withdrawal as INFOPayment, which stays null when that
 * key is missing, plus the INFOShareText and INFOUpiPhotos strings.
 */
package app.privalor.cash.earning.Response.PaymentDetailsResponce

import com.google.gson.annotations.SerializedName

data class PaymentDetailsResponce(
    @SerializedName("active")
    val active: String,
    @SerializedName("information")
    val information: String?,
    @SerializedName("INFOPayment")
    val INFOPayment: InfoPayment?,
    @SerializedName("INFOShareText")
    val INFOShareText: String?,
    @SerializedName("INFOUpiPhotos")
    val INFOUpiPhotos: String?,
    @SerializedName("useridtoken")
    val useridtoken: String?
)

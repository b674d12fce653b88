package app.privalor.cash.earning.Response.PaymentDetailsResponce

import com.google.gson.annotations.SerializedName

/**
 * One withdrawal. isDeliverd: "1" success, "0" pending, anything else failed. entryDate is
 * "yyyy-MM-dd HH:mm:ss"; INFOAmount is the money paid out, points the coins it cost.
 */
data class InfoPayment(
    @SerializedName("isDeliverd")
    val isDeliverd: String?,
    @SerializedName("emailID")
    val emailID: String?,
    @SerializedName("txnID")
    val txnID: String?,
    @SerializedName("entryDate")
    val entryDate: String?,
    @SerializedName("INFOAmount")
    val INFOAmount: String?,
    @SerializedName("points")
    val points: String?
)

package app.privalor.cash.earning.Response.UPIValidateResponce

import com.google.gson.annotations.SerializedName

/**
 * A validated UPI payee and the payment limits. The four amounts are whole rupees sent as
 * strings of digits: the prefilled amount, the minimum, the fee in coins, and the amount below
 * which that fee applies.
 */
data class UPIValidateResponce(
    @SerializedName("active")
    val active: String,
    @SerializedName("information")
    val information: String,
    @SerializedName("validUpiId")
    val validUpiId: String?,
    @SerializedName("validRecipientName")
    val validRecipientName: String?,
    @SerializedName("validUpiPhotos")
    val validUpiPhotos: String?,
    @SerializedName("homeNote")
    val homeNote: String?,
    @SerializedName("validPaymentAmount")
    val validPaymentAmount: String?,
    @SerializedName("validMinPayAmount")
    val validMinPayAmount: String?,
    @SerializedName("validExtraCharge")
    val validExtraCharge: String?,
    @SerializedName("minPayAmountForCharges")
    val minPayAmountForCharges: String?,
    @SerializedName("useridtoken")
    val useridtoken: String?
)

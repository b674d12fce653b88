package app.privalor.cash.earning.Response.WalletResponse

import com.google.gson.annotations.SerializedName

/**
 * Wallet refresh: earningPoint is the current balance. isSubmitEvent "1" asks the app to log
 * firstEventName once.
 */
data class WalletResponse(
    @SerializedName("active")
    val active: String?,
    @SerializedName("earningPoint")
    val earningPoint: String?,
    @SerializedName("isSubmitEvent")
    val isSubmitEvent: String?,
    @SerializedName("firstEventName")
    val firstEventName: String?,
    @SerializedName("useridtoken")
    val useridtoken: String?
)

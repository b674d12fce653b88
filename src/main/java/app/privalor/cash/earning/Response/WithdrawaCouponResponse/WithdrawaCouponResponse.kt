package app.privalor.cash.earning.Response.WithdrawaCouponResponse

import com.google.gson.annotations.SerializedName

/**
 * Reply to a redeem request; earningPoint is the balance after it.
 */
data class WithdrawaCouponResponse(
    @SerializedName("active")
    val active: String,
    @SerializedName("information")
    val information: String?,
    @SerializedName("earningPoint")
    val earningPoint: String?,
    @SerializedName("useridtoken")
    val useridtoken: String?
)

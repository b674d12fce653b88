/*
 * Holds one element of the WithdrawType array in a withdrawal type reply. Gson reads each property
 * from the Wid-prefixed key named in its annotation.
 */
package app.privalor.cash.earning.Response.WithdrawalTypeResponse

import com.google.gson.annotations.SerializedName

/**
 * All six values, flags included, are kept as raw strings.
 */
data class WithdrawType(
    @SerializedName("WidActive")
    val widActive: String,
    @SerializedName("WidBackground")
    val widBackground: String,
    @SerializedName("WidLgo")
    val widLgo: String,
    @SerializedName("WidNote")
    val widNote: String,
    @SerializedName("WidTitle")
    val widTitle: String,
    @SerializedName("WidType")
    val widType: String
)

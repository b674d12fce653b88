/*
 * Describes the withdrawal type reply that Gson builds from JSON, with keys matched exactly as
 * annotated.
 */
package app.privalor.cash.earning.Response.WithdrawalTypeResponse

import com.google.gson.annotations.SerializedName

/**
 * The WithdrawType array maps to a list holding one WithdrawType per JSON element. The other
 * fields stay raw strings.
 */
data class WithdrawalTypeResponse(
    @SerializedName("active")
    val active: String,
    @SerializedName("encrypt")
    val encrypt: String,
    @SerializedName("information")
    val information: String,
    @SerializedName("WidAdFailUrl")
    val widAdFailUrl: String,
    @SerializedName("WithdrawType")
    val withdrawType: List<WithdrawType>,
    @SerializedName("useridtoken")
    val useridtoken: String
)

/*
 * Describes the JSON body of a withdrawal type list reply for Gson to fill. Each property is bound
 * by @SerializedName to its exact key, so property names can change but the quoted keys must match
 * the server's.
 */
package app.privalor.cash.earning.Response.WithdrawalTypeListResponse

import com.google.gson.annotations.SerializedName

/**
 * Each element of the REDDempayouts array becomes one REDDempayout. Every other value stays the
 * raw String sent. Gson sets fields by reflection, so a missing key can leave a non-null property
 * holding null.
 */
data class WithdrawalTypeListResponse(
    @SerializedName("active")
    val active: String,
    @SerializedName("encrypt")
    val encrypt: String,
    @SerializedName("information")
    val information: String,
    @SerializedName("REDDEAdFailUrl")
    val rEDDEAdFailUrl: String,
    @SerializedName("REDDECountry")
    val rEDDECountry: String,
    @SerializedName("REDDERateus")
    val rEDDERateus: String,
    @SerializedName("REDDETigerInApp")
    val rEDDETigerInApp: String,
    @SerializedName("REDDempayouts")
    val rEDDempayouts: List<REDDempayout>,
    @SerializedName("useridtoken")
    val useridtoken: String
)

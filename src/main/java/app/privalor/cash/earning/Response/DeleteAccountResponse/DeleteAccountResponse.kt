/*
 * Carries the server's reply to an account deletion as three String fields that Gson fills from
 * matching JSON keys.
 */
package app.privalor.cash.earning.Response.DeleteAccountResponse

import com.google.gson.annotations.SerializedName

data class DeleteAccountResponse(
    @SerializedName("encrypt"     ) val encrypt     : String,
    @SerializedName("information" ) val information : String,
    @SerializedName("active" ) val active : String
)

/*
 * Holds one String read from or written to the JSON key encrypt.
 */
package app.privalor.cash.earning.Response.Encrypt

import com.google.gson.annotations.SerializedName

data class Encrypt(
    @SerializedName("encrypt"   ) var encrypt : String
)

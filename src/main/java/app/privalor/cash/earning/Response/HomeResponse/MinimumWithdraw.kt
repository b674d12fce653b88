/*
 * Gson target for a four-key JSON object, with points and amount kept as unparsed strings.
 */
package app.privalor.cash.earning.Response.HomeResponse

import com.google.gson.annotations.SerializedName

data class MinimumWithdraw(
    @SerializedName("points") val points: String,
    @SerializedName("amount") val amount: String,
    @SerializedName("title") val title: String,
    @SerializedName("screenNo") val screenNo: String

)

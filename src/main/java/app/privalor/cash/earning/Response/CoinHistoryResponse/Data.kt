package app.privalor.cash.earning.Response.CoinHistoryResponse

import com.google.gson.annotations.SerializedName

/**
 * A user row of a history list (for example a referred user); entryDate is "yyyy-MM-dd HH:mm:ss".
 */
data class Data(
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("entryDate")
    val entryDate: String?
)

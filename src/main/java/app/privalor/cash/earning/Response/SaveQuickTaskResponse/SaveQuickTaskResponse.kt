package app.privalor.cash.earning.Response.SaveQuickTaskResponse

import com.google.gson.annotations.SerializedName

/**
 * Reply to a completed quick task. The refreshed user token comes in UTID here; earningPoint is
 * the balance after the reward.
 */
data class SaveQuickTaskResponse(
    @SerializedName("active")
    val active: String,
    @SerializedName("information")
    val information: String,
    @SerializedName("earningPoint")
    val earningPoint: String?,
    @SerializedName("UTID")
    val UTID: String?
)

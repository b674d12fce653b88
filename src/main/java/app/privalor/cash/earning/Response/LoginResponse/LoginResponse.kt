package app.privalor.cash.earning.Response.LoginResponse

import com.google.gson.annotations.SerializedName

/**
 * Reply to the sign-in request. isInitSolarEngine is the SolarEngine on/off flag (1 = on),
 * isNewRegistration is 1 for a newly created account.
 */
data class LoginResponse(
    @SerializedName("active")
    val active: String,
    @SerializedName("information")
    val information: String,
    @SerializedName("isInitSolarEngine")
    val isInitSolarEngine: Int,
    @SerializedName("isNewRegistration")
    val isNewRegistration: Int,
    @SerializedName("userlist")
    val userlist: Userlist,
    @SerializedName("useridtoken")
    val useridtoken: String?
)

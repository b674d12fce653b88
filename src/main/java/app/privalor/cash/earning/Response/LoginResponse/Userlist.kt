package app.privalor.cash.earning.Response.LoginResponse

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user. infoid is the user id sent with every request; the app also keeps this
 * object as JSON under the "UserData" preference.
 */
data class Userlist(
    @SerializedName("infoid")
    val infoid: String?,
    @SerializedName("useridtoken")
    val useridtoken: String?,
    @SerializedName("userfname")
    val userfname: String?,
    @SerializedName("userlname")
    val userlname: String?,
    @SerializedName("usermail")
    val usermail: String?,
    @SerializedName("usernumber")
    val usernumber: String?,
    @SerializedName("userpic")
    val userpic: String?,
    @SerializedName("earningPoint")
    val earningPoint: String?
)

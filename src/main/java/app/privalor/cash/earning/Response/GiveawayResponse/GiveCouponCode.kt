package app.privalor.cash.earning.Response.GiveawayResponse

import com.google.gson.annotations.SerializedName

/**
 * One giveaway code row. buttonName, when not blank, shows an action button that opens screenNo
 * (with url) through Redirect_Activity.
 */
data class GiveCouponCode(
    @SerializedName("digitalicon")
    val digitalicon: String?,
    @SerializedName("couponTitle")
    val couponTitle: String?,
    @SerializedName("couponMoreInfo")
    val couponMoreInfo: String?,
    @SerializedName("giveCouponCode")
    val giveCouponCode: String?,
    @SerializedName("buttonName")
    val buttonName: String?,
    @SerializedName("screenNo")
    val screenNo: String?,
    @SerializedName("url")
    val url: String?
)

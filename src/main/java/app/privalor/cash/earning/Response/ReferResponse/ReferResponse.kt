/*
 * Holds one JSON object that Gson maps into read-only String properties, each tied to its exact
 * JSON key by SerializedName, so a Kotlin property name may differ from its key (as with the
 * capitalised REFERAL keys) without affecting parsing.
 */
package app.privalor.cash.earning.Response.ReferResponse

import com.google.gson.annotations.SerializedName

/**
 * Every value, even those named as points, incomes or counts, stays a String, so callers must
 * parse numbers themselves. Gson fills the fields by reflection, so a key missing from the JSON
 * can leave a property null despite its non-null type.
 */
data class ReferResponse(
    @SerializedName("active") val active: String,
    @SerializedName("btnName") val btnName: String,
    @SerializedName("displayMessage") val displayMessage: String,
    @SerializedName("displayTitle") val displayTitle: String,
    @SerializedName("earningPoint") val earningPoint: String,
    @SerializedName("encrypt") val encrypt: String,
    @SerializedName("information") val information: String,
    @SerializedName("REFERALAdFailUrl") val rEFERALAdFailUrl: String,
    @SerializedName("REFERALBGColor") val rEFERALBGColor: String,
    @SerializedName("REFERALbtnTextColor") val rEFERALbtnTextColor: String,
    @SerializedName("REFERALinviteLabelTextColor") val rEFERALinviteLabelTextColor: String,
    @SerializedName("REFERALinviteTextColor") val rEFERALinviteTextColor: String,
    @SerializedName("REFERALisshowhelp") val rEFERALisshowhelp: String,
    @SerializedName("REFERALtextColor") val rEFERALtextColor: String,
    @SerializedName("referIncome") val referIncome: String,
    @SerializedName("referralCode") val referralCode: String,
    @SerializedName("referralLink") val referralLink: String,
    @SerializedName("shareImage") val shareImage: String,
    @SerializedName("shareMessage") val shareMessage: String,
    @SerializedName("shareMessageTelegram") val shareMessageTelegram: String,
    @SerializedName("shareMessageWhatsApp") val shareMessageWhatsApp: String,
    @SerializedName("totalReferralIncome") val totalReferralIncome: String,
    @SerializedName("totalReferrals") val totalReferrals: String,
    @SerializedName("useridtoken") val useridtoken: String
)

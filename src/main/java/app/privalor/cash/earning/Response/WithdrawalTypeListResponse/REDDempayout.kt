package app.privalor.cash.earning.Response.WithdrawalTypeListResponse

import com.google.gson.annotations.SerializedName

/**
 * One payout option of a withdrawal type. Gson fills these fields by reflection, so a key missing
 * from the JSON leaves a non-null property holding null.
 */
data class REDDempayout(
    @SerializedName("godId")
    val godId: String,
    @SerializedName("REDDEType")
    val rEDDEType: String,
    @SerializedName("REDDETitle")
    val rEDDETitle: String,
    @SerializedName("REDDEIcon")
    val rEDDEIcon: String,
    @SerializedName("REDDELable")
    val rEDDELable: String,
    @SerializedName("REDDEHintName")
    val rEDDEHintName: String,
    @SerializedName("REDDEMinPoint")
    val rEDDEMinPoint: String,
    @SerializedName("REDDEAmount")
    val rEDDEAmount: String,
    @SerializedName("REDDERegxPatten")
    val rEDDERegxPatten: String
)

/*
 * One entry of a task offer's tncList, parsed from "steps".
 */
package app.privalor.cash.earning.Response.GetTaskOfferDetailsResponce

import com.google.gson.annotations.SerializedName

data class Tnc(
    @SerializedName("steps")
    val steps: String
)

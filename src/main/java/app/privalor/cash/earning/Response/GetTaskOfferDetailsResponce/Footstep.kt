/*
 * One step line of a task offer, parsed from "steps".
 */
package app.privalor.cash.earning.Response.GetTaskOfferDetailsResponce

import com.google.gson.annotations.SerializedName

data class Footstep(
    @SerializedName("steps")
    val steps: String
)

/*
 * Gson maps the JSON key "my-data-item" into one nullable string.
 */
package app.privalor.cash.earning.Response.Notification

import com.google.gson.annotations.SerializedName

data class PushMessagePayload(
    @SerializedName("my-data-item")
    val myDataItem: String?
)

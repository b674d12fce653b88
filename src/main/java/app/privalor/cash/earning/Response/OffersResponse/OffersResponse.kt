/*
 * Top-level model that Gson builds from the offers reply, nesting one HomeDialog and a list of
 * RewardDataForm entries beside String flags and values.
 */
package app.privalor.cash.earning.Response.OffersResponse

import com.google.gson.annotations.SerializedName

/**
 * Several JSON keys start with a capital letter, so the annotations, not the property names,
 * decide which key fills each property.
 */
data class OffersResponse(
    @SerializedName("active")
    val active: String,
    @SerializedName("encrypt")
    val encrypt: String,
    @SerializedName("homeDialog")
    val homeDialog: HomeDialog,
    @SerializedName("information")
    val information: String,
    @SerializedName("RewardAdFailUrl")
    val rewardAdFailUrl: String,
    @SerializedName("RewardDataForm")
    val rewardDataForm: List<RewardDataForm>,
    @SerializedName("RewardGiveawayCode")
    val rewardGiveawayCode: String,
    @SerializedName("RewardShowAdjoeLeaderboardIcon")
    val rewardShowAdjoeLeaderboardIcon: String,
    @SerializedName("todayCompletedTask")
    val todayCompletedTask: String,
    @SerializedName("TodayHomeTaskDone")
    val todayHomeTaskDone: String,
    @SerializedName("useridtoken")
    val useridtoken: String
)

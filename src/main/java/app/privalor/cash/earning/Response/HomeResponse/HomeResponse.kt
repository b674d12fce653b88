/*
 * Models one JSON object as a Kotlin data class that Gson fills in through the @SerializedName
 * keys, with no logic of its own. Callers read its fields after parsing. Plain values arrive as
 * nullable strings, even yes/no flags, counts and screen numbers, so callers must compare or parse
 * the text. Only scanAndPayMax and isInitSolarEngine are typed as nullable Int. Lists of nested
 * element types and the single homeDialog object are built by Gson from the matching JSON arrays
 * and object.
 */
package app.privalor.cash.earning.Response.HomeResponse

import app.privalor.cash.earning.Response.OffersResponse.HomeDialog
import com.google.gson.annotations.SerializedName

data class HomeResponse(
    @SerializedName("wrongEarningPoint")
    var wrongEarningPoint: String? = null,
    @SerializedName("ApkInstallTrack")
    var ApkInstallTrack: String? = null,
    @SerializedName("packageId")
    var packageId: String? = null,
    @SerializedName("shell_id")
    var shellId: String? = null,
    @SerializedName("NextWithdrawPayment")
    var NextWithdrawPayment: String? = null,
    @SerializedName("SliderHome")
    var SliderHome: ArrayList<SliderHome> = ArrayList(),


    @SerializedName("MaxDataList")
    var MaxDataList: java.util.ArrayList<MaxData> = ArrayList(),


    @SerializedName("HomeofferwallsGrid")
    var HomeofferwallsGrid: ArrayList<HomeofferwallsGrid> = ArrayList(),

    @SerializedName("minimumWithdraw")
    var MinimumWithdraw: MinimumWithdraw? = null,
    @SerializedName("homeOffersTitle")
    var homeOffersTitle: String? = null,
    @SerializedName("adFailureUrl")
    var adFailureUrl: String? = null,
    @SerializedName("earningPoint")
    var earningPoint: String? = null,
    @SerializedName("displayWelcomeBonusPopup")
    var displayWelcomeBonusPopup: String? = null,
    @SerializedName("welcomeBonusHome")
    var welcomeBonusHome: String? = null,
    @SerializedName("scanPointsValue")
    var scanPointsValue: String? = null,
    @SerializedName("aboutUsUrlHome")
    var aboutUsUrlHome: String? = null,

    @SerializedName("scanAndPaySlider")
    var scanAndPaySlider:ArrayList<ScanAndPaySlider> = ArrayList(),
    @SerializedName("privacyPolicyUrlHome")
    var privacyPolicyUrlHome: String? = null,
    @SerializedName("termsAndConditionsUrlHome")
    var termsAndConditionsUrlHome: String? = null,
    @SerializedName("adFailureUrlHome")
    var adFailureUrlHome: String? = null,
    @SerializedName("currentDateData")
    var currentDateData: String? = null,
    @SerializedName("applicationNewName")
    var applicationNewName: String? = null,
    @SerializedName("applicationUrlHome")
    var applicationUrlHome: String? = null,
    @SerializedName("forceUpdateEnabled")
    var forceUpdateEnabled: String? = null,
    @SerializedName("updateMessageHome")
    var updateMessageHome: String? = null,
    @SerializedName("socialTelegramUrl")
    var socialTelegramUrl: String? = null,
    @SerializedName("socialYouTubeUrl")
    var socialYouTubeUrl: String? = null,
    @SerializedName("socialInstagramUrl")
    var socialInstagramUrl: String? = null,
    @SerializedName("socialFBUrl")
    var socialFBUrl: String? = null,
    @SerializedName("celebrationAnimationUrl")
    var celebrationAnimationUrl: String? = null,
    @SerializedName("accountDeletionMenu")
    var accountDeletionMenu: String? = null,
    @SerializedName("giveawayCodeHome")
    var giveawayCodeHome: String? = null,
    @SerializedName("coinPointValue")
    var coinPointValue: String? = null,
    @SerializedName("giveawayCode")
    var giveawayCode: String? = null,
    @SerializedName("CouponCodes")
    var CouponCodes: String? = null,
    @SerializedName("bannerAdId")
    var bannerAdId: ArrayList<String> = ArrayList(),
    @SerializedName("interstitialAdId")
    var interstitialAdId: ArrayList<String> = ArrayList(),
    @SerializedName("rewardedAdId")
    var rewardedAdId: ArrayList<String> = ArrayList(),
    @SerializedName("appOpenAdId")
    var appOpenAdId: ArrayList<String> = ArrayList(),

    @SerializedName("nativeAdId")
    var nativeAdId: ArrayList<String> = ArrayList(),
    @SerializedName("smallNativeAdId")
    var smallNativeAdId: ArrayList<String> = ArrayList(),

    @SerializedName("HomebottomGrid")
    var HomebottomGrid: ArrayList<HomebottomGrid> = ArrayList(),
    @SerializedName("homebottomGridTitle")
    var homebottomGridTitle: String? = null,
    @SerializedName("HomebottomGridDesc")
    var homebottomGridDesc: String? = null,
    @SerializedName("HomebottomGridSpan")
    var homebottomGridSpan: String? = null,
    @SerializedName("bottomSheetVisibility")
    var bottomSheetVisibility: String? = null,
    @SerializedName("appLovinAdsDisplay")
    var appLovinAdsDisplay: String? = null,
    @SerializedName("showUpEveryTime")
    var showUpEveryTime: String? = null,
    @SerializedName("earnpointscreennumber")
    var earnpointscreennumber: String? = null,

    @SerializedName("homeDialog")
    var homeDialog: HomeDialog? = null,

    @SerializedName("scanAndPayVisible")
    var scanAndPayVisible: String? = null,
    @SerializedName("scanAndPayMax")
    var scanAndPayMax: Int? = null,
    @SerializedName("scanAndPayDisplayNumber")
    var scanAndPayDisplayNumber: String? = null,
    @SerializedName("floatFooterScanAndPayVisibility")
    var floatFooterScanAndPayVisibility: String? = null,
    @SerializedName("poweredByImageDisplay")
    var poweredByImageDisplay: String? = null,
    @SerializedName("isKYCApproved")
    var isKYCApproved: String? = null,
    @SerializedName("appPrizeDisplay")
    var appPrizeDisplay: String? = null,
    @SerializedName("appPrizeCountryLocale")
    var appPrizeCountryLocale: String? = null,
    @SerializedName("whatsAppAuthDisplay")
    var whatsAppAuthDisplay: String? = null,
    @SerializedName("footerTaskIconDisplay")
    var footerTaskIconDisplay: String? = null,
    @SerializedName("footerTaskVisibility")
    var footerTaskVisibility: String? = null,
    @SerializedName("pubScaleDisplay")
    var pubScaleDisplay: String? = null,
    @SerializedName("adJumpDisplay")
    var adJumpDisplay: String? = null,
    @SerializedName("offerToroAppId")
    var offerToroAppId: String? = null,
    @SerializedName("offerToroSecretKey")
    var offerToroSecretKey: String? = null,
    @SerializedName("offerToroDisplay")
    var offerToroDisplay: String? = null,
    @SerializedName("playtimeSDKDisplay")
    var playtimeSDKDisplay: String? = null,
    @SerializedName("isInitSolarEngine")
    var isInitSolarEngine: Int? = null,
    @SerializedName("hotOffersVisible")
    var hotOffersVisible: String? = null,
    @SerializedName("adjoeHashKey")
    var adjoeHashKey: String? = null,
    @SerializedName("showAdjoeLeaderboardIcon")
    var showAdjoeLeaderboardIcon: String? = null,
    @SerializedName("hotOffersScreenNumber")
    var hotOffersScreenNumber: String? = null,
    @SerializedName("hotOffersUrl")
    var hotOffersUrl: String? = null,
    @SerializedName("hotOfferEventName")
    var hotOfferEventName: String? = null,
    @SerializedName("taskVisible")
    var taskVisible: String? = null,
    @SerializedName("taskVisibleScreenNumber")
    var taskVisibleScreenNumber: String? = null,
    @SerializedName("information")
    var information: String? = null,
    @SerializedName("active")
    var active: String? = null,
    @SerializedName("useridtoken")
    var useridtoken: String? = null,
    @SerializedName("encrypt")
    var encrypt: String? = null,
    @SerializedName("revenue")
    var revenue: String? = null,
    @SerializedName("currencyName")
    var currencyName: String? = null,

    @SerializedName("firstEventName")
    var firstEventName: String? = null,
    @SerializedName("Homenofity")
    var Homenofity: String? = null,
    @SerializedName("offerwallsnofity")
    var offerwallsnofity: String? = null,
    @SerializedName("offersnofity")
    var offersnofity: String? = null,
    @SerializedName("walletnofity")
    var walletnofity: String? = null,
    @SerializedName("Profilenofity")
    var Profilenofity: String? = null,
    @SerializedName("isSubmitEvent")
    var isSubmitEvent: String? = null,
)

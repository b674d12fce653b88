/*
 * Routes each decoded server reply to the screen that made the call. Each handler first stores any
 * refreshed user token, then switches on the reply's `active` status string. Error statuses show a
 * dialog with the reply's `information`. Success statuses cast the held activity to the expected
 * screen type and hand the reply over. Status "5" clears the session, restarts, and finishes the
 * task's activities. Exceptions, including a failed cast when the activity is not the expected
 * screen, are swallowed. Every handler except handlePaymentStatus, handleScanAndPay and
 * handleWallet dismisses the shared `Loding.dialog` in a finally block, so the loader closes
 * whatever the outcome.
 */
package app.privalor.cash.earning.Repositry

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.core.app.ActivityCompat

import app.privalor.cash.earning.Activity.CoinHistoryActivity
import app.privalor.cash.earning.Activity.ContactUsActivity
import app.privalor.cash.earning.Activity.DailyClaimActivity
import app.privalor.cash.earning.Activity.GiveawayActivity
import app.privalor.cash.earning.Activity.HomeActivity
import app.privalor.cash.earning.Activity.MyTransactionActivity
import app.privalor.cash.earning.Activity.OffersActivity
import app.privalor.cash.earning.Activity.PaymentDetailsActivity
import app.privalor.cash.earning.Activity.ProfileActivity
import app.privalor.cash.earning.Activity.ReferActivity
import app.privalor.cash.earning.Activity.ScanActivity
import app.privalor.cash.earning.Activity.ScanAndPayActivity
import app.privalor.cash.earning.Activity.TaskOfferActivity
import app.privalor.cash.earning.Activity.TaskOfferDetailsActivity
import app.privalor.cash.earning.Activity.WithdrawHistoryActivity
import app.privalor.cash.earning.Activity.WithdrawTypeActivity
import app.privalor.cash.earning.Activity.WithdrawalTypeListActivity
import app.privalor.cash.earning.AppController.AppController
import app.privalor.cash.earning.CommonClass.AesCipher
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.CommonClass.Loding
import app.privalor.cash.earning.Fragment.FragmentFirst
import app.privalor.cash.earning.Fragment.FragmentSecond
import app.privalor.cash.earning.Response.CoinHistoryResponse.CoinHistoryResponse
import app.privalor.cash.earning.Response.DailyClaimResponse.DailyClaimResponse
import app.privalor.cash.earning.Response.DailyClaimSaveResponse.DailyClaimSaveResponse
import app.privalor.cash.earning.Response.DeleteAccountResponse.DeleteAccountResponse
import app.privalor.cash.earning.Response.GetTaskOfferDetailsResponce.GetTaskOfferDetailsResponce
import app.privalor.cash.earning.Response.GetTaskOfferResponse.GetTaskOfferResponse
import app.privalor.cash.earning.Response.GiveawayResponse.GiveawayResponse
import app.privalor.cash.earning.Response.GiveawaySaveResponse.GiveawaySaveResponse
import app.privalor.cash.earning.Response.HomeResponse.HomeResponse
import app.privalor.cash.earning.Response.LoginResponse.LoginResponse
import app.privalor.cash.earning.Response.OffersResponse.OffersResponse
import app.privalor.cash.earning.Response.OffersResponse.RewardDataForm
import app.privalor.cash.earning.Response.PaymentDetailsResponce.PaymentDetailsResponce
import app.privalor.cash.earning.Response.PaymentStatusResponse.PaymentStatusResponse
import app.privalor.cash.earning.Response.QueryHelpTicketDetailsResponse.QueryHelpTicketDetailsResponse
import app.privalor.cash.earning.Response.ReferResponse.ReferResponse
import app.privalor.cash.earning.Response.SaveQuickTaskResponse.SaveQuickTaskResponse
import app.privalor.cash.earning.Response.ScanAndPayResponce.ScanAndPayResponce
import app.privalor.cash.earning.Response.ShareOfferResponce.ShareOfferResponce
import app.privalor.cash.earning.Response.SubmitQueryHelpResponse.SubmitQueryHelpResponse
import app.privalor.cash.earning.Response.UPIValidateResponce.UPIValidateResponce
import app.privalor.cash.earning.Response.WalletResponse.WalletResponse
import app.privalor.cash.earning.Response.WithdrawaCouponResponse.WithdrawaCouponResponse
import app.privalor.cash.earning.Response.WithdrawalTypeListResponse.WithdrawalTypeListResponse
import app.privalor.cash.earning.Response.WithdrawalTypeResponse.WithdrawalTypeResponse
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences

import com.google.gson.Gson
import com.valmenex.ValmeNex

import retrofit2.Response

/**
 * One instance wraps one reply and the activity that issued the request. Every handler casts that
 * activity to a concrete screen, so a handler must only be called for replies started from that
 * screen; otherwise the cast throws and the catch silently drops the reply. `historyType` picks
 * the target screen in handleCoinHistory, and `ticketId` decides feedback logging in
 * handleSubmitQueryHelp.
 */
class RepositryResponse(
    private val activity: Activity,
    private val response: Response<*>,
    private val apiType: String,
    private val historyType: String,
    private val ticketId: String
) {
    private val aesCipher:AesCipher= AesCipher()
    /**
     * On status "1" or "2", stores the reply's total page count and then picks the display target
     * by `historyType`. For example, "13" goes to FragmentFirst and "16" to FragmentSecond, while
     * "0", "11", "15", "19" and "35" go to CoinHistoryActivity. A `historyType` outside these
     * values still stores the page count but shows nothing.
     */
    fun handleCoinHistory(response: CoinHistoryResponse
    ) {
        try {
            // The token is saved before the status is checked, so error replies that carry a token
            // refresh it too; a null token leaves the stored one unchanged.
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (response.active) {
                "0", "3" -> Dialogs(activity).showErrorDialog("", response.information)
                "1", "2" -> {
                    val secureSharedPreferences = SecureSharedPreferences()
                    // Saved before the screen is updated, so the paging code of the history
                    // screens reads the total that belongs to this reply.
                    secureSharedPreferences.setHistoryPageNumber(response.pointHisTotalPage)
                    when (historyType) {
                        "0", "11", "15", "19", "35" -> {
                            // If the activity is not a CoinHistoryActivity, the cast throws, the
                            // outer catch swallows it, nothing is shown, and the finally block
                            // still closes the loader.
                            val coinsActivity = activity as CoinHistoryActivity
                            coinsActivity.showHistory(response, historyType)
                        }
                        "13" -> {
                            FragmentFirst.showCoinHistory(activity, response)
                        }
                        "16" -> {
                            FragmentSecond.showCoinHistory(activity, response)
                        }
                        "17" -> {
                            // MyTransactionActivity lists the scan-and-pay rows of this history.
                            if (activity is MyTransactionActivity) {
                                activity.showHistory(response)
                                // Returning inside try still runs the finally block, so the loader
                                // is dismissed on this path as well.
                                return
                            }
                            // Under "17", any activity that is not a MyTransactionActivity must be
                            // a WithdrawHistoryActivity.
                            val withdrawHistoryActivity = activity as WithdrawHistoryActivity
                            withdrawHistoryActivity.showHistory(response, historyType)
                        }
                    }
                }
                "5" -> {
                    // Status "5" ends the session: the stored session is cleared and the app
                    // restarted, then finishAffinity finishes this activity and the ones below it
                    // in the task, so Back cannot return to signed-in screens.
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            // Runs on every path, including swallowed exceptions; the isShowing check makes a
            // second dismissal harmless.
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Here "0", "1" and "2" all reach the daily-claim screen, which must tell them apart itself;
     * only "3" shows the error dialog.
     */
    fun handleDailyClaim(response: DailyClaimResponse) {
        try {
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (response.active) {
                "0", "1", "2" -> {
                    val dailyClaimActivity = activity as DailyClaimActivity
                    dailyClaimActivity.showDailyClaim(response)
                }
                "3" -> Dialogs(activity).showErrorDialog("", response.information)

                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Statuses "1" and "2" go to the screen to record the claim, while "0" and "3" only show the
     * server's message.
     */
    fun handleDailyClaimSave(response: DailyClaimSaveResponse) {
        try {
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (response.active) {
                "0", "3" -> Dialogs(activity).showErrorDialog("", response.information)

                "1", "2" -> {
                    val dailyClaimActivity = activity as DailyClaimActivity
                    dailyClaimActivity.showDailyClaimSave(response)
                }

                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Stores no token from this reply. On "1", the deletion is logged first, then the profile
     * screen clears its session, then the app restarts and the task's activities are finished, in
     * that order.
     */
    fun handleDeleteAccount(response: DeleteAccountResponse) {
        try {
            when (response.active) {
                "0", "2", "3" -> Dialogs(activity).showErrorDialog("", response.information)
                "1" -> {
                    // Logged before any clearing, while the session data the logger might read is
                    // still stored.
                    CommonFunction().logDeleteAccount()
                    val profileActivity = activity as ProfileActivity
                    profileActivity.clearSession()
                    CommonFunction().clearSessionAndRestart(profileActivity)
                    profileActivity.finishAffinity()
                }
                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Only "1" reaches the giveaway screen; "0", "2" and "3" show the server's message.
     */
    fun handleGiveaway(response: GiveawayResponse) {
        try {
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (response.active) {
                "0", "2", "3" -> Dialogs(activity).showErrorDialog("", response.information)
                "1" -> {
                    val giveawayActivity = activity as GiveawayActivity
                    giveawayActivity.showGiveaway(response)
                }
                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * The screen receives "0", "1" and "2" and decides how to present each; only "3" is shown as
     * an error dialog here.
     */
    fun handleGiveawaySave(response: GiveawaySaveResponse
    ) {
        try {
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (response.active) {
                "0", "1", "2" -> {
                    val giveawayActivity = activity as GiveawayActivity
                    giveawayActivity.showGiveawaySave(response)
                }
                "3" -> Dialogs(activity).showErrorDialog("", response.information)
                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Each branch dismisses the loader before showing a dialog or updating the screen. The finally
     * block repeats the check, which does nothing once the loader is closed.
     */
    fun handleHome(response: HomeResponse) {
        try {
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (response.active) {
                "0", "2", "3" -> {
                    Loding.dialog?.let { if (it.isShowing) it.dismiss() }
                    // A null `information` makes `!!` throw; the catch swallows it and no dialog
                    // appears.
                    Dialogs(activity).showErrorDialog("", response.information!!)
                }
                "1" -> {
                    Loding.dialog?.let { if (it.isShowing) it.dismiss() }
                    val secureSharedPreferences = SecureSharedPreferences()
                    // The reply must carry `isInitSolarEngine`; if it is null, `!!` throws and the
                    // rest of this branch is skipped, including showHome.
                    secureSharedPreferences.setSolarEngineFlag(response.isInitSolarEngine!!)
                    // Kept for the screens that read the home settings, with the balance it carries.
                    secureSharedPreferences.setHomeData(Gson().toJson(response))
                    // The amount form and the UPI settings read the KYC state of the home reply from here.
                    secureSharedPreferences.preferences.edit().putBoolean("isKYCApproved", response.isKYCApproved == "1").apply()
                    // The coin value the wallet and task screens convert with, as the scan-and-pay screen stores it.
                    response.scanPointsValue?.let { secureSharedPreferences.preferences.edit().putString("CoinValue", it).apply() }
                    // The stored points are overwritten only when the reply carries a value, so a
                    // missing field keeps the last known balance.
                    if (response.earningPoint != null) secureSharedPreferences.setEarningPoint(response.earningPoint)
                    // The flag is read back from storage after being set, so the SDK starts only
                    // when the stored value is 1.
                    if (secureSharedPreferences.getSolarEngineFlag() == 1){
                        AppController.initSolarSdk(false, false)
                    }
                    // The named event is logged at most once per event name, because a saved
                    // boolean keyed by that name blocks repeats. For example, with `isSubmitEvent`
                    // "1" and `firstEventName` "X" not yet saved, "X" is logged and saved as true;
                    // a later reply naming "X" logs nothing. The "1" comparison is case-sensitive.
                    if (!CommonFunction().isBlankOrNull(response.isSubmitEvent) && response.isSubmitEvent.equals("1", false)) {
                        if (!CommonFunction().isBlankOrNull(response.firstEventName) && response.firstEventName != null) {
                            if (!SecureSharedPreferences().getBoolean(response.firstEventName!!)) {
                                CommonFunction().logFeatureUsage(activity, response.firstEventName, "FirstEventFire")
                                SecureSharedPreferences().saveBoolean(response.firstEventName!!, true)
                            }
                        }
                    }
                    // The cast happens after all the storage writes, so a wrong activity still
                    // leaves the settings stored but shows nothing.
                    val homeActivity = activity as HomeActivity
                    homeActivity.showHome(response)
                }
                "5" -> {
                    Loding.dialog?.let { if (it.isShowing) it.dismiss() }
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * On "1", the login reply's `userlist` becomes the stored profile. The app marks itself logged
     * in, opens HomeActivity, and finishes the login screen. The `isNewRegistration == 1` result
     * is passed as the first argument to initSolarSdk.
     */
    fun handleLogin(response: LoginResponse) {
        try {
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (response.active) {
                "0", "2", "3" -> Dialogs(activity).showErrorDialog("", response.information)
                "1" -> {
                    val secureSharedPreferences = SecureSharedPreferences()
                    secureSharedPreferences.setSolarEngineFlag(response.isInitSolarEngine)
                    if (secureSharedPreferences.getSolarEngineFlag() == 1) {
                        AppController.initSolarSdk(response.isNewRegistration==1,true)
                    }
                    // An already initialized ValmeNex instance is destroyed before the new
                    // user's profile is stored.
                    if(ValmeNex.getInstance().isInitialized){
                        ValmeNex.getInstance().destroy()
                    }
                    secureSharedPreferences.setFirstName(response.userlist.userfname)
                    secureSharedPreferences.setLastName(response.userlist.userlname)
                    secureSharedPreferences.setProfileImage(response.userlist.userpic)
                    secureSharedPreferences.setUserEmail(response.userlist.usermail)
                    secureSharedPreferences.setMobileNumber(response.userlist.usernumber)
                    secureSharedPreferences.setUserData(Gson().toJson(response.userlist))
                    secureSharedPreferences.setLoggedIn(true)
                    // This overwrites the token saved from the top-level field with the one inside
                    // `userlist`, so the profile's token is the one kept.
                    secureSharedPreferences.setUseridtoken(response.userlist.useridtoken)
                    secureSharedPreferences.setEarningPoint(response.userlist.earningPoint)
                    secureSharedPreferences.setUserId(response.userlist.infoid)

                    // HomeActivity is started before this screen finishes, so the task is never
                    // left without a visible activity.
                    val intent = Intent(activity, HomeActivity::class.java)
                    activity.startActivity(intent)
                    activity.finish()
                }
                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Each entry of `rewardDataForm` becomes one section, added in list order; an empty list adds
     * no sections.
     */
    fun handleOffers(response: OffersResponse) {
        try {
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (response.active) {
                "0", "2", "3" -> Dialogs(activity).showErrorDialog("", response.information)
                "1" -> {
                    // The inner catch means a failure partway through the loop keeps the sections
                    // already added and skips the rest, without a dialog.
                    try{
                        val offersActivity = activity as OffersActivity
                        val list: List<RewardDataForm> = response.rewardDataForm
                        for (i in list.indices) {
                            offersActivity.addOfferSection(list[i].rewardtype, list[i].data, list[i].gridData)
                        }
                    }catch (ex:Exception){

                    }
                }
                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    fun handlePaymentDetails(responce: PaymentDetailsResponce) {
        try {
            val useridtoken = responce.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (responce.active) {
                "0", "2", "3" -> Dialogs(activity).showErrorDialog("", responce.information!!)

                "1" -> {
                    val paymentDetailsActivity = activity as PaymentDetailsActivity
                    paymentDetailsActivity.showPaymentDetails(responce)
                }

                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Both "0" and "1" go to the scan-and-pay screen, which decides the outcome. Other statuses do
     * nothing beyond storing the token. There is no finally block, so this handler leaves the
     * loader as it is.
     */
    fun handlePaymentStatus(response: PaymentStatusResponse) {
        try {
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (response.active) {
                "0", "1" -> {
                    val scanAndPayActivity = activity as ScanAndPayActivity
                    scanAndPayActivity.handlePaymentStatus(activity, response)
                }

                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Only "1" opens the ticket details on the contact screen; the error statuses need a non-null
     * `information` because of the `!!`.
     */
    fun handleQueryHelpTicketDetails(response: QueryHelpTicketDetailsResponse) {
        try {
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (response.active) {
                "0", "2", "3" -> Dialogs(activity).showErrorDialog("", response.information!!)

                "1" -> {
                    val contactUsActivity = activity as ContactUsActivity
                    contactUsActivity.showQueryDetails(response)
                }

                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Only "1" binds the referral data; "0", "2" and "3" show the server's message.
     */
    fun handleRefer(response: ReferResponse) {
        try {
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (response.active) {
                "0", "2", "3" -> Dialogs(activity).showErrorDialog("", response.information)

                "1" -> {
                    val referActivity = activity as ReferActivity
                    referActivity.bindReferData(response)
                }

                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * This reply carries its token in `UTID` rather than `useridtoken`, and it is stored the same
     * way.
     */
    fun handleSaveQuickTask(response: SaveQuickTaskResponse) {
        try {
            val utid = response.UTID
            if (utid != null) {
                SecureSharedPreferences().setUseridtoken(utid)
            }

            when (response.active) {
                "0", "2", "3" -> Dialogs(activity).showErrorDialog("", response.information)
                "1" -> {
                    val homeActivity = activity as HomeActivity
                    homeActivity.showSaveQuickTask(response)
                }
                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * A null `active` returns at once, after the token is stored. Statuses "0" to "3" all go to
     * the screen to judge. With no finally block, the loader is not dismissed here.
     */
    fun handleScanAndPay(response: ScanAndPayResponce) {
        try {
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (response.active ?: return) {
                "0", "1","2","3" -> {
                    val scanAndPayActivity = activity as ScanAndPayActivity
                    scanAndPayActivity.handleScanResult(activity, response)
                }
                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }

        } catch (ex: Exception) {
        }
    }

    fun handleShareOffer(responce: ShareOfferResponce) {
        try {
            val useridtoken = responce.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            // Only "1" passes the share result to the offer details screen; the error branch needs
            // a non-null `information`.
            when (responce.active) {
                "0", "2", "3" -> Dialogs(activity).showErrorDialog("", responce.information!!)

                "1" -> {
                    val taskOfferDetailsActivity = activity as TaskOfferDetailsActivity
                    taskOfferDetailsActivity.handleShareOffer(responce)
                }

                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * An empty `ticketId` marks a new feedback submission, and only such submissions log success
     * or failure; replies to an existing ticket are not logged.
     */
    fun handleSubmitQueryHelp(response: SubmitQueryHelpResponse) {
        try {

            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }
            when (response.active) {
                "0", "2", "3" -> {
                    Dialogs(activity).showErrorDialog("", response.information)
                    if (ticketId.isEmpty()) CommonFunction().logFeatureUsage(activity,"PrivaLor_Feedback","Submit Feedback -> Fail")

                }

                "1" -> {
                    // The loader closes before the result is set and the submit dialog opens, so
                    // the dialog is not drawn under it.
                    Loding.dialog?.let {
                        if (it.isShowing) {it.dismiss() } }

                    if (CommonFunction().isBlankOrNull(ticketId)) CommonFunction().logFeatureUsage(activity,"PrivaLor_Feedback","Submit Feedback -> Success")

                    // The server's `TICKETPAY` value is returned to the calling screen under the
                    // "ticketId" extra.
                    val resultIntent = Intent().apply {
                        putExtra("ticketId", response.TICKETPAY)
                    }
                    // The result is set before the dialog is shown, so it is already in place
                    // whenever the contact screen finishes.
                    activity.setResult(Activity.RESULT_OK, resultIntent)

                    (activity as ContactUsActivity).showSubmitDialog(response)

                }

                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    fun handleTaskOfferDetails(responce: GetTaskOfferDetailsResponce) {
        try {
            val useridtoken = responce.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (responce.active) {
                "0", "3" -> Dialogs(activity).showErrorDialog("", responce.information!!)

                "1" -> {
                    val taskOfferDetailsActivity = activity as TaskOfferDetailsActivity
                    taskOfferDetailsActivity.showTaskDetails(responce)
                }
                "2" -> {
                    val taskOfferDetailsActivity = activity as TaskOfferDetailsActivity
                    try {
                        taskOfferDetailsActivity.binding.contentLayout.setVisibility(View.GONE)
                        taskOfferDetailsActivity.binding.actionLayout.setVisibility(View.GONE)
                        taskOfferDetailsActivity.binding.noDataLayout.setVisibility(View.VISIBLE)
                    } catch (ex: Exception) { }
                }
                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    fun handleTaskOffer(response: GetTaskOfferResponse) {
        try {
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (response.active) {
                "0", "3" -> {
                    Dialogs(activity).showErrorDialog("", response.information!!)
                }

                "1" -> {
                    // The total page count is stored before the list is shown, so the offer
                    // screen's paging reads the value from this reply.
                    val offerPageNumber = response.TOTALPAGESS
                    SecureSharedPreferences().setTotalPageOffer(offerPageNumber)
                    val taskOfferActivity = activity as TaskOfferActivity
                    taskOfferActivity.showOffers(response)
                }

                "2" -> {
                    val taskOfferActivity = activity as TaskOfferActivity
                    try {
                        taskOfferActivity.getBinding().contentLayout.setVisibility(View.GONE)
                        taskOfferActivity.getBinding().noDataLayout.setVisibility(View.VISIBLE)
                    } catch (ex: Exception) { }
                }

                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Only "1" passes the validation result to the scan screen; "0", "2" and "3" show the server's
     * message.
     */
    fun handleUpiValidate(responce: UPIValidateResponce) {
        try {
            val useridtoken = responce.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (responce.active) {
                "0", "2", "3" -> Dialogs(activity).showErrorDialog("", responce.information)
                "1" -> {
                    val scanActivity = activity as ScanActivity
                    scanActivity.handleUpiValidation(responce)
                }
                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Only "1" and "5" have an effect; other statuses show no dialog. With no finally block, this
     * handler never touches the loader. The first-event logging works as in handleHome, at most
     * once per event name.
     */
    fun handleWallet(response: WalletResponse
    ) {
        try {
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            if (response.active == "1") {

                if (!CommonFunction().isBlankOrNull(response.isSubmitEvent) && response.isSubmitEvent == "1") {
                    if (!CommonFunction().isBlankOrNull(response.firstEventName) && response.firstEventName != null) {
                        if (!SecureSharedPreferences().getBoolean(response.firstEventName!!)) {
                            CommonFunction().logFeatureUsage(activity, response.firstEventName, "FirstEventFire")
                            SecureSharedPreferences().saveBoolean(response.firstEventName!!, true)
                        }
                    }
                }

                // As in handleHome, a missing `earningPoint` leaves the stored balance unchanged.
                if (response.earningPoint != null) SecureSharedPreferences().setEarningPoint(response.earningPoint)
                val homeActivity = activity as HomeActivity
                homeActivity.showWallet(response)

            } else if (response.active == "5") {
                CommonFunction().clearSessionAndRestart(activity)
                ActivityCompat.finishAffinity(activity)
            }

        } catch (ex: Exception) {
        }
    }

    /**
     * Statuses "0" to "3" all reach showWithdrawResult, so the withdrawal list screen must handle
     * error messages itself.
     */
    fun handleWithdrawCoupon(response: WithdrawaCouponResponse ) {
        try {
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (response.active) {
                "0", "1","2","3" -> {
                    val withdrawTypeListActivity = activity as WithdrawalTypeListActivity
                    withdrawTypeListActivity.showWithdrawResult(response)
                }
                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {

            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Only "1" lists the withdrawal types; "0", "2" and "3" show the server's message.
     */
    fun handleWithdrawalTypeList(response: WithdrawalTypeListResponse
    ) {
        try {
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (response.active) {
                "0", "2", "3" -> {
                    Dialogs(activity).showErrorDialog("", response.information)
                }
                "1" -> {
                    val withdrawTypeListActivity = activity as WithdrawalTypeListActivity
                    withdrawTypeListActivity.showWithdrawTypes(response)
                }
                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Both "1" and "2" reach the withdraw type screen, which must tell them apart; "0" and "3"
     * only show the server's message.
     */
    fun handleWithdrawalType(response: WithdrawalTypeResponse
    ) {
        try {
            val useridtoken = response.useridtoken
            if (useridtoken != null) {
                SecureSharedPreferences().setUseridtoken(useridtoken)
            }

            when (response.active) {
                "0", "3" -> {
                    Dialogs(activity).showErrorDialog("", response.information)
                }
                "1", "2" -> {
                    val withdrawTypeActivity = activity as WithdrawTypeActivity
                    withdrawTypeActivity.showWithdrawTypes(response)
                }
                "5" -> {
                    CommonFunction().clearSessionAndRestart(activity)
                    ActivityCompat.finishAffinity(activity)
                }
            }
        } catch (ex: Exception) {
        } finally {
            Loding.dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }
}

/*
 * Everything that can throw while reading a reply (decryption and Gson parsing) happens inside one
 * try block in onResponse, while the screen's handler runs afterwards, outside it, through
 * runOnUiThread. parse builds the handler call as a lambda, so a malformed reply is caught before
 * any screen code runs. Every failure path ends in onSendFailed, which works on the loader dialog
 * that Loding holds at class level.
 */
package app.privalor.cash.earning.Repositry

import android.app.Activity

import app.privalor.cash.earning.CommonClass.AesCipher
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.CommonClass.Loding
import app.privalor.cash.earning.Response.CoinHistoryResponse.CoinHistoryResponse
import app.privalor.cash.earning.Response.DailyClaimResponse.DailyClaimResponse
import app.privalor.cash.earning.Response.DailyClaimSaveResponse.DailyClaimSaveResponse
import app.privalor.cash.earning.Response.DeleteAccountResponse.DeleteAccountResponse
import app.privalor.cash.earning.Response.Encrypt.Encrypt
import app.privalor.cash.earning.Response.GetTaskOfferDetailsResponce.GetTaskOfferDetailsResponce
import app.privalor.cash.earning.Response.GetTaskOfferResponse.GetTaskOfferResponse
import app.privalor.cash.earning.Response.GiveawayResponse.GiveawayResponse
import app.privalor.cash.earning.Response.GiveawaySaveResponse.GiveawaySaveResponse
import app.privalor.cash.earning.Response.HomeResponse.HomeResponse
import app.privalor.cash.earning.Response.LoginResponse.LoginResponse
import app.privalor.cash.earning.Response.OffersResponse.OffersResponse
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

import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Receives one backend reply for activity: decrypts {"encrypt": hex}, parses the JSON into the
 * reply class of the method code and calls the matching RepositryResponse handler on the main
 * thread. code, historyType and ticketId are set by EventTracker.sendRequest before the call is
 * made. A failed call, an unreadable reply or an unknown code dismisses the loader and shows the
 * connection dialog.
 */
class RepositryCall(private val activity: Activity) : Callback<Encrypt> {
    /**
     * Selects the reply class and handler in parse. With the default "" no branch matches, and the
     * reply ends in onSendFailed.
     */
    var code: String = ""
    /**
     * Not read here; it is passed on unchanged to RepositryResponse.
     */
    var historyType: String = ""
    /**
     * Nullable, unlike historyType; onResponse passes "" when it is null.
     */
    var ticketId: String? = ""

    override fun onResponse(call: Call<Encrypt>, response: Response<Encrypt>) {
        // Null when there is no body or the reply had no encrypt key.
        val encrypted = response.body()?.encrypt
        // A non-2xx status or an empty payload is treated like a network failure, since there is
        // nothing to decrypt.
        if (!response.isSuccessful || encrypted.isNullOrEmpty()) {
            onSendFailed()
            return
        }
        // Declared outside the try so it can be used after it; it is only assigned on the success
        // path.
        val delivery: (() -> Unit)?
        try {
            // AesCipher returns bytes, which are read as UTF-8 and trimmed of surrounding
            // whitespace before Gson parses them.
            val json = String(AesCipher().decrypt(encrypted), Charsets.UTF_8).trim()
            delivery = parse(json, RepositryResponse(activity, response, code, historyType, ticketId ?: ""))
        } catch (e: Exception) {
            e.printStackTrace()
            onSendFailed()
            return
        }
        // Null means an unknown code or an empty JSON string.
        if (delivery == null) {
            onSendFailed()
            return
        }
        // Exceptions thrown by the handler fall outside the try above and do not reach
        // onSendFailed. If this already runs on the main thread, runOnUiThread runs the block at
        // once.
        activity.runOnUiThread { delivery() }
    }

    override fun onFailure(call: Call<Encrypt>, t: Throwable) {
        // Reached on transport errors such as no connection or a timeout, and on exceptions while
        // building the request or reading the response.
        t.printStackTrace()
        onSendFailed()
    }

    /**
     * Tells the user the request did not get through: on the main thread, closes the loader and
     * shows the connection dialog while the screen is still open.
     */
    fun onSendFailed() {
        // Dialogs are touched only on the main thread, as Android requires for views, whatever
        // thread calls this.
        activity.runOnUiThread {
            // Dismissing can throw when the dialog's window is already gone. That error is ignored
            // so the connection dialog can still be shown.
            try {
                Loding.dialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
            } catch (e: Exception) {
            }
            // Showing a dialog on a finishing or destroyed activity would fail, so it is skipped
            // then; the loader is still closed above.
            if (!activity.isFinishing && !activity.isDestroyed) {
                Dialogs(activity).showConnectionErrorDialog()
            }
        }
    }

    /**
     * Parses json into the reply class of code and returns the call of its handler, or null for an
     * unknown code or an empty reply.
     */
    private fun parse(json: String, handler: RepositryResponse): (() -> Unit)? {
        val gson = Gson()
        // Each branch parses with the reply class for its code and wraps the handler call in a
        // lambda to run later. Gson returns null for an empty string, and ?.let turns that into a
        // null result; any code not listed also gives null.
        return when (code) {
            "ETRRGHDF" -> gson.fromJson(json, CoinHistoryResponse::class.java)?.let { { handler.handleCoinHistory(it) } }
            "IOSAJSASA" -> gson.fromJson(json, PaymentStatusResponse::class.java)?.let { { handler.handlePaymentStatus(it) } }
            "UYTUTYOJK" -> gson.fromJson(json, SubmitQueryHelpResponse::class.java)?.let { { handler.handleSubmitQueryHelp(it) } }
            "POIUIYYUK" -> gson.fromJson(json, GetTaskOfferResponse::class.java)?.let { { handler.handleTaskOffer(it) } }
            "MGHJGYFJ" -> gson.fromJson(json, WithdrawaCouponResponse::class.java)?.let { { handler.handleWithdrawCoupon(it) } }
            "BFEEEERFVCVC" -> gson.fromJson(json, QueryHelpTicketDetailsResponse::class.java)?.let { { handler.handleQueryHelpTicketDetails(it) } }
            "BCVBCXVVVV" -> gson.fromJson(json, OffersResponse::class.java)?.let { { handler.handleOffers(it) } }
            "JSNJSDIUOE" -> gson.fromJson(json, PaymentDetailsResponce::class.java)?.let { { handler.handlePaymentDetails(it) } }
            "WEWEWEWEWE" -> gson.fromJson(json, ReferResponse::class.java)?.let { { handler.handleRefer(it) } }
            "XCTREYHGH" -> gson.fromJson(json, GetTaskOfferDetailsResponce::class.java)?.let { { handler.handleTaskOfferDetails(it) } }
            "GGGGGGDSDSS" -> gson.fromJson(json, WithdrawalTypeResponse::class.java)?.let { { handler.handleWithdrawalType(it) } }
            "WETWERER" -> gson.fromJson(json, WithdrawalTypeListResponse::class.java)?.let { { handler.handleWithdrawalTypeList(it) } }
            "GFDFGFSG" -> gson.fromJson(json, LoginResponse::class.java)?.let { { handler.handleLogin(it) } }
            "OIPWEURBN" -> gson.fromJson(json, HomeResponse::class.java)?.let { { handler.handleHome(it) } }
            "BASHAHA" -> gson.fromJson(json, WalletResponse::class.java)?.let { { handler.handleWallet(it) } }
            "VXCGDSAFA" -> gson.fromJson(json, ShareOfferResponce::class.java)?.let { { handler.handleShareOffer(it) } }
            "OSAOSASAK" -> gson.fromJson(json, UPIValidateResponce::class.java)?.let { { handler.handleUpiValidate(it) } }
            "DKJHDSCLM" -> gson.fromJson(json, DailyClaimResponse::class.java)?.let { { handler.handleDailyClaim(it) } }
            "DKSVCLMQ" -> gson.fromJson(json, DailyClaimSaveResponse::class.java)?.let { { handler.handleDailyClaimSave(it) } }
            "GVWYLSTQ" -> gson.fromJson(json, GiveawayResponse::class.java)?.let { { handler.handleGiveaway(it) } }
            "GVWYSVCD" -> gson.fromJson(json, GiveawaySaveResponse::class.java)?.let { { handler.handleGiveawaySave(it) } }
            "QKTSVTSK" -> gson.fromJson(json, SaveQuickTaskResponse::class.java)?.let { { handler.handleSaveQuickTask(it) } }
            "DLTACCNT" -> gson.fromJson(json, DeleteAccountResponse::class.java)?.let { { handler.handleDeleteAccount(it) } }
            "SCNPYMNT" -> gson.fromJson(json, ScanAndPayResponce::class.java)?.let { { handler.handleScanAndPay(it) } }
            else -> null
        }
    }
}

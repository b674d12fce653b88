package com.valmenex

import app.privalor.cash.earning.AppController.AppController
import app.privalor.cash.earning.CommonClass.AesCipher
import app.privalor.cash.earning.R
import app.privalor.cash.earning.Repositry.ApiInterface
import app.privalor.cash.earning.Repositry.RepositryCall
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences

import com.reyun.solar.engine.SolarEngineManager

import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Sends the app's requests to its backend and adds the SolarEngine ids to them.
 */
object EventTracker {

    /**
     * Built on first use, with the base URL of the app's settings (R.string.base_url).
     */
    private val apiInterface: ApiInterface by lazy {
        Retrofit.Builder()
            .baseUrl(AppController.getContext().getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiInterface::class.java)
    }

    /**
     * True once a user is signed in, so the SolarEngine ids can be tied to an account.
     */
    fun isTrackingReady(): Boolean {
        return SecureSharedPreferences().isLoggedIn()
    }

    /**
     * Puts the SolarEngine distinct id under distinctIdKey, the visitor id under visitorIdKey and the
     * signed-in user id (the SolarEngine account id) under accountIdKey.
     */
    fun trackEvent(
        manager: SolarEngineManager,
        json: JSONObject,
        distinctIdKey: String,
        visitorIdKey: String,
        accountIdKey: String
    ) {
        json.put(distinctIdKey, manager.b())
        json.put(visitorIdKey, manager.c())
        json.put(accountIdKey, SecureSharedPreferences().getUserId())
    }

    /**
     * POSTs json, AES-encrypted and hex-encoded, as the form field "data" to {base_url}{code}. The
     * reply goes to callback, which also gets the code, historyType and ticketId so it can hand the
     * parsed reply to the matching RepositryResponse handler. label names the request in the
     * caller only; it is not sent.
     */
    fun sendRequest(
        json: JSONObject,
        label: String,
        callback: RepositryCall,
        code: String,
        historyType: String,
        ticketId: String?
    ) {
        callback.code = code
        callback.historyType = historyType
        callback.ticketId = ticketId
        val data: String
        try {
            data = AesCipher.bytesToHex(AesCipher().encrypt(json.toString()))!!
        } catch (e: Exception) {
            callback.onSendFailed()
            return
        }
        apiInterface.send(code, data).enqueue(callback)
    }
}

/*
 * Builds request payloads for the server and sends each through EventTracker.sendRequest, one
 * public method per request kind, each tagged with its own method code such as ETRRGHDF or
 * SCNPYMNT. Every method writes into the single jsonObject held by the instance, reading user and
 * device values through a new SecureSharedPreferences() for each value. When the SolarEngine flag
 * is 1 and both the SDK and EventTracker report ready, the object is passed to
 * EventTracker.trackEvent before a random value is added. Replies go to a new RepositryCall built
 * around the activity on each call.
 */
package app.privalor.cash.earning.Repositry

import android.app.Activity

import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences

import com.valmenex.EventTracker
import com.reyun.solar.engine.SolarEngineManager

import org.json.JSONObject

/**
 * Each method fills jsonObject, optionally runs the SolarEngine step, adds a random value and
 * passes the object to EventTracker.sendRequest with a RepositryCall for this activity.
 */
class Repositry(val activity: Activity) {
    /**
     * The screen the replies go to, typed Activity for RepositryCall.
     */
    val context: Activity get() = activity

    /**
     * Created once per Repositry and shared by every method, and keys are only added or replaced,
     * never removed here. A call such as logTransaction after logHistory on the same instance
     * therefore sends both sets of keys, and keys used by several methods (OM0BOG4, RV8PLM3,
     * DV6ICE1) hold whatever the latest put wrote.
     */
    val jsonObject: JSONObject =JSONObject()

    /**
     * historyType goes both into the payload and as a separate sendRequest argument.
     */
    fun logHistory(point: Int, historyType: String) {
        // Each SecureSharedPreferences() here is a new instance that is built just to read one
        // value and is then dropped.
        jsonObject.put("PX5SIX9", SecureSharedPreferences().getUserId())
        jsonObject.put("TE8QPB5", point)
        jsonObject.put("HI4GNK2", historyType)
        // The device id is read twice and sent under two keys, QL1WRK0 and AN6TNM8. The same
        // pairing recurs in most methods below.
        jsonObject.put("QL1WRK0", SecureSharedPreferences().getDeviceId())
        jsonObject.put("AN6TNM8", SecureSharedPreferences().getDeviceId())
        jsonObject.put("WF4ORG5", SecureSharedPreferences().getAppVersion())
        jsonObject.put("LY3TIA5", SecureSharedPreferences().getAdvertisingId())
        jsonObject.put("CA6TIY2", SecureSharedPreferences().getDeviceName())
        jsonObject.put("WY4CYT9", SecureSharedPreferences().getOsVersion())
        // forward the request to SolarEngine when that tracking is switched on
        if (SecureSharedPreferences().getSolarEngineFlag() == 1) {
            // The three checks are nested, so trackEvent runs only when the flag equals 1, isInit
            // is set and isTrackingReady() returns true. If any check fails, sendRequest below
            // still runs, just without this step.
            val solarEngineManager = SolarEngineManager.getInstance()
            if (solarEngineManager.isInit.get()) {
                if (EventTracker.isTrackingReady()) {
                    // trackEvent gets the live jsonObject rather than a snapshot. At this point it
                    // holds the nine keys above plus any keys left by earlier calls on this
                    // instance.
                    EventTracker.trackEvent(
                        solarEngineManager,
                        jsonObject,
                        "VBFGJHTYRTU",
                        "JGHJGHJK",
                        "XCVBCVFTGXFT",
                    )
                }
            }
        }
        // Added after the SolarEngine step, so trackEvent never receives this key. A new value is
        // generated on every call.
        jsonObject.put("XR7BEX4", CommonFunction().generateRandomNumber().toString())

        // historyType rides in the fifth argument here. Every other method except
        // submitSearchRequest passes an empty string there.
        EventTracker.sendRequest(
            jsonObject,
            "jsonObject.toString()",
            RepositryCall(activity),
            "ETRRGHDF",
            historyType,
            ""
        )
    }

    /**
     * Sends only the user id, txnID and the random value, under keys no other method uses except
     * OM0BOG4.
     */
    fun logTransaction(txnID: String) {
        jsonObject.put("SB7IQM4", SecureSharedPreferences().getUserId())
        jsonObject.put("HE9KHJ3", txnID)
        if (SecureSharedPreferences().getSolarEngineFlag() == 1) {
            val solarEngineManager = SolarEngineManager.getInstance()
            if (solarEngineManager.isInit.get()) {
                if (EventTracker.isTrackingReady()) {
                    EventTracker.trackEvent(
                        solarEngineManager,
                        jsonObject,
                        "VBFGJHTYRTU",
                        "JGHJGHJK",
                        "XCVBCVFTGXFT"
                    )
                }
            }
        }
        // OM0BOG4 is also the random-value key of submitSearchRequest, submitPoints, submitAction
        // and submitRedeem. On a shared instance, each of these replaces the others' value rather
        // than adding a second one.
        jsonObject.put("OM0BOG4", CommonFunction().generateRandomNumber().toString())
        EventTracker.sendRequest(
            jsonObject,
            "jsonObject.toString()",
            RepositryCall(activity),
            "IOSAJSASA",
            "",
            ""
        )
    }

    fun submitSession() {
        // The session payload leads with the FCM token, and the user, advertising and device
        // values follow it. It goes out under method code BASHAHA.
        jsonObject.put("AE6JPI0", SecureSharedPreferences().getFcmToken())
        jsonObject.put("FM4NVY5", SecureSharedPreferences().getUserId())
        jsonObject.put("CV9MGY9", SecureSharedPreferences().getAdvertisingId())
        jsonObject.put("KS7ZRA6", SecureSharedPreferences().getAppVersion())
        jsonObject.put("BF8LGR7", SecureSharedPreferences().getDeviceId())
        jsonObject.put("HN7FWX5", SecureSharedPreferences().getDeviceId())
        jsonObject.put("DO8TYX4", SecureSharedPreferences().getDeviceName())
        jsonObject.put("SW8LCY4", SecureSharedPreferences().getOsVersion())

        if (SecureSharedPreferences().getSolarEngineFlag() == 1) {
            val solarEngineManager = SolarEngineManager.getInstance()
            if (solarEngineManager.isInit.get()) {
                if (EventTracker.isTrackingReady()) {
                    EventTracker.trackEvent(
                        solarEngineManager,
                        jsonObject,
                        "VBFGJHTYRTU",
                        "JGHJGHJK",
                        "XCVBCVFTGXFT"
                    )
                }
            }
        }
        jsonObject.put("VX7WVH7", CommonFunction().generateRandomNumber().toString())
        EventTracker.sendRequest(
            jsonObject,
            "jsonObject.toString()",
            RepositryCall(activity),
            "BASHAHA",
            "",
            ""
        )
    }

    /**
     * firstName, email and mobile may be null. JSONObject.put with a null value removes the key,
     * so those keys are left out of the payload rather than sent as null.
     */
    fun submitProfile(
        firstName: String?,
        lastname: String,
        email: String?,
        mobile: String?,
        referCodeSend: String,
    ) {
        jsonObject.put("TQ4DTL3", SecureSharedPreferences().getFcmToken())
        jsonObject.put("OL7RJL4", firstName)
        jsonObject.put("QC0BZH2", lastname)
        jsonObject.put("WQ8EQA9", email)
        jsonObject.put("XU7SSE0", mobile)
        // The referral code is chosen in order: referCodeSend if it is not blank, else the stored
        // referral code if that is not blank, else "". For example, referCodeSend "" with a stored
        // "ABC" sends OS9TNQ4 = "ABC", while referCodeSend "XYZ" always wins.
        if (CommonFunction().isBlankOrNull(referCodeSend)) {
            if (!CommonFunction().isBlankOrNull(SecureSharedPreferences().getReferralCode())) jsonObject.put(
                "OS9TNQ4",
                SecureSharedPreferences().getReferralCode()
            )
            else jsonObject.put("OS9TNQ4", "")
        } else {
            jsonObject.put("OS9TNQ4", referCodeSend)
        }
        // Here the SolarEngine step runs before the device, install and profile values below are
        // added. trackEvent therefore sees only the FCM token, names, email, mobile and referral
        // code, plus any keys left from earlier calls.
        if (SecureSharedPreferences().getSolarEngineFlag() == 1) {
            val solarEngineManager = SolarEngineManager.getInstance()
            if (solarEngineManager.isInit.get()) {
                if (EventTracker.isTrackingReady()) {
                    EventTracker.trackEvent(
                        solarEngineManager,
                        jsonObject,
                        "VBFGJHTYRTU",
                        "JGHJGHJK",
                        "XCVBCVFTGXFT"
                    )
                }
            }
        }
        // HD3ZFH1 and PS5OAG0 are always sent as empty strings.
        jsonObject.put("HD3ZFH1", "")
        jsonObject.put("PS5OAG0", "")
        jsonObject.put("QR1ACV2", SecureSharedPreferences().getDeviceId())
        jsonObject.put("WG2WKJ4", SecureSharedPreferences().getDeviceId())
        jsonObject.put("MU9UAS7", SecureSharedPreferences().getAppVersion())
        jsonObject.put("LX2BPR6", SecureSharedPreferences().getAdvertisingId())
        jsonObject.put("GW3VZF6", SecureSharedPreferences().getDeviceName())
        jsonObject.put("GM9ELM5", SecureSharedPreferences().getOsVersion())
        jsonObject.put("XJ8TAR2", SecureSharedPreferences().getInstallSource())
        // ReferUTM and AppInstanceID are read straight from preferences with a null default. When
        // either one is absent, put with null drops its key instead of sending a null value.
        jsonObject.put("BN6EUM2", SecureSharedPreferences().preferences.getString("ReferUTM", null))
        jsonObject.put("ADFASF3E", SecureSharedPreferences().preferences.getString("AppInstanceID", null))
        jsonObject.put("ASDFHG", SecureSharedPreferences().getAge())
        jsonObject.put("DKKKSID", SecureSharedPreferences().getCountryCode())
        jsonObject.put("MKJHGG", SecureSharedPreferences().getGender())
        // The random value is the last key of the profile payload, added after everything the
        // server reads.
        jsonObject.put("HE5JYO9", CommonFunction().generateRandomNumber().toString())

        EventTracker.sendRequest(
            jsonObject,
            "jsonObject.toString()",
            RepositryCall(activity),
            "GFDFGFSG",
            "",
            ""
        )
    }

    /**
     * onboarding and profile are sent as given, next to the stored earning points, install source
     * and FCM token, under method code OIPWEURBN.
     */
    fun submitCounts(onboarding: Int, profile: Int) {
        jsonObject.put("OY1UFH2", SecureSharedPreferences().getUserId())
        jsonObject.put("DK8IBF0", onboarding)
        jsonObject.put("RZ8TCH2", profile)
        jsonObject.put("EX6RBJ9", SecureSharedPreferences().getEarningPoint())
        jsonObject.put("EY1WJJ7", SecureSharedPreferences().getDeviceId())
        jsonObject.put("UV3JEN2", SecureSharedPreferences().getDeviceId())
        jsonObject.put("FH9VIE9", SecureSharedPreferences().getAppVersion())
        jsonObject.put("OE3JVA7", SecureSharedPreferences().getInstallSource())
        jsonObject.put("BY2YTB8", SecureSharedPreferences().getAdvertisingId())
        jsonObject.put("PK2OUJ1", SecureSharedPreferences().getOsVersion())
        jsonObject.put("MY0IMK2", SecureSharedPreferences().getDeviceName())
        jsonObject.put("BL7ARQ3", SecureSharedPreferences().getFcmToken())

        if (SecureSharedPreferences().getSolarEngineFlag() == 1) {
            val solarEngineManager = SolarEngineManager.getInstance()
            if (solarEngineManager.isInit.get()) {
                if (EventTracker.isTrackingReady()) {
                    EventTracker.trackEvent(
                        solarEngineManager,
                        jsonObject,
                        "VBFGJHTYRTU",
                        "JGHJGHJK",
                        "XCVBCVFTGXFT"
                    )
                }
            }
        }
        jsonObject.put("ID1DYM4", CommonFunction().generateRandomNumber().toString())
        EventTracker.sendRequest(
            jsonObject,
            "jsonObject.toString()",
            RepositryCall(activity),
            "OIPWEURBN",
            "",
            ""
        )
    }

    /**
     * A null eventName leaves MN8PBT7 out of the payload, so only the user id and the random value
     * go.
     */
    fun submitEvent(eventName: String?) {
        jsonObject.put("OA6RGZ7", SecureSharedPreferences().getUserId())
        jsonObject.put("MN8PBT7", eventName)
        if (SecureSharedPreferences().getSolarEngineFlag() == 1) {
            val solarEngineManager = SolarEngineManager.getInstance()
            if (solarEngineManager.isInit.get()) {
                if (EventTracker.isTrackingReady()) {
                    EventTracker.trackEvent(
                        solarEngineManager,
                        jsonObject,
                        "VBFGJHTYRTU",
                        "JGHJGHJK",
                        "XCVBCVFTGXFT"
                    )
                }
            }
        }
        jsonObject.put("NL3LBO5", CommonFunction().generateRandomNumber().toString())
        EventTracker.sendRequest(
            jsonObject,
            "jsonObject.toString()",
            RepositryCall(activity),
            "VXCGDSAFA",
            "",
            ""
        )
    }

    /**
     * search, videoName, photo, type and language may be null, and each null drops its key. query
     * and the user and device values are always present.
     */
    fun submitSearchRequest(
        search: String?,
        query: String,
        videoName: String?,
        image: String,
        photo: String?,
        language: String?,
        sorting: String?,
        type: String?,
    ) {
        jsonObject.put("PD3PYF0", search)
        jsonObject.put("LB7AHW2", videoName)
        jsonObject.put("BT1BXI3", query)
        jsonObject.put("HN4OPM6", SecureSharedPreferences().getAdvertisingId())
        jsonObject.put("DT1RTB2", SecureSharedPreferences().getAppVersion())
        jsonObject.put("VJ3UNN2", SecureSharedPreferences().getDeviceId())
        jsonObject.put("PC6JVE6", SecureSharedPreferences().getDeviceName())
        jsonObject.put("ID9CZU6", SecureSharedPreferences().getOsVersion())
        jsonObject.put("FQ1UAY8", SecureSharedPreferences().getUserId())
        // The device id goes a second time under UI5GAB0, beside VJ3UNN2 above.
        jsonObject.put("UI5GAB0", SecureSharedPreferences().getDeviceId())
        // UN6QOS1 is always an empty string.
        jsonObject.put("UN6QOS1", "")
        jsonObject.put("AJ8WAU8", photo)
        // Blank or null sorting becomes "", so LV6VRI2 is always present. The raw sorting value,
        // possibly null, still goes as the last sendRequest argument.
        if (CommonFunction().isBlankOrNull(sorting)) jsonObject.put("LV6VRI2", "") else jsonObject.put(
            "LV6VRI2",
            sorting
        )
        // type and language get no blank check, unlike sorting. An empty string is sent as is, and
        // null drops the key.
        jsonObject.put("JO9CQG8", type)
        jsonObject.put("KC7KDD8", language)
        if (SecureSharedPreferences().getSolarEngineFlag() == 1) {
            val solarEngineManager = SolarEngineManager.getInstance()
            if (solarEngineManager.isInit.get()) {
                if (EventTracker.isTrackingReady()) {
                    EventTracker.trackEvent(
                        solarEngineManager,
                        jsonObject,
                        "VBFGJHTYRTU",
                        "JGHJGHJK",
                        "XCVBCVFTGXFT"
                    )
                }
            }
        }
        jsonObject.put("OM0BOG4", CommonFunction().generateRandomNumber().toString())
        EventTracker.sendRequest(
            jsonObject,
            "jsonObject.toString()",
            RepositryCall(activity),
            "UYTUTYOJK",
            "",
            sorting
        )
    }

    /**
     * point goes under GN2YTQ3 unchanged; zero or negative values are not filtered here.
     */
    fun submitPoints(point: Int) {
        jsonObject.put("GN2YTQ3", point)
        jsonObject.put("MI4HZH1", SecureSharedPreferences().getUserId())
        // RY5ABB4 is always 0 in this payload.
        jsonObject.put("RY5ABB4", 0)
        jsonObject.put("LU8ZTG8", SecureSharedPreferences().getDeviceId())
        jsonObject.put("MQ0HGU9", SecureSharedPreferences().getDeviceId())
        jsonObject.put("JN3DNR9", SecureSharedPreferences().getAdvertisingId())
        jsonObject.put("YW2XSY3", SecureSharedPreferences().getAppVersion())
        jsonObject.put("BV0JKI8", SecureSharedPreferences().getDeviceName())
        jsonObject.put("MR3WWD1", SecureSharedPreferences().getOsVersion())
        if (SecureSharedPreferences().getSolarEngineFlag() == 1) {
            val solarEngineManager = SolarEngineManager.getInstance()
            if (solarEngineManager.isInit.get()) {
                if (EventTracker.isTrackingReady()) {
                    EventTracker.trackEvent(
                        solarEngineManager,
                        jsonObject,
                        "VBFGJHTYRTU",
                        "JGHJGHJK",
                        "XCVBCVFTGXFT"
                    )
                }
            }
        }

        jsonObject.put("OM0BOG4", CommonFunction().generateRandomNumber().toString())
        EventTracker.sendRequest(
            jsonObject,
            "jsonObject.toString()",
            RepositryCall(activity),
            "POIUIYYUK",
            "",
            ""
        )
    }

    /**
     * Same payload shape as submitEvent under different keys and a different method code.
     */
    fun submitAction(eventName: String?) {
        // A null eventName drops NT0CGI1, leaving the user id and the random value.
        jsonObject.put("UM3QIV2", SecureSharedPreferences().getUserId())
        jsonObject.put("NT0CGI1", eventName)
        if (SecureSharedPreferences().getSolarEngineFlag() == 1) {
            val solarEngineManager = SolarEngineManager.getInstance()
            if (solarEngineManager.isInit.get()) {
                if (EventTracker.isTrackingReady()) {
                    EventTracker.trackEvent(
                        solarEngineManager,
                        jsonObject,
                        "VBFGJHTYRTU",
                        "JGHJGHJK",
                        "XCVBCVFTGXFT"
                    )
                }
            }
        }
        jsonObject.put("OM0BOG4", CommonFunction().generateRandomNumber().toString())
        EventTracker.sendRequest(
            jsonObject,
            "jsonObject.toString()",
            RepositryCall(activity),
            "OSAOSASAK",
            "",
            ""
        )
    }

    /**
     * All four arguments are non-null and put as given: godId under KL5SMK8, rEDDEType under
     * LF2OWJ4, rEDDETitle under KH5JBC1 and trim under LB1GMA5.
     */
    fun submitRedeem(
        godId: String,
        rEDDEType: String,
        rEDDETitle: String,
        trim: String,
    ) {
        jsonObject.put("FE1IXY2", SecureSharedPreferences().getUserId())
        jsonObject.put("KH5JBC1", rEDDETitle)
        jsonObject.put("LF2OWJ4", rEDDEType)
        jsonObject.put("LB1GMA5", trim)
        jsonObject.put("GZ5QER7", SecureSharedPreferences().getAppVersion())
        jsonObject.put("TZ1QHI4", SecureSharedPreferences().getDeviceId())
        // The earning points are read here and again further down, so they go under both SM5KCW1
        // and JL0SQU0, each from its own call to getEarningPoint.
        jsonObject.put("SM5KCW1", SecureSharedPreferences().getEarningPoint())
        jsonObject.put("HY5PSI2", SecureSharedPreferences().getDeviceId())
        jsonObject.put("OQ0DNL7", SecureSharedPreferences().getAdvertisingId())
        jsonObject.put("IK4FKE6", SecureSharedPreferences().getDeviceName())
        jsonObject.put("NI8CNC7", SecureSharedPreferences().getOsVersion())
        jsonObject.put("KL5SMK8", godId)
        jsonObject.put("JL0SQU0", SecureSharedPreferences().getEarningPoint())
        if (SecureSharedPreferences().getSolarEngineFlag() == 1) {
            val solarEngineManager = SolarEngineManager.getInstance()
            if (solarEngineManager.isInit.get()) {
                if (EventTracker.isTrackingReady()) {
                    EventTracker.trackEvent(
                        solarEngineManager,
                        jsonObject,
                        "VBFGJHTYRTU",
                        "JGHJGHJK",
                        "XCVBCVFTGXFT"
                    )
                }
            }
        }
        jsonObject.put("OM0BOG4", CommonFunction().generateRandomNumber().toString())
        EventTracker.sendRequest(
            jsonObject,
            "jsonObject.toString()",
            RepositryCall(activity),
            "MGHJGYFJ",
            "",
            ""
        )
    }

    /**
     * Checks a scanned UPI string with the server. It goes out through submitAction
     * (OSAOSASAK); the reply reaches handleUpiValidate.
     */
    fun validateUpi(upi: String?) {
        // The UPI string lands under NT0CGI1 and the user id under UM3QIV2, as with any
        // submitAction call. A null upi therefore sends no UPI key at all.
        submitAction(upi)
    }

    /**
     * Asks for the daily-claim calendar; the reply reaches handleDailyClaim.
     */
    fun getDailyClaim() {
        // From here on, each method sends one device id under DV6ICE1 and its random value under
        // RV8PLM3. On a shared instance, each of these calls replaces those two values left by the
        // one before.
        jsonObject.put("CD4KLM2", SecureSharedPreferences().getUserId())
        jsonObject.put("DV6ICE1", SecureSharedPreferences().getDeviceId())
        // addSolarEngineIds runs after the user and device keys and before the random value, so
        // trackEvent never sees this call's RV8PLM3.
        addSolarEngineIds()
        jsonObject.put("RV8PLM3", CommonFunction().generateRandomNumber().toString())
        EventTracker.sendRequest(jsonObject, "jsonObject.toString()", RepositryCall(activity), "DKJHDSCLM", "", "")
    }

    /**
     * Claims the reward of dayId; the reply reaches handleDailyClaimSave.
     */
    fun saveDailyClaim(dayId: String) {
        jsonObject.put("SD2QWE7", SecureSharedPreferences().getUserId())
        // dayId is put as given; nothing here checks it against the calendar that getDailyClaim
        // fetched.
        jsonObject.put("DY5RTY1", dayId)
        jsonObject.put("DV6ICE1", SecureSharedPreferences().getDeviceId())
        addSolarEngineIds()
        jsonObject.put("RV8PLM3", CommonFunction().generateRandomNumber().toString())
        EventTracker.sendRequest(jsonObject, "jsonObject.toString()", RepositryCall(activity), "DKSVCLMQ", "", "")
    }

    /**
     * Asks for the giveaway codes; the reply reaches handleGiveaway.
     */
    fun getGiveaway() {
        jsonObject.put("GA3ZXC6", SecureSharedPreferences().getUserId())
        jsonObject.put("DV6ICE1", SecureSharedPreferences().getDeviceId())
        addSolarEngineIds()
        jsonObject.put("RV8PLM3", CommonFunction().generateRandomNumber().toString())
        EventTracker.sendRequest(jsonObject, "jsonObject.toString()", RepositryCall(activity), "GVWYLSTQ", "", "")
    }

    /**
     * Redeems a giveaway code the user typed; the reply reaches handleGiveawaySave.
     */
    fun saveGiveawayCode(code: String) {
        jsonObject.put("GS7VBN2", SecureSharedPreferences().getUserId())
        // code is put unchanged, with no trimming, so surrounding spaces reach the server as
        // typed.
        jsonObject.put("GC4MNB8", code)
        jsonObject.put("DV6ICE1", SecureSharedPreferences().getDeviceId())
        addSolarEngineIds()
        jsonObject.put("RV8PLM3", CommonFunction().generateRandomNumber().toString())
        EventTracker.sendRequest(jsonObject, "jsonObject.toString()", RepositryCall(activity), "GVWYSVCD", "", "")
    }

    /**
     * Reports a finished quick task of the home screen; the reply reaches handleSaveQuickTask.
     */
    fun saveQuickTask(taskId: String) {
        jsonObject.put("QS1ASD9", SecureSharedPreferences().getUserId())
        // taskId is put as given under QT6FGH4, next to the user and device ids.
        jsonObject.put("QT6FGH4", taskId)
        jsonObject.put("DV6ICE1", SecureSharedPreferences().getDeviceId())
        addSolarEngineIds()
        jsonObject.put("RV8PLM3", CommonFunction().generateRandomNumber().toString())
        EventTracker.sendRequest(jsonObject, "jsonObject.toString()", RepositryCall(activity), "QKTSVTSK", "", "")
    }

    /**
     * Deletes the signed-in account; the reply reaches handleDeleteAccount.
     */
    fun deleteAccount() {
        // Sends only the user id, device id and random value. Nothing stored on the device is
        // changed by this method.
        jsonObject.put("DA9JKL5", SecureSharedPreferences().getUserId())
        jsonObject.put("DV6ICE1", SecureSharedPreferences().getDeviceId())
        addSolarEngineIds()
        jsonObject.put("RV8PLM3", CommonFunction().generateRandomNumber().toString())
        EventTracker.sendRequest(jsonObject, "jsonObject.toString()", RepositryCall(activity), "DLTACCNT", "", "")
    }

    /**
     * Pays amount rupees to the validated UPI payee, charges being the fee in coins ("0" when none
     * applies); the reply reaches handleScanAndPay.
     */
    fun payScanAndPay(upiId: String, name: String, amount: String, charges: String) {
        // amount and charges stay strings and are sent as text. For example, amount "100" with
        // charges "0" goes as SA5HJK3 = "100" and SC9QWE4 = "0", with no numeric check here.
        jsonObject.put("SP3UIO7", SecureSharedPreferences().getUserId())
        jsonObject.put("SU8PAS1", upiId)
        jsonObject.put("SN2DFG6", name)
        jsonObject.put("SA5HJK3", amount)
        jsonObject.put("SC9QWE4", charges)
        jsonObject.put("DV6ICE1", SecureSharedPreferences().getDeviceId())
        addSolarEngineIds()
        jsonObject.put("RV8PLM3", CommonFunction().generateRandomNumber().toString())
        EventTracker.sendRequest(jsonObject, "jsonObject.toString()", RepositryCall(activity), "SCNPYMNT", "", "")
    }

    /**
     * The SolarEngine step of the methods above: adds the SolarEngine ids when the flag is 1, the
     * SDK is initialised and a user is signed in.
     */
    private fun addSolarEngineIds() {
        // The && short-circuits, so isTrackingReady() is asked only once isInit is true. This
        // gives the same result as the nested ifs of the older methods.
        if (SecureSharedPreferences().getSolarEngineFlag() == 1) {
            val solarEngineManager = SolarEngineManager.getInstance()
            if (solarEngineManager.isInit.get() && EventTracker.isTrackingReady()) {
                EventTracker.trackEvent(solarEngineManager, jsonObject, "VBFGJHTYRTU", "JGHJGHJK", "XCVBCVFTGXFT")
            }
        }
    }
}

/*
 * Builds the referral screen: onCreate sends the stored user profile as a JSON request when
 * online, and bindReferData later fills in the code, the counts and the share buttons from a
 * ReferResponse. Each share button writes a channel code into the shared
 * CommonFunction.cachedValue before calling shareMessage, which reads that code back to choose the
 * text and the target app. When an image URL is present, shareMessage shares a local copy through
 * FileProvider or hands the download to DownloadShareImageRepositry; otherwise it shares plain
 * text. whatsApp tries two package names and ends with a toast.
 */
package app.privalor.cash.earning.Activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import app.privalor.cash.earning.R
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.Repositry.DownloadShareImageRepositry
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Repositry.RepositryCall
import app.privalor.cash.earning.Response.ReferResponse.ReferResponse
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityReferBinding

import com.valmenex.EventTracker
import com.reyun.solar.engine.SolarEngineManager

import java.io.File
import java.util.Locale

class ReferActivity : AppCompatActivity() {
    private var timestamp: Long = 0
    /**
     * Set in onCreate; bindReferData and onResume both touch it, so they rely on onCreate having
     * run first.
     */
    lateinit var binding: ActivityReferBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#000000")
        binding = ActivityReferBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.moreApps.setOnClickListener {
        }
        binding.backButton.setOnClickListener {
            super.onBackPressed()
        }
        // Only simulates a click on rlRefer, so it copies nothing until bindReferData has given
        // rlRefer its listener.
        binding.copyCode.setOnClickListener { binding.rlRefer.performClick() }
        if (CommonFunction().isNetworkConnected(this)) {
            val repositry = Repositry(this)
            // The request body is the repository's own JSONObject, filled here with values read
            // from SecureSharedPreferences under fixed keys.
            val jsonObject = repositry.jsonObject
            jsonObject.put("QU3OPZ6", SecureSharedPreferences().userId)
            jsonObject.put("NN8SHK3", SecureSharedPreferences().mobileNumber)
            jsonObject.put("IP1NCG8", SecureSharedPreferences().userEmail)
            jsonObject.put("QI3IPF9", SecureSharedPreferences().fullName)
            jsonObject.put("QY2EIY8", SecureSharedPreferences().userId)
            jsonObject.put("VU3EYL5", SecureSharedPreferences().countryCode)
            jsonObject.put("ZN6VVT6", SecureSharedPreferences().advertisingId)
            // The tracking call runs only when the stored flag is exactly 1 and both readiness
            // checks pass; otherwise the request below is sent anyway.
            if (SecureSharedPreferences().solarEngineFlag == 1) {
                if (SolarEngineManager.getInstance().isInit.get() && EventTracker.isTrackingReady()) {
                    EventTracker.trackEvent(
                        SolarEngineManager.getInstance(),
                        jsonObject,
                        "VBFGJHTYRTU",
                        "JGHJGHJK",
                        "XCVBCVFTGXFT"
                    )
                }
            }
            // Added after the tracking call, so the object passed to that call does not yet hold
            // this random value.
            jsonObject.put("BF1APF1", CommonFunction().generateRandomNumber().toString())
            // The RepositryCall is built from the repository's activity, tying the request to this
            // screen.
            EventTracker.sendRequest(
                jsonObject,
                "jsonObject.toString()",
                RepositryCall(activity = repositry.activity),
                "WEWEWEWEWE",
                "",
                ""
            )
        } else {
            // Offline, no request is sent and the views keep their layout defaults.
            Dialogs(this).showConnectionErrorDialog()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Every click listener below captures these response strings and sets
     * CommonFunction.cachedValue first: "1" Telegram, "2" WhatsApp, "0" Facebook and others, "3"
     * copy code. Any exception is swallowed, so listeners after a failing line stay unbound.
     */
    fun bindReferData(referResponse: ReferResponse) {
        try {
            binding.refferalCode.text = referResponse.referralCode
            // The value is stored before it is shown, so onResume can redisplay it later.
            SecureSharedPreferences().earningPoint = referResponse.earningPoint
            binding.earnPoints.text = SecureSharedPreferences().earningPoint
            binding.totalRefer.text = referResponse.totalReferrals
            binding.totalReferEarn.text = referResponse.totalReferralIncome
            val shareMessage = referResponse.shareMessage
            val imageUrl = referResponse.shareImage
            val shareMessagewhatsApp = referResponse.shareMessageWhatsApp
            val shareMessagetelegram = referResponse.shareMessageTelegram
            binding.rlTelegram.setOnClickListener {
                CommonFunction.cachedValue = "1"
                shareMessage(shareMessage, imageUrl, shareMessagewhatsApp, shareMessagetelegram)
            }
            binding.rlRefer.setOnClickListener {
                CommonFunction.cachedValue = "3"
                CommonFunction().copyToClipboard(
                    binding.refferalCode.text.toString(), this
                )
            }
            binding.rlWhatsApp.setOnClickListener {
                CommonFunction.cachedValue = "2"
                shareMessage(shareMessage, imageUrl, shareMessagewhatsApp, shareMessagetelegram)
            }
            binding.rlFb.setOnClickListener {
                CommonFunction.cachedValue = "0"
                shareMessage(shareMessage, imageUrl, shareMessagewhatsApp, shareMessagetelegram)
            }
            binding.rlOthers.setOnClickListener {
                CommonFunction.cachedValue = "0"
                shareMessage(shareMessage, imageUrl, shareMessagewhatsApp, shareMessagetelegram)
            }
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // A blank or null stored value becomes "0", so the label never shows an empty count.
        if (CommonFunction().isBlankOrNull(SecureSharedPreferences().earningPoint)) {
            SecureSharedPreferences().earningPoint = "0"
        }
        binding.earnPoints.text = SecureSharedPreferences().earningPoint
    }

    /**
     * The channel comes from CommonFunction.cachedValue rather than a parameter, so callers must
     * set it before calling.
     */
    fun shareMessage(
        message: String,
        imageUrl: String,
        messagewhatsApp: String,
        messagetelegram: String
    ) {
        try {
            // The image path runs only for a non-blank URL and channel "0", "1" or "2"; code "3"
            // or a blank URL falls through to text-only sharing.
            if (imageUrl.trim()
                    .length > 0 && (CommonFunction.cachedValue == "0" || CommonFunction.cachedValue == "2" || CommonFunction.cachedValue == "1")) {
                val path: File = File(filesDir, "images")
                if (!path.exists()) path.mkdirs()
                // For "a/b/banner.JPG" the last segment becomes "banner" and extention ".JPG"; a
                // segment with no dot leaves extention empty.
                val paths = imageUrl.trim().split("/").toTypedArray()
                var extention = ""
                if (paths[paths.size - 1].contains(".")) {
                    extention = paths[paths.size - 1].substring(
                        paths[paths.size - 1].lastIndexOf(".")
                    )
                    paths[paths.size - 1] = paths[paths.size - 1].substring(
                        0,
                        paths[paths.size - 1].lastIndexOf(".")
                    )
                }
                val validImageExtensions = listOf(".png", ".jpg", ".jpeg", ".gif")
                // The check lowercases, so ".JPG" passes and is kept as written, while ".webp" or
                // an empty extention becomes ".png".
                extention = if (extention.lowercase(Locale.getDefault()) !in validImageExtensions) {
                    ".png"
                } else {
                    extention
                }
                // The current time in milliseconds is appended to the name, e.g. "banner_" plus
                // the millis plus ".JPG".
                val shareImage = paths[paths.size - 1] + "_" + System.currentTimeMillis()
                val fileImage: File = File(path, "$shareImage$extention")
                // A local file is shared through FileProvider with the authority packageName +
                // ".provider", and the receiving app is granted read access to the URI.
                if (fileImage.exists()) {
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    val imageUri = FileProvider.getUriForFile(
                        applicationContext, packageName + ".provider",
                        fileImage
                    )
                    sharingIntent.type = "image/*"
                    // The GIF type is chosen by a substring test on the whole URL, and it replaces
                    // the type set on the line above.
                    sharingIntent.type = if (imageUrl.contains(".gif")) "image/gif" else "image/*"
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                    // Telegram and WhatsApp get their own messages as given; every other channel
                    // gets the general message with its HTML markup converted to plain text.
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, when (CommonFunction.cachedValue) {
                        "1" -> messagetelegram
                        "2" -> messagewhatsApp
                        else -> Html.fromHtml(message).toString()
                    })
                    // Channel "0" switches the type to text/plain and opens a system chooser,
                    // while Telegram and WhatsApp are targeted directly by package.
                    when (CommonFunction.cachedValue) {
                        "1" -> {
                            sharingIntent.setPackage("org.telegram.messenger")
                            startActivity(sharingIntent)
                        }

                        "2" -> {
                            whatsApp(sharingIntent)
                        }

                        "0" -> {
                            sharingIntent.type = "text/plain"
                            startActivity(Intent.createChooser(sharingIntent, "Share Task"))
                        }
                    }
                } else {
                    // When the file is missing the download is delegated with the target file,
                    // URL, chosen text and channel code; offline, nothing happens.
                    if (CommonFunction().isNetworkConnected(this)) {
                        DownloadShareImageRepositry(
                            this, fileImage, imageUrl, when (CommonFunction.cachedValue) {
                                "1" -> messagetelegram
                                "2" -> messagewhatsApp
                                else -> Html.fromHtml(message).toString()
                            }, CommonFunction.cachedValue
                        ).execute()
                    }
                }
            } else {
                // Text-only sharing uses the same channel-to-message choice as the image path,
                // with no stream attached.
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                sharingIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    when (CommonFunction.cachedValue) {
                        "1" -> messagetelegram
                        "2" -> messagewhatsApp
                        else -> Html.fromHtml(message).toString()
                    }
                )
                when (CommonFunction.cachedValue) {
                    "1" -> {
                        sharingIntent.setPackage("org.telegram.messenger")
                        startActivity(sharingIntent)
                    }

                    "2" -> {
                        whatsApp(sharingIntent)
                    }

                    "0" -> {
                        sharingIntent.type = "text/plain"
                        startActivity(Intent.createChooser(sharingIntent, "Share Task"))
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Tries the consumer package first and then the business package; if both start attempts
     * throw, a toast asks the user to install the app.
     */
    private fun whatsApp(sharingIntent: Intent) {
        try {
            sharingIntent.setPackage("com.whatsapp")
            startActivity(sharingIntent)
        } catch (e: Exception) {
            try {
                sharingIntent.setPackage("com.whatsapp.w4b")
                startActivity(sharingIntent)
            } catch (ex: Exception) {
                try {
                    Toast.makeText(this, "Please Install First", Toast.LENGTH_SHORT).show()
                } catch (ignored: Exception) {
                }
            }
        }
    }
}

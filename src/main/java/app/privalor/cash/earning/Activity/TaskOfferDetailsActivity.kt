/*
 * Shows one task offer and lets the user start, upload or share it. onCreate reads the offer ID
 * from the launching intent and fills a request object with stored user and device values. It may
 * report that object to SolarEngine, then sends it. showTaskDetails fills the screen from a
 * details response and wires the buttons, and handleShareOffer acts on a share response. How a
 * share is made depends on the shared CommonFunction.cachedValue: "3" copies a URL, "2" targets a
 * fixed app package and "0" opens a chooser.
 */
package app.privalor.cash.earning.Activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.privalor.cash.earning.R
import app.privalor.cash.earning.Adapter.FootstepAdapter
import app.privalor.cash.earning.Adapter.TncAdapter
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.Repositry.DownloadShareImageRepositry
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Repositry.RepositryCall
import app.privalor.cash.earning.Repositry.ShareOfferRepositry
import app.privalor.cash.earning.Response.GetTaskOfferDetailsResponce.GetTaskOfferDetailsResponce
import app.privalor.cash.earning.Response.ShareOfferResponce.ShareOfferResponce
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityTaskOfferDetailsBinding

import com.bumptech.glide.Glide
import com.valmenex.EventTracker
import com.reyun.solar.engine.SolarEngineManager

import java.io.File

class TaskOfferDetailsActivity : AppCompatActivity() {

    /**
     * Public and lateinit so that OfferStepsWebViewClient and OfferTermsWebViewClient can reach
     * the two WebViews. It is set in onCreate and must be set before any other member touches it.
     */
    lateinit var binding: ActivityTaskOfferDetailsBinding
    /**
     * Set in onCreate from the intent and read later by the share button's listener.
     */
    lateinit var OfferID: String

    /**
     * Chooses between an image share and a text share from imageUrl and
     * CommonFunction.cachedValue. An image is used only for a non-blank URL in mode "0" or "2". If
     * its file already exists under filesDir/images it is shared directly; otherwise it is
     * downloaded through DownloadShareImageRepositry when the network is up.
     */
    fun shareContent(message: String, imageUrl: String) {
        val sendTEXT = "Share Task"
        try {
            if (imageUrl.trim().length > 0 && (CommonFunction.cachedValue == "0" || CommonFunction.cachedValue == "2")) {
                val imageFolder = File(filesDir, "images")
                if (!imageFolder.exists()) {
                    imageFolder.mkdirs()
                }
                // The file name comes from the last path segment. Text from its first dot onward
                // becomes sub, and the segment keeps only what comes before that dot. For
                // banner.JPG, sub is ".JPG" and the name is banner. For a.b.png, sub is ".b.png".
                val DefaultImageUrlList =
                    imageUrl.trim().split("/").toTypedArray()
                var sub = ""
                if (DefaultImageUrlList[DefaultImageUrlList.size - 1].contains(".")) {
                    sub =
                        DefaultImageUrlList[DefaultImageUrlList.size - 1].substring(
                            DefaultImageUrlList[DefaultImageUrlList.size - 1].indexOf(
                                "."
                            )
                        )
                    DefaultImageUrlList[DefaultImageUrlList.size - 1] =
                        DefaultImageUrlList[DefaultImageUrlList.size - 1].substring(
                            0,
                            DefaultImageUrlList[DefaultImageUrlList.size - 1].indexOf(".")
                        )
                }
                // sub is kept, in its original case, only if its lowercase form is one of the four
                // listed extensions. Otherwise ".png" is used, so ".JPG" stays ".JPG" while
                // ".b.png" falls back to ".png".
                var DefaultImageUrlNameExtension = ".png"

                val arr = arrayOf<String>(".png", ".jpg", ".jpeg", ".gif")
                if (listOf(*arr).contains(sub.lowercase())) {
                    DefaultImageUrlNameExtension = sub
                }
                // The current time in milliseconds is appended, for example banner_<millis>.JPG,
                // so each call builds a new file name.
                val DefaultImageUrlNameWithoutExtension =
                    DefaultImageUrlList[DefaultImageUrlList.size - 1] + "_" + System.currentTimeMillis()
                val DefaultDataImageFile = File(
                    imageFolder,
                    DefaultImageUrlNameWithoutExtension + DefaultImageUrlNameExtension
                )
                if (DefaultDataImageFile.exists()) {
                    try {
                        val yourAppPackageName = packageName
                        val share = Intent("android.intent.action.SEND")
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // The authority is the package name plus ".provider" and must match a
                        // FileProvider declared for this app. The read grant flag lets the
                        // receiving app open the URI.
                        val apkURI = FileProvider.getUriForFile(
                            applicationContext,
                            "$yourAppPackageName.provider",
                            DefaultDataImageFile
                        )
                        share.type = "image/*"
                        // A URL containing ".gif" anywhere, not only at its end, is sent as
                        // image/gif.
                        if (imageUrl.contains(".gif")) {
                            share.type = "image/gif"
                        } else {
                            share.type = "image/*"
                        }
                        share.putExtra(Intent.EXTRA_STREAM, apkURI)
                        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app_name))
                        // Mode "2" gets the message as given. Any other mode, here "0", gets it
                        // with the HTML markup removed by Html.fromHtml.
                        share.putExtra(
                            Intent.EXTRA_TEXT,
                            if ((CommonFunction.cachedValue != "1" && CommonFunction.cachedValue != "2")) Html.fromHtml(
                                message
                            ).toString() else message
                        )
                        // Mode "2" first tries one fixed package. If startActivity throws because
                        // that app cannot be launched, it tries the second package. If both fail,
                        // a short toast asks the user to install the app.
                        if (CommonFunction.cachedValue == "2") {
                            try {
                                val masterOs_applicationId = "com.whatsapp"
                                CommonFunction()
                                share.setPackage(masterOs_applicationId)

                                startActivity(share)
                            } catch (e: Exception) {
                                val masterOs_applicationId =
                                    "com.whatsapp.w4b"

                                try {
                                    CommonFunction()
                                    share.setPackage(masterOs_applicationId)
                                    startActivity(share)
                                } catch (ee: Exception) {
                                    try {
                                        Toast.makeText(this, "Please Install First", Toast.LENGTH_SHORT)
                                            .show()
                                    } catch (eee: Exception) {
                                    }
                                }
                            }
                        } else {
                            // Mode "0" resets the type to text/plain before opening the chooser
                            // titled "Share Task". The stream extra stays on the intent.
                            if (CommonFunction.cachedValue == "0") {
                                share.setType("text/plain")
                                startActivity(
                                    Intent.createChooser(
                                        share,
                                        sendTEXT
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    // The message is converted the same way as above. It is handed over together
                    // with the target file, the URL and the current mode. Nothing happens when
                    // there is no network.
                    CommonFunction()
                    if (CommonFunction().isNetworkConnected(this)) {
                        DownloadShareImageRepositry(
                            this, DefaultDataImageFile, imageUrl, if (CommonFunction.cachedValue != "1" && CommonFunction.cachedValue != "2") Html.fromHtml(
                                message
                            ).toString() else message, CommonFunction.cachedValue
                        ).execute()
                    }
                }
            } else {
                // Reached for a blank URL, or for any mode other than "0" and "2".
                val share = Intent("android.intent.action.SEND")
                share.type = "text/plain"
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app_name))
                // Only values "0" and "2" start an activity here. As on the image path, "2" sends the
                // raw message and the chooser ("0") the text stripped of HTML.
                share.putExtra(
                    Intent.EXTRA_TEXT, if ((CommonFunction.cachedValue != "1" && CommonFunction.cachedValue != "2")) Html.fromHtml(
                        message
                    ).toString() else message
                )
                if (CommonFunction.cachedValue == "2") {
                    try {
                        val masterOs_applicationId = "com.whatsapp"
                        CommonFunction()
                        share.setPackage(masterOs_applicationId)

                        startActivity(share)
                    } catch (e: Exception) {
                        val masterOs_applicationId =
                            "com.whatsapp.w4b"

                        try {
                            CommonFunction()
                            share.setPackage(masterOs_applicationId)

                            startActivity(share)
                        } catch (ee: Exception) {
                            try {
                                Toast.makeText(this, "Please Install First", Toast.LENGTH_SHORT)
                                    .show()
                            } catch (eee: Exception) {
                            }
                        }
                    }
                } else if (CommonFunction.cachedValue == "0") {
                    share.setType("text/plain")

                    startActivity(Intent.createChooser(share, sendTEXT))
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Mode "3" copies SAVEshareUrls to the clipboard and shows a toast instead of sharing. Every
     * other mode passes SAVEshareMessages to shareContent, with SAVEsharePhotos or an empty string
     * when that is null.
     */
    fun handleShareOffer(responseModel: ShareOfferResponce) {
        val shareMessage = responseModel.SAVEshareMessages

        try {
            if (CommonFunction.cachedValue == "3") {
                val url = responseModel.SAVEshareUrls
                val clipboard =
                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("text", url)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(
                    this,
                    "URL copied to clipboard",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Both branches make the same call. An empty or missing photo sends shareContent
                // down its text-only path.
                if (responseModel.SAVEsharePhotos != null && responseModel.SAVEsharePhotos.length != 0) {
                    shareContent(
                        shareMessage,
                        responseModel.SAVEsharePhotos
                    )
                } else {
                    shareContent(shareMessage, responseModel.SAVEsharePhotos ?: "")
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Fills the screen from one response. It shows the details and the start button and hides the
     * empty-state layout. For both the steps and the terms it uses a list or a WebView, depending
     * on whether the list is null or empty.
     */
    fun showTaskDetails(responseModel: GetTaskOfferDetailsResponce) {
        // An exception at any step skips everything after it, including the click listeners. Views
        // already set keep their state.
        try {
            binding.detailsView.setVisibility(View.VISIBLE)
            binding.startTaskBtn.setVisibility(View.VISIBLE)
            binding.noDataLayout.setVisibility(View.GONE)

            binding.taskName.setText(responseModel.taskDetails.OFFERTITLES1)
            // With no footstep list, the steps arrive as HTML in OFFERSTAPESS1 and are shown in
            // the WebView, whose client restyles them once loaded. JavaScript must be enabled for
            // that restyling to run.
            if (responseModel.taskDetails.footstep == null || responseModel.taskDetails.footstep!!.isEmpty()) {
                binding.footStepsRecyclerView.setVisibility(View.GONE)
                binding.offerSteps.setVisibility(View.VISIBLE)
                binding.offerSteps.getSettings().setJavaScriptEnabled(true)
                binding.offerSteps.setWebViewClient(WebViewClient())
                binding.offerSteps.webViewClient = OfferStepsWebViewClient(this)

                binding.offerSteps.setBackgroundColor(resources.getColor(R.color.white))
                val offerSteps =
                    responseModel.taskDetails.OFFERSTAPESS1.toString()
                // The "UTF-8" argument is the data encoding. The MIME type is HTML. Loaded with a
                // base URL, so '#' and '%' in the HTML are taken as text, not URL escapes.
                binding.offerSteps.loadDataWithBaseURL(null, offerSteps, "text/html", "UTF-8", null)
            } else {
                binding.footStepsRecyclerView.setVisibility(View.VISIBLE)
                binding.offerSteps.setVisibility(View.GONE)
                // The adapter gets its own ArrayList copy of the footstep list.
                val footStepAdapter = FootstepAdapter(
                    this, ArrayList<Any>(responseModel.taskDetails.footstep!!)
                )
                binding.footStepsRecyclerView.setAdapter(footStepAdapter)
                binding.footStepsRecyclerView.setLayoutManager(
                    LinearLayoutManager(
                        this,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                )
            }
            // The same choice applies to the terms: a non-empty tncList goes to the list, and
            // anything else to the WebView.
            if (responseModel.taskDetails.tncList == null || responseModel.taskDetails.tncList.isEmpty()) {
                binding.tncRecyclerViewView.setVisibility(View.GONE)
                binding.tncWebView.setVisibility(View.VISIBLE)
                binding.tncWebView.getSettings().setJavaScriptEnabled(true)
                binding.tncWebView.setWebViewClient(WebViewClient())
                binding.tncWebView.webViewClient = OfferTermsWebViewClient(this)
                binding.tncWebView.setBackgroundColor(resources.getColor(R.color.white))
                // Without a terms list the page stays blank rather than showing "null" or "[]".
                binding.tncWebView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null)
            } else {
                binding.tncRecyclerViewView.setVisibility(View.VISIBLE)
                binding.tncWebView.setVisibility(View.GONE)

                val tncAdapter = TncAdapter(
                    this,
                    responseModel.taskDetails.tncList
                )
                binding.tncRecyclerViewView.setAdapter(tncAdapter)
                binding.tncRecyclerViewView.setLayoutManager(
                    LinearLayoutManager(
                        this,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                )
            }
            CommonFunction()
            // When an icon URL is present, taskIconLayout is hidden and Glide loads the icon into
            // taskIcon. With a blank or null value, both views keep their layout state.
            if (!CommonFunction().isBlankOrNull(responseModel.taskDetails.OFFERICONS1)) {
                binding.taskIconLayout.setVisibility(View.GONE)
                Glide.with(this).load(responseModel.taskDetails.OFFERICONS1)
                    .into(binding.taskIcon)
            }
            binding.taskCoins.setText(responseModel.taskDetails.OFFERPOINTS1)
            binding.taskTitle.setText(responseModel.taskDetails.OFFERTITLES1)
            binding.taskDescription.setText(responseModel.taskDetails.OFFERDESCS1)
            binding.startTaskBtn.setText(responseModel.taskDetails.shareBtnNote)

            // The offer URL and the link below are captured here, so each listener opens the
            // values from this response. A later call replaces the listeners.
            var ShareUrl = responseModel.taskDetails.url
            // The share section is shown only when ISSHARETASKS1 is exactly "1". Otherwise it
            // keeps its layout visibility and its texts are not set.
            if (responseModel.taskDetails.ISSHARETASKS1.equals("1")) {
                binding.shareWhatsAppButton.setVisibility(View.VISIBLE)
                binding.shareWhatsAppTitle.setText(responseModel.taskDetails.shareTitle)
                binding.shareWhatsAppMessage.setText(responseModel.taskDetails.shareMessage)
                binding.shareWhatsAppNote.setText(responseModel.taskDetails.shareBtnNote)
                binding.shareTaskCoins.setText(responseModel.taskDetails.SHAREPOINTS1)
                binding.shareNote.setText(responseModel.taskDetails.shareNote)
            }
            // The upload button appears only for a non-empty YouTube link.
            if (responseModel.taskDetails.YTLINKS1.length > 0) binding.uploadVideoButton.setVisibility(
                View.VISIBLE
            )
            CommonFunction()
            // Converts the offer points into rupee text using the stored "CoinValue". That value
            // is passed as null when nothing is stored.
            binding.taskCoins1.setText(
                CommonFunction().formatRupees(
                    responseModel.taskDetails.OFFERPOINTS1.toString(), SecureSharedPreferences().preferences.getString(
                        "CoinValue", null
                    )
                )
            )

            // Opens the offer URL with ACTION_VIEW, so the system chooses the app that handles it.
            binding.startTaskBtn.setOnClickListener(View.OnClickListener { v: View? ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ShareUrl)))
            })
            var ShareYouTubeLink = responseModel.taskDetails.YTLINKS1
            binding.uploadVideoButton.setOnClickListener(View.OnClickListener { view: View? ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ShareYouTubeLink)))
            })

            binding.shareWhatsAppButton.setOnClickListener(View.OnClickListener { v: View? ->
                // The share reply is sent to WhatsApp ("2"), which handleShareOffer reads.
                CommonFunction.cachedValue = "2"
                val shareOfferRepositry = ShareOfferRepositry(this@TaskOfferDetailsActivity)
                shareOfferRepositry.ShareOffer(OfferID, this@TaskOfferDetailsActivity)
            })
            // upcomingBtn only goes back.
            binding.upcomingBtn.setOnClickListener(View.OnClickListener { v: View? -> onBackPressed() })
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTaskOfferDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The status bar is set to black after the content view is attached.
        window.statusBarColor = Color.parseColor("#000000")



        // A TextView marquee scrolls only while the view is selected, so this sets that state for
        // the task name.
        binding.taskName.isSelected = true


        // getStringExtra returns null when the extra is missing, and toString then yields the text
        // "null". OfferID is therefore always initialised.
        OfferID = intent.getStringExtra("OfferID").toString()
        // The request object comes from Repositry. Each put below adds one stored user, device or
        // app value under its fixed key, and the device ID goes under two keys.
        val repositry = Repositry(this)
        val jsonObject = repositry.jsonObject

        jsonObject.put("TU6YZR1", OfferID)

        jsonObject.put(
            "HP1DNP6", SecureSharedPreferences().getUserId()
        )
        jsonObject.put("CH4CKA9", SecureSharedPreferences().getDeviceId())
        jsonObject.put(
            "TC2BUQ6", SecureSharedPreferences().getUseridtoken()
        )
        jsonObject.put(
            "KN7MJS7", SecureSharedPreferences().getAdvertisingId()
        )
        jsonObject.put("OU8WTO8", SecureSharedPreferences().getDeviceId())
        jsonObject.put(
            "JC9UOL6", SecureSharedPreferences().getAppVersion()
        )
        jsonObject.put(
            "RC7CHU0", SecureSharedPreferences().getFcmToken()
        )
        // SolarEngine reporting only runs when the stored flag is 1 and the engine is ready
        if (SecureSharedPreferences().getSolarEngineFlag() == 1) {
            val solarEngineManager = SolarEngineManager.getInstance()
            if (solarEngineManager.isInit.get() && EventTracker.isTrackingReady()) {
                // The event carries the object as it is at this point, before the timestamp is
                // added below.
                EventTracker.trackEvent(
                    solarEngineManager,
                    jsonObject,
                    "VBFGJHTYRTU",
                    "JGHJGHJK",
                    "XCVBCVFTGXFT"
                )
            }
        }

        CommonFunction()
        // The timestamp is added after tracking, so only the request sent below contains it.
        jsonObject.put(
            "NL3LBO5", CommonFunction().formatTimestamp().toString()
        )

        // Sends the filled object through a RepositryCall built on the Repositry's context.
        EventTracker.sendRequest(
            jsonObject,
            "jsonObject.toString()",
            RepositryCall(repositry.context),
            "XCTREYHGH",
            "",
            ""
        )

        // The back arrow behaves like the system back action.
        binding.backBtn.setOnClickListener(View.OnClickListener { onBackPressed() })
    }
}

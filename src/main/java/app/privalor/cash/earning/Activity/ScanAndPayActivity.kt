/*
 * Lets the user pay a scanned UPI recipient with wallet coins, switching between an introduction
 * screen and a payment form on the "ShowScanAndPay" preference. onCreate sets up the window and a
 * keyboard listener, then init reads cached home data and wires whichever screen applies. On the
 * form, Pay Now checks the amount, KYC flag and limits, then showPayDialog locks the form and
 * sends the payment. handleScanResult fills the success fields and starts a timer that repeatedly
 * calls logTransaction. handlePaymentStatus then shows the success or pending screen.
 * paymentInProgress blocks back navigation during a payment, while tickCount and paymentStatusCode
 * carry state between the timer, status replies and onStop.
 */
package app.privalor.cash.earning.Activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.privalor.cash.earning.Ads.Ads
import app.privalor.cash.earning.R
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Loding
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Response.HomeResponse.HomeResponse
import app.privalor.cash.earning.Response.PaymentStatusResponse.PaymentStatusResponse
import app.privalor.cash.earning.Response.ScanAndPayResponce.ScanAndPayResponce
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.safedk.android.utils.Logger

/**
 * Views are lateinit and bound in init, which must run before any handler touches them; the
 * success-screen views are bound for both screens, but their listeners are set only on the payment
 * form.
 */
class ScanAndPayActivity : AppCompatActivity() {


    /*Views Binding*/
    private lateinit var tvSuccessMessage: TextView
    private lateinit var tvTransactionIdSuccess: TextView
    private lateinit var etAmount: EditText
    private lateinit var titleUpiDetails: LinearLayout
    private lateinit var tvTransactionDateSuccess: TextView
    private lateinit var tvAmountSuccess: TextView
    private lateinit var layoutMain: RelativeLayout
    private lateinit var layoutPayment: LinearLayout
    private lateinit var layoutIntroduction: LinearLayout
    private lateinit var btnLetsStart: AppCompatButton
    private lateinit var layoutContent: LinearLayout
    private lateinit var ivIconUpi: ImageView
    private lateinit var ivIconUpiLayout: RelativeLayout
    private lateinit var tvNameSuccess: TextView
    private lateinit var tvPointsDeduction: TextView
    private lateinit var layoutPoweredBy: LinearLayout
    private lateinit var ivShareSuccess: LinearLayout
    private lateinit var tvFromSuccess: TextView
    private lateinit var ivPoweredBy: ImageView
    private lateinit var ivBack: ImageView
    private lateinit var animationView: LottieAnimationView
    lateinit var view_Line: View
    private lateinit var progressBarPay: ProgressBar
    private lateinit var progressBarPayLayout: RelativeLayout
    private lateinit var tvPaymentProgress: TextView
    private lateinit var btnPayNow: LinearLayout
    private lateinit var btnDone: AppCompatButton
    private lateinit var layoutPaymentSuccess: LinearLayout
    private lateinit var fromView: LinearLayout
    private lateinit var titleTop: TextView
    private lateinit var tvUpiId: TextView
    private lateinit var tvName: TextView
    private lateinit var tvPointsDeductedSuccess: TextView


    /**
     * Request code that onRequestPermissionsResult matches to recognize the camera permission
     * reply asked for by btnLetsStart.
     */
    private val requestCameraCode = 222

    /**
     * Fee in coins from the "charges" extra; it is added to the deduction only when the amount is
     * below minPayAmountForCharges.
     */
    private var charges = 0
    /**
     * Coins shown as deducted; the amount watcher recomputes it on each valid edit, and
     * handleScanResult copies it to the success screen.
     */
    private var totalCoins = 0
    /**
     * Lower bound checked by Pay Now; the upper bound is homeResponse.scanAndPayMax.
     */
    private var minPayAmount = 0
    /**
     * When above 0, prefilled into etAmount at the end of init.
     */
    private var paymentAmount = 0
    /**
     * Threshold below which the fee applies; with the default 0, no positive amount is below it,
     * so no fee is ever charged.
     */
    private var minPayAmountForCharges = 0

    private var elapsedTime: Long = 0
    /**
     * Becomes "1" only on a successful status in handlePaymentStatus. While it is "0", a finishing
     * onStop sends one more logTransaction, and btnDone shows its rewarded ad only on "1".
     */
    private var paymentStatusCode = "0"

    /**
     * Filled from a successful payment reply; until then the share button shares an empty text.
     */
    private var shareText = ""

    /**
     * Counts timer requests, capped at 8. handlePaymentStatus shows the pending screen only when
     * it equals 8, and onFinish forces it to 8.
     */
    private var tickCount = 0

    /**
     * Non-null only while the status timer exists. handleScanResult creates one only when this is
     * null, and cancelTimer clears it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Parsed in init; scanPointsValue, scanAndPayMax, rewardedAdId and poweredByImageDisplay are
     * read from it later, so init must finish before those handlers run.
     */
    private lateinit var homeResponse: HomeResponse

    /**
     * Because paymentInProgress sits in the companion object, it is shared by every instance in
     * the process and keeps its value after this screen closes; showPayDialog sets it and the
     * result handlers or resetPaymentView clear it.
     */
    companion object {
        var paymentInProgress = false
        /**
         * Starts the intent only when it is non-null, logging a fixed debug line first; a null
         * intent does nothing.
         */
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent != null) {
                context.startActivity(intent)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = getColor(R.color.black)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR


        setContentView(R.layout.activity_scan_and_pay)


        titleTop = findViewById(R.id.title_top)
        titleUpiDetails = findViewById(R.id.title_upi_details)
        fromView = findViewById(R.id.From_view)
        view_Line = findViewById(R.id.view_Line)
        layoutPoweredBy = findViewById(R.id.layoutPoweredBy)


        // These header parts start hidden; init shows them again when it chooses the payment form.
        titleUpiDetails.visibility = View.GONE
        fromView.visibility = View.GONE
        view_Line.visibility = View.GONE
        layoutPoweredBy.visibility = View.GONE
        titleTop.visibility = View.VISIBLE

        val rootView = findViewById<ViewGroup>(android.R.id.content)
        // Runs on every layout pass. The gap between the window root height and the content height
        // grows when the soft keyboard takes space, and more than 100 px counts as open. For
        // example, root 2400 and content 1500 give 900, so titleTop hides. Since it runs after
        // init too, it has the last word on titleTop.
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val heightDiff = rootView.rootView.height - rootView.height
            if (heightDiff > 100) { // Keyboard is open
                titleTop.visibility = View.GONE
            } else {
                titleTop.visibility = View.VISIBLE
            }
        }

        // Must follow setContentView, since init looks up views in this layout.
        init()


    }



    /**
     * Binds views, stores the coin value and sets up one of two screens. With ShowScanAndPay true,
     * it builds the payment form from intent extras. Otherwise it shows the introduction, whose
     * button leads to the scanner.
     */
    fun init() {
        // The cached home data is parsed with Gson on each init; every later use of homeResponse
        // reads this object.
        homeResponse = Gson().fromJson(
            SecureSharedPreferences().getHomeData(), HomeResponse::class.java
        )




        layoutMain = findViewById(R.id.layoutMain)
        layoutContent = findViewById(R.id.layoutContent)
        layoutPayment = findViewById(R.id.layoutPayment)
        layoutIntroduction = findViewById(R.id.layoutIntroduction)
        btnLetsStart = findViewById(R.id.btnLetsStart)
        progressBarPay = findViewById(R.id.progressBarPay)
        progressBarPayLayout = findViewById(R.id.progressBarPaylayout)
        ivIconUpi = findViewById(R.id.ivIconUpi)
        ivIconUpiLayout = findViewById(R.id.ivIconUpilayout)
        layoutPaymentSuccess = findViewById(R.id.layoutPaymentSuccess)
        animationView = findViewById(R.id.animation_view)
        tvPointsDeduction = findViewById(R.id.tvPointsDeduction)
        tvNameSuccess = findViewById(R.id.tvNameSuccess)
        tvFromSuccess = findViewById(R.id.tvFromSuccess)
        tvTransactionIdSuccess = findViewById(R.id.tvTransactionIdSuccess)
        tvPaymentProgress = findViewById(R.id.tvPaymentProgress)
        tvSuccessMessage = findViewById(R.id.tvSuccessMessage)
        tvTransactionDateSuccess = findViewById(R.id.tvTransactionDateSuccess)
        tvAmountSuccess = findViewById(R.id.tvAmountSuccess)
        tvPointsDeductedSuccess = findViewById(R.id.tvPointsDeductedSuccess)
        btnDone = findViewById(R.id.btnDone)
        ivShareSuccess = findViewById(R.id.ivShareSuccess)
        ivPoweredBy = findViewById(R.id.ivPoweredBy)
        etAmount = findViewById(R.id.etAmount)
        // Restricts the keyboard to digits; the "." checks in the Pay Now button and the watcher
        // act as a second guard.
        etAmount.inputType = InputType.TYPE_CLASS_NUMBER
        btnPayNow = findViewById(R.id.btnPayNow)
        btnLetsStart = findViewById(R.id.btnLetsStart)
        ivBack = findViewById(R.id.ivBack)

        // Strips leading zeros as the user types: "0050" becomes "50", and only-zero input such as
        // "00" is emptied. A lone "0" stays because the length must exceed 1.
        etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Removing the listener before setText stops afterTextChanged from running again
                // on its own edit. Only an edit does it: the removal during the field's own pass
                // over its watchers would skip the deduction watcher after this one.
                if (s != null && s.startsWith("0") && s.length > 1) {
                    etAmount.removeTextChangedListener(this) // Remove to prevent recursive call
                    val newText = s.toString().trimStart('0') // Remove all leading zeroes
                    etAmount.setText(newText)
                    etAmount.setSelection(newText.length) // Keep cursor at the end
                    etAmount.addTextChangedListener(this) // Re-add listener
                }
            }
        })


        // Writes scanPointsValue as text under "CoinValue" on every init; apply saves in the
        // background.
        val preferences = SecureSharedPreferences()
        val coinValueEditor = preferences.preferences.edit()
        coinValueEditor.putString("CoinValue", homeResponse.scanPointsValue.toString())
        coinValueEditor.apply()


        // Goes through onBackPressed so the debounce and the in-progress dialog also apply to the
        // toolbar back button.
        ivBack.setOnClickListener {
            onBackPressed()
        }



        // Within this file, only startScanActivity sets this flag to true. A true value shows the
        // payment form; a missing or false value shows the introduction.
        if (SecureSharedPreferences().preferences.getBoolean("ShowScanAndPay", false)) {
            titleUpiDetails.visibility = View.VISIBLE
            fromView.visibility = View.VISIBLE
            view_Line.visibility = View.VISIBLE
            titleTop.visibility = View.GONE
            layoutPoweredBy.visibility = View.VISIBLE
            layoutIntroduction.visibility = View.GONE
            layoutContent.visibility = View.VISIBLE
            layoutMain.setBackgroundColor(getColor(R.color.app_bg_color))
            tvPointsDeduction = findViewById(R.id.tvPointsDeduction)
            tvNameSuccess = findViewById(R.id.tvNameSuccess)
            tvFromSuccess = findViewById(R.id.tvFromSuccess)
            // Tapping the transaction id copies it to the clipboard.
            tvTransactionIdSuccess.setOnClickListener {
                CommonFunction().copyToClipboard(
                    tvTransactionIdSuccess.text.toString(), this
                )
            }
            tvSuccessMessage = findViewById(R.id.tvSuccessMessage)
            tvTransactionDateSuccess = findViewById(R.id.tvTransactionDateSuccess)
            tvAmountSuccess = findViewById(R.id.tvAmountSuccess)
            tvPointsDeductedSuccess = findViewById(R.id.tvPointsDeductedSuccess)
            btnDone = findViewById(R.id.btnDone)
            // After a confirmed payment (code "1"), shows a rewarded ad picked at random from
            // rewardedAdId and then goes back. On the pending screen, the button only goes back.
            btnDone.setOnClickListener {

                if (paymentStatusCode == "1") {

                    val rewoardAdId = CommonFunction().getRandomValueFromList(homeResponse.rewardedAdId)
                    Ads().showRewardedAd(
                        this, true, rewoardAdId
                    )
                }


                onBackPressed()
            }
            // Shares shareText, which handleScanResult fills on a successful payment reply.
            ivShareSuccess.setOnClickListener {
                CommonFunction().shareText(
                    this, shareText
                )
            }


            /*PoweredBy Image*/
            try {
                // Loads the image only when isBlankOrNull returns false; any load error is printed
                // and the screen continues.
                if (!CommonFunction().isBlankOrNull(homeResponse.poweredByImageDisplay)) {
                    Glide.with(this)
                        .load(homeResponse.poweredByImageDisplay)
                        .into(ivPoweredBy)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


            /*Upi Icon*/
            try {
                // The "upiImage" extra gives the recipient's icon URL for the payment form.
                if (!CommonFunction().isBlankOrNull(
                        intent.getStringExtra(
                            "upiImage"
                        )
                    )
                ) {
                    Glide.with(this)
                        .load(intent.getStringExtra("upiImage"))
                        .into(ivIconUpi)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }



            etAmount = findViewById(R.id.etAmount)
            etAmount.inputType = InputType.TYPE_CLASS_NUMBER
            if (etAmount.text.toString() == "0") {
                val value =
                    etAmount.text.toString().trim { it <= ' ' }
                if (value.toInt() > 0) { // Check if value is greater than zero
                    tvPointsDeduction.visibility = View.GONE
                }
            }


            /*UpiId*/
            tvUpiId = findViewById(R.id.tvUpiId)
            // The recipient's id and name are shown here, and showPayDialog reads them back from
            // these views to send the payment.
            tvUpiId.text = intent.getStringExtra("upiId")

            /*Upi Name*/
            tvName = findViewById(R.id.tvName)
            tvName.text = intent.getStringExtra("name")

            // Extras that are missing default to 0. A 0 minPayAmount lets any positive amount pass
            // the lower bound.
            charges = intent.getIntExtra("charges", 0)
            minPayAmount = intent.getIntExtra("minPayAmount", 0)
            paymentAmount = intent.getIntExtra("paymentAmount", 0)
            minPayAmountForCharges = intent.getIntExtra("minPayAmountForCharges", 0)

            val homeNote = intent.getStringExtra("homeNote")

            try {
                // Renders the "homeNote" extra as HTML with JavaScript enabled and a null base
                // URL; the view stays hidden when isBlankOrNull returns true.
                if (!CommonFunction().isBlankOrNull(homeNote)) {
                    val webView = findViewById<WebView>(R.id.webView)
                    webView.settings.javaScriptEnabled = true
                    webView.visibility = View.VISIBLE
                    webView.loadDataWithBaseURL(null, homeNote!!, "text/html", "UTF-8", null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Checks run in order. An empty or non-positive amount clears the field and refocuses
            // without a message, a "." gives a toast, a missing KYC approval gives a dialog, and
            // an amount outside the limits gives a range dialog. For example, with minPayAmount 10
            // and scanAndPayMax 5000, "5" shows "between ₹10 - ₹5000", while "100" beeps and
            // starts the payment.
            btnPayNow.setOnClickListener {
                if (etAmount.text.toString().isEmpty() || etAmount.text.toString().trim {
                        it <= ' '
                    }.length <= 0 || etAmount.text.toString().trim { it <= ' ' }
                        .toInt() <= 0) {

                    etAmount.text = null
                    etAmount.requestFocus()
                } else if (etAmount.text.toString().contains(".")) {
                    Toast.makeText(
                        this,
                        "Please Enter Valid Number",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The flag defaults to false, so a missing value blocks payment like a
                    // rejected KYC.
                    if (SecureSharedPreferences().preferences.getBoolean("isKYCApproved", false)) {

                        if (etAmount.text.toString().trim {
                                it <= ' '
                            }.toInt() >= minPayAmount && etAmount.text.toString()
                                .trim {
                                    it <= ' '
                                }.toInt() <= homeResponse.scanAndPayMax!!
                        ) {
                            /*Sound Access*/
                            try {
                                // Sound errors are caught so the payment still starts.
                                SoundUtils().playBeep(
                                    R.raw.erro, this
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            showPayDialog()

                        } else {

                            showMessageDialog(
                                "Please enter amount between ₹${minPayAmount} - ₹${
                                    homeResponse.scanAndPayMax
                                }"
                            )
                        }


                    } else {
                        showMessageDialog(
                            "Your Advertiser KYC\n is not Approved yet!."
                        )
                    }


                }
            }

            // Recomputes the wallet deduction on each edit. For example, with scanPointsValue 10,
            // charges 20 and minPayAmountForCharges 100, an amount of 50 gives 500 + 20 = 520
            // coins shown with the fee, while 200 gives 2000 coins and no fee.
            etAmount.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {
                    val value =
                        etAmount.text.toString().trim { it <= ' ' }

                    if (value.length > 0 && etAmount.text.toString().trim { it <= ' ' }.toInt() > 0) { // Check if value is greater than zero

                        if (etAmount.text.toString().contains(".")) {
                            Toast.makeText(
                                this@ScanAndPayActivity,
                                "Please Enter Valid Number",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {

                            if (etAmount.text.toString() == "0") {
                                tvPointsDeduction.visibility = View.GONE
                            } else {
                                tvPointsDeduction.visibility = View.VISIBLE
                            }

                            val amount = etAmount.text.toString()
                                .trim { it <= ' ' }
                                .toInt()

                            // The coin value is converted through its text form to an Int, then
                            // multiplied by the rupee amount.
                            val deductionCoins = homeResponse.scanPointsValue.toString().toInt() * amount

                            /*Charges and Points Total*/
                            val deductionMessage = "${deductionCoins} Coins"
                            totalCoins = charges + deductionCoins
                            var totalChargesAndPoints = deductionMessage


                            if (etAmount.text.toString()
                                    .toInt() < minPayAmountForCharges
                            ) {


                                totalCoins = deductionCoins + charges

                                if (charges > 0) {
                                    totalChargesAndPoints =
                                        "${deductionMessage} + ${charges} Coins(Fees) = ${totalCoins} Coins"
                                }

                            } else {
                                // At or above the threshold the fee is dropped, so totalCoins is
                                // the deduction alone.
                                totalCoins = deductionCoins
                            }
                            tvPointsDeduction.text =


                                "$totalChargesAndPoints\nwill be deducted from your wallet."
                        }
                    } else {
                        tvPointsDeduction.visibility = View.GONE // Hide when empty or zero
                    }
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence, i: Int, i1: Int, i2: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence, i: Int, i1: Int, i2: Int
                ) {
                }
            })



            // Setting the text runs both watchers, so the deduction line appears without typing;
            // then focus and cursor move to the end.
            if (paymentAmount > 0) {
                etAmount.setText("$paymentAmount")
            }

            etAmount.requestFocus()

            etAmount.setSelection(etAmount.text.length)

        } else {

            // Introduction screen: only the intro layout is visible, and the payment form stays
            // hidden.
            titleUpiDetails.visibility = View.GONE
            fromView.visibility = View.GONE
            view_Line.visibility = View.GONE
            titleTop.visibility = View.VISIBLE
            layoutPoweredBy.visibility = View.GONE
            layoutIntroduction.visibility = View.VISIBLE
            layoutContent.visibility = View.GONE


            btnLetsStart.setOnClickListener {

                // If the camera permission is already granted, it opens the scanner at once.
                // Otherwise it requests the permission, and the reply continues in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.CAMERA),
                        requestCameraCode
                    )

                } else {

                    startScanActivity()

                }
            }


        }
    }

    /**
     * Undoes the lock set by showPayDialog. It clears paymentInProgress, re-enables the amount
     * field, brings back Pay Now and the UPI icon, and hides the progress indicators.
     */
    fun resetPaymentView() {
        paymentInProgress = false
        etAmount.isEnabled = true
        etAmount.isFocusable = true
        etAmount.isFocusableInTouchMode = true
        etAmount.isClickable = true
        etAmount.invalidate()
        btnPayNow.visibility = View.VISIBLE
        ivIconUpiLayout.visibility = View.VISIBLE
        progressBarPayLayout.visibility = View.INVISIBLE
        tvPaymentProgress.visibility = View.GONE
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == requestCameraCode) {

            // An empty result array is treated as denied and gives the toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanActivity()
            } else {
                Toast.makeText(
                    this,
                    "Allow camera permission!", Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // isFinishing separates closing the screen from going to the background, so the timer is
        // stopped only on a real close. If no success status was recorded, one more logTransaction
        // is sent with the shown transaction id.
        if (isFinishing) {
            try {
                cancelTimer()
                if (paymentStatusCode == "0") {
                    Repositry(this).logTransaction(
                        tvTransactionIdSuccess.text.toString()
                    )
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Locks the form for a running payment. It plays a beep, sets paymentInProgress, swaps Pay Now
     * for the progress indicators and disables the amount field.
     */
    private fun showPayDialog() {
        /*Sound Access*/
        try {
            SoundUtils().playBeep(
                R.raw.scan_beep, this
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        paymentInProgress = true
        btnPayNow.visibility = View.INVISIBLE
        ivIconUpiLayout.visibility = View.GONE
        progressBarPayLayout.visibility = View.VISIBLE
        tvPaymentProgress.visibility = View.VISIBLE
        etAmount.isEnabled = false
        etAmount.isFocusable = false
        etAmount.isFocusableInTouchMode = false
        etAmount.isClickable = false
        // Sends the payment; its reply reaches handleScanResult through handleScanAndPay. The fee
        // applies only below minPayAmountForCharges, as in the deduction shown under the amount.
        val amount = etAmount.text.toString().trim { it <= ' ' }
        // For example, with charges 20 and minPayAmountForCharges 100, amount "50" sends fee "20",
        // while amount "150" sends fee "0".
        val fee = if (amount.toInt() < minPayAmountForCharges) charges else 0
        Repositry(this).payScanAndPay(tvUpiId.text.toString(), tvName.text.toString(), amount, fee.toString())
    }

    /**
     * Sets ShowScanAndPay to true before opening ScanActivity, so any later init of this activity
     * takes the payment-form branch. finish closes the introduction screen.
     */
    fun startScanActivity() {
        val edit = SecureSharedPreferences().preferences.edit()
        edit.putBoolean("ShowScanAndPay", true)
        edit.apply()
        startActivitySafely(this, Intent(this, ScanActivity::class.java))
        finish()
    }

    /**
     * Branches on getActive. A "1" fills the success fields and starts status polling, a "0"
     * restores the form and shows the reply's information, and any other value clears the progress
     * indicators and shows the information.
     */
    @SuppressLint("SetTextI18n")
    fun handleScanResult(
        context: Activity, responce: ScanAndPayResponce
    ) {
        try {
            if (responce.getActive() == "1") {

                shareText = responce.getPAYShareText().toString()
                // Stores the earning points returned with the payment reply.
                SecureSharedPreferences().setEarningPoint(responce.getEarningPoint().toString())

                tvNameSuccess.text = tvName.text.toString()
                tvFromSuccess.text = responce.getSCANPaymentPartner()
                tvTransactionIdSuccess.text = responce.getPAYTxnID()
                tvTransactionDateSuccess.text = CommonFunction().formatTimestampOrEmpty(
                    responce.getPAYEntryDate()
                )
                // The success screen shows the amount as typed and totalCoins as last computed by
                // the deduction watcher.
                tvAmountSuccess.text = etAmount.text
                tvPointsDeductedSuccess.text = "" + totalCoins

                /*Call To Status Check*/
                try {
                    // A timer is created only when none exists, so repeated results do not stack
                    // timers. It ticks every 2000 ms over 16000 ms, and each tick sends one
                    // logTransaction while tickCount is below 8.
                    if (countDownTimer == null) {
                        countDownTimer = object : CountDownTimer(16000, 2000) {
                            override fun onTick(millisUntilFinished: Long) {
                                if (tickCount < 8) {
                                    tickCount++
                                    Repositry(this@ScanAndPayActivity).logTransaction(
                                        tvTransactionIdSuccess.text.toString()
                                    )
                                }
                            }

                            override fun onFinish() {
                                cancelTimer()
                                // Polling has run out without a reply switching the screen (the
                                // timer may deliver seven ticks, or the last reply may fail): a
                                // payment still in progress is shown as pending.
                                if (paymentInProgress) {
                                    tickCount = 8
                                    handlePaymentStatus(this@ScanAndPayActivity, PaymentStatusResponse())
                                }
                            }
                        }.start()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }


            } else if (responce.getActive() == "0") {
                resetPaymentView()
                showMessageDialog(responce.getInformation().toString())

            } else {
                paymentInProgress = false
                ivIconUpiLayout.visibility = View.VISIBLE
                progressBarPayLayout.visibility = View.INVISIBLE
                tvPaymentProgress.visibility = View.GONE
                /*Dialog*/
                showMessageDialog(responce.getInformation().toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    fun handlePaymentStatus(
        scanAndPayActivity: Activity,
        it: PaymentStatusResponse
    ) {

        try {


            // A success status stops polling, records code "1", logs the feature use and switches
            // to the success screen with its animation.
            if (it.getActive() == "1") {
                paymentInProgress = false
                paymentStatusCode = "1"

                CommonFunction().logFeatureUsage(
                    this,
                    "Scan_Pay_Success",
                    "Snappy_Reward_Scan_Pay_Success"
                )


                // Stops the timer so no further status requests go out after success.
                cancelTimer()
                progressBarPayLayout.visibility = View.INVISIBLE
                tvPaymentProgress.visibility = View.GONE
                ivIconUpiLayout.visibility = View.INVISIBLE
                tvSuccessMessage.text = "Payment Successful!"
                btnDone.text = "Done"
                layoutPayment.visibility = View.GONE
                layoutPaymentSuccess.visibility = View.VISIBLE
                animationView.setAnimation(R.raw.one)
                animationView.visibility = View.VISIBLE
                animationView.playAnimation()

                // adShown limits this rewarded ad to the first success in this activity instance.
                if (!adShown && homeResponse.rewardedAdId.isNotEmpty()) {
                    Ads().showRewardedAd(this)
                }

                adShown = true


            }else{
                // A non-success status shows nothing until tickCount has reached 8. Earlier
                // pending replies are ignored so polling goes on, and only a reply after the
                // eighth request (or the timer's end) switches to the pending screen.
                if(tickCount == 8){
                    cancelTimer()
                    paymentInProgress = false
                    tvSuccessMessage.text = "Payment is Pending"
                    btnDone.text = "Ok"
                    progressBarPayLayout.visibility = View.INVISIBLE
                    tvPaymentProgress.visibility = View.GONE
                    ivIconUpiLayout.visibility = View.INVISIBLE
                    layoutPayment.visibility = View.GONE
                    layoutPaymentSuccess.visibility = View.VISIBLE
                    animationView.setAnimation(R.raw.paymentpending)
                    animationView.visibility = View.VISIBLE
                    animationView.playAnimation()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Time of the last handled back press, used as a 1000 ms debounce. For example, presses at
     * 5000 ms and 5600 ms handle only the first; a press at 6100 ms is handled again.
     */
    var lastBackPressTime: Long = 0
    override fun onBackPressed() {
        if (SystemClock.elapsedRealtime() - lastBackPressTime < 1000) {
            return
        }
        lastBackPressTime = SystemClock.elapsedRealtime()


        // While a payment runs, back shows a wait dialog instead of leaving. If building the
        // dialog throws, the press is dropped without leaving.
        if (paymentInProgress) {
            try {
                val dialogView = LayoutInflater.from(this)
                    .inflate(R.layout.alert_wait, null)

                val builder = AlertDialog.Builder(this).setView(dialogView)
                val alertDialog = builder.create()
                alertDialog.setOnShowListener {
                    // A transparent window background lets only the inflated layout's own drawing
                    // show.
                    alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                }
                val btnOk = dialogView.findViewById<Button>(R.id.btn_ok)
                val alertMessage = dialogView.findViewById<TextView>(R.id.tv_wait_message)
                alertMessage.text = "Please Wait\n\nYour payment is in process..."
                btnOk.setOnClickListener {
                    alertDialog.dismiss()
                }
                alertDialog.show()
                return

            } catch (e: Exception) {
            }
        } else {
            // Leaves the screen, then calls hide on a Loding built for this activity.
            super.onBackPressed()
            Loding(this).hide()
        }

    }

    /**
     * Shows a message in the alert_message layout with its title hidden; Ok dismisses it. Nothing
     * is shown if the activity is finishing, and any error is swallowed, so the message may not
     * appear.
     */
    fun showMessageDialog(message: String) {

        try {
            val dialogView = LayoutInflater.from(this)
                .inflate(R.layout.alert_message, null)

            val builder = AlertDialog.Builder(this).setView(dialogView)
            val alertDialog = builder.create()
            alertDialog.setOnShowListener {
                alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            }
            val btnOk = dialogView.findViewById<Button>(R.id.btn_ok)
            val alertMessage = dialogView.findViewById<TextView>(R.id.tv_message)
            val alertTitle = dialogView.findViewById<TextView>(R.id.tv_title)
            alertMessage.text = message
            alertTitle.visibility = View.GONE
            btnOk.setOnClickListener {
                alertDialog.dismiss()
            }


            if (isFinishing) {
                return
            }

            alertDialog.show()


        } catch (e: Exception) {
        }
    }

    /**
     * Set after the first success so handlePaymentStatus shows its rewarded ad at most once.
     */
    private var adShown = false

    /**
     * Does nothing when no timer exists. Clearing the field lets handleScanResult create a new
     * timer later. It is called on success, pending, the timer's own end and a finishing onStop.
     */
    fun cancelTimer() {
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }


}

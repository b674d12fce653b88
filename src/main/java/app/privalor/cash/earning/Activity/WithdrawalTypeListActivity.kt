/*
 * Shows the withdrawal options for one withdrawal type, whose id and title come from the Intent
 * extras. onCreate reads the cached home data and the point balance from SecureSharedPreferences,
 * then sends a request keyed by the type id through EventTracker.sendRequest with a RepositryCall.
 * showWithdrawTypes takes a parsed list response and fills a two-column grid. A tap on a grid
 * entry checks the network and the balance, then opens an input dialog whose submit is handled by
 * WithdrawSubmitClickListener. showWithdrawResult takes the withdrawal response, logs it and shows
 * a success or failure dialog.
 */
package app.privalor.cash.earning.Activity

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import app.privalor.cash.earning.Adapter.WithdrawTypeListAdapter
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.R
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Repositry.RepositryCall
import app.privalor.cash.earning.Response.HomeResponse.HomeResponse
import app.privalor.cash.earning.Response.WithdrawaCouponResponse.WithdrawaCouponResponse
import app.privalor.cash.earning.Response.WithdrawalTypeListResponse.REDDempayout
import app.privalor.cash.earning.Response.WithdrawalTypeListResponse.WithdrawalTypeListResponse
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityWithdrawalTypeListBinding

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.valmenex.DialogButtonClickListener
import com.valmenex.DialogDismissClickListener
import com.valmenex.DialogShowListener
import com.valmenex.DialogsShowListener
import com.valmenex.EventTracker
import com.valmenex.WithdrawSubmitClickListener
import com.reyun.solar.engine.SolarEngineManager

class WithdrawalTypeListActivity : AppCompatActivity() {
    /**
     * Time in elapsedRealtime milliseconds of the last accepted tap on imgEarn. Taps less than 500
     * ms after it are ignored: with a tap accepted at 10,000 ms, a second tap at 10,300 ms gives
     * 300 < 500 and is dropped, while one at 10,600 ms opens the dialog.
     */
    var lastTime = 0L
    /**
     * Assigned once in onCreate. Every view access goes through getBinding, so it must not run
     * before onCreate.
     */
    private lateinit var binding: ActivityWithdrawalTypeListBinding
    private var flag = false
    /**
     * Parsed from the cached home JSON in onCreate. Both earn-more dialogs need it, so it has to
     * be set before imgEarn or a grid entry can be tapped.
     */
    private lateinit var homeResponse: HomeResponse

    companion object {
        // Back button handler; goes straight to the default back behaviour
        @JvmStatic
        fun handleClick(activity: WithdrawalTypeListActivity) {
            activity.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.parseColor("#000000")
        // Inflated with no parent and no attach, so the root is only added to the window by
        // setContentView below.
        binding =
            ActivityWithdrawalTypeListBinding.inflate(
                layoutInflater,
                null,
                false
            )
        setContentView(getBinding().root)
        // The string template turns a missing extra into the text "null", so both values are never
        // a Kotlin null, even when the extra was not passed.
        val withdrawalTypeIDStr = "${intent.getStringExtra("WithdrawalType")}"
        val withDrawalTypetitle = "${intent.getStringExtra("WithdrawalTypetitle")}"
        getBinding().tvTitle.text = withDrawalTypetitle
        // Setting the title as selected lets it scroll if the layout gives it marquee ellipsizing.
        getBinding().tvTitle.isSelected = true
        homeResponse =
            Gson().fromJson(
                SecureSharedPreferences().getHomeData(),
                HomeResponse::class.java)

        // Shows the stored balance string as is. onResume sets it again, so the value is also
        // refreshed after returning from other screens.
        getBinding().tvPoints.text = SecureSharedPreferences().getEarningPoint()

        getBinding().imgEarn.setOnClickListener {

            if (SystemClock.

                elapsedRealtime() - lastTime < 500){
                return@setOnClickListener
            }
            lastTime = SystemClock.elapsedRealtime()
            Dialogs(this@WithdrawalTypeListActivity).showEarnMoreDialog(this, homeResponse)


        }

        // When offline, only the connection error dialog is shown and no request is sent, so the
        // grid stays empty.
        if (CommonFunction().isNetworkConnected(this@WithdrawalTypeListActivity)) {
            val repositry = Repositry(this@WithdrawalTypeListActivity)
            // The request body starts from the repository's object; user id, e-mail and the
            // withdrawal type id are added under fixed keys before tracking.
            val jsonObject = repositry.jsonObject
            jsonObject.put("NS4AIW8", SecureSharedPreferences().getUserId())
            jsonObject.put("GR9SIZ8", SecureSharedPreferences().getUserEmail())
            jsonObject.put("LF7ZRL7", withdrawalTypeIDStr)

            // Tracking runs only when the SolarEngine flag is 1, the SDK is initialised and
            // EventTracker reports it ready.
            if (SecureSharedPreferences().getSolarEngineFlag() == 1) {
                val solarEngineManager = SolarEngineManager.getInstance()
                if (solarEngineManager.isInit.get() && EventTracker.isTrackingReady()) {
                    EventTracker.trackEvent(solarEngineManager, jsonObject, "VBFGJHTYRTU", "JGHJGHJK", "XCVBCVFTGXFT")
                }
            }
            // This field is put after the tracking call, so the object handed to trackEvent does
            // not yet hold it at that moment.
            val random = CommonFunction().generateRandomNumber().toString()
            jsonObject.put("JD5ENN2", random)

            // The object sent here is the same one given to tracking, now including the random
            // field put just above.
            EventTracker.sendRequest( jsonObject , "jsonObject.toString()",
                RepositryCall(repositry.activity) ,"WETWERER","","")
        } else {
            Dialogs(this@WithdrawalTypeListActivity).showConnectionErrorDialog()
        }

        // Calls the superclass back handling directly. The override below only delegates to super,
        // so the result is the same.
        getBinding().icBack.setOnClickListener { super.onBackPressed() }
    }

    /**
     * Builds the adapter with a click lambda that receives the tapped position, then installs a
     * GridLayoutManager with two columns. Any exception while building, such as a failed cast of
     * the payout list, is caught and the grid is left unset.
     */
    fun showWithdrawTypes(withdrawalTypeListResponse: WithdrawalTypeListResponse) {

        try {
            val withdrawalTypesList: List<REDDempayout> =
                withdrawalTypeListResponse.rEDDempayouts as List<REDDempayout>
            val withdrawTypeListAdapter = WithdrawTypeListAdapter( this,
                withdrawalTypesList) { position: Int ->
                val withdrawType = withdrawalTypesList[position].rEDDEType
                val imgH = withdrawalTypesList[position].rEDDEIcon
                val clbl = withdrawalTypesList[position].rEDDELable
                val hname = withdrawalTypesList[position].rEDDEHintName
                val minpoint = withdrawalTypesList[position].rEDDEMinPoint
                val amount = withdrawalTypesList[position].rEDDEAmount
                if (CommonFunction().isNetworkConnected(this@WithdrawalTypeListActivity)) {


                    // Both the minimum and the balance are parsed as Int before comparing. With a
                    // minimum of "500" and a balance of "750", 500 <= 750 opens the redeem dialog;
                    // with a balance of "300", the earn-more dialog is shown instead.
                    val point: Int = minpoint.toInt()
                    val coin: Int =
                        SecureSharedPreferences().getEarningPoint().toInt()
                    if (point <= coin) {

                        try {
                            val alertDRedeemCode: AlertDialog
                            val dBRedeemCode: View =
                                LayoutInflater.from(this@WithdrawalTypeListActivity)
                                    .inflate(R.layout.layout_redeem_dialog, null)
                            val dialogBuilder: AlertDialog.Builder =
                                AlertDialog.Builder(this@WithdrawalTypeListActivity)
                                    .setView(dBRedeemCode)
                            // The dialog is created before its listeners are attached.
                            // DialogShowListener gets the dialog, this activity and mode 0, and
                            // runs when the dialog appears.
                            alertDRedeemCode = dialogBuilder.create()
                            alertDRedeemCode.setOnShowListener(
                                DialogShowListener(
                                    alertDRedeemCode,
                                    this@WithdrawalTypeListActivity,
                                    0
                                )
                            )
                            lateinit var edRedeemCod: EditText
                            val imgHeader: ImageView = dBRedeemCode.findViewById(R.id.imgHeader)
                            val mname: TextView = dBRedeemCode.findViewById(R.id.mname)
                            val clabel: TextView = dBRedeemCode.findViewById(R.id.tvPayUPI)
                            val llupi: View = dBRedeemCode.findViewById(R.id.ll_upi)
                            edRedeemCod = dBRedeemCode.findViewById(R.id.edRedeemCod)
                            val redeemCodeClose: Button = dBRedeemCode.findViewById(R.id.btnNo)
                            val redeemCodeSubmit: Button = dBRedeemCode.findViewById(R.id.btnSubmit)
                            // The label and its row are made visible first and hidden again below
                            // only when there is no label.
                            clabel.visibility = View.VISIBLE
                            llupi.visibility = View.VISIBLE
                            Glide.with(this@WithdrawalTypeListActivity)
                                .load(imgH)
                                .into(imgHeader)
                            // The header shows the entry's icon, loaded by Glide, and its amount
                            // text.
                            mname.text = amount
                            // Without a label the input takes an e-mail address, otherwise a number
                            if (CommonFunction().isBlankOrNull(clbl)) {
                                clabel.visibility = View.GONE
                                llupi.visibility = View.GONE
                                edRedeemCod.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                            } else {
                                // A non-blank label switches the input to digits and shows that
                                // label above it.
                                edRedeemCod.setRawInputType(InputType.TYPE_CLASS_NUMBER)
                                clabel.text = clbl
                            }
                            // The hint for the input field comes from the entry's hint name.
                            edRedeemCod.hint = hname
                            // On submit, the listener gets the input field, tapped position,
                            // dialog, full list and hint, so it reads the entered text only when
                            // pressed.
                            redeemCodeSubmit.setOnClickListener(
                                WithdrawSubmitClickListener(
                                    this,
                                    withdrawType,
                                    edRedeemCod,
                                    position,
                                    alertDRedeemCode, withdrawalTypesList, hname
                                )
                            )
                            // The close button dismisses this dialog through
                            // DialogDismissClickListener with mode 0.
                            redeemCodeClose.setOnClickListener(DialogDismissClickListener(alertDRedeemCode,0))
                            // Exceptions while building or showing the dialog are caught, and the
                            // tap then has no visible effect.
                            alertDRedeemCode.show()
                        } catch (e: Exception) {
                        }
                    } else {
                        Dialogs(this@WithdrawalTypeListActivity).showEarnMoreDialog(
                            this@WithdrawalTypeListActivity, homeResponse,
                            "you don't have enough coins to withdraw. Earn more coins and then try again."
                        )
                    }
                } else {
                    Dialogs(this@WithdrawalTypeListActivity).showConnectionErrorDialog()
                }
            }
            getBinding().recyclerViewWithdrawType.layoutManager =
                GridLayoutManager(this, 2)
            getBinding().recyclerViewWithdrawType.adapter = withdrawTypeListAdapter
        } catch (e: Exception) {
        }
    }


    /**
     * Treats active equal to "1" as success and any other value, including null, as failure.
     */
    fun showWithdrawResult(withdrawaCouponResponse: WithdrawaCouponResponse) {
        try {
            if(withdrawaCouponResponse.active == "1"){
                // The detail joins the prefix and the information text: with information "Done",
                // the success detail is "WithdrawSuccessDone", while the failure prefix keeps a
                // trailing space, giving "WithdrawFail Done".
                CommonFunction().logFeatureUsage( this, "WithdrawSuccess",
                    "WithdrawSuccess" + withdrawaCouponResponse.information )
            }else{
                CommonFunction().logFeatureUsage( this, "WithdrawFail",
                    "WithdrawFail " + withdrawaCouponResponse.information )
            }
            if (withdrawaCouponResponse.active == "1") {

                val alertDCommon: AlertDialog
                val dBCommonCode: View = LayoutInflater.from(this)
                    .inflate(R.layout.layout_common_dialog, null)
                val dialogCommonBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
                    .setView(dBCommonCode)

                alertDCommon = dialogCommonBuilder.create()
                // DialogShowListener here gets mode 1, unlike the mode 0 used by the redeem
                // dialog.
                alertDCommon.setOnShowListener(
                    DialogShowListener(
                        alertDCommon,
                        this,
                        1
                    )
                )
                val btYesCommon: Button = dBCommonCode.findViewById(R.id.btnYes)
                val btMessageCommon: TextView = dBCommonCode.findViewById(R.id.cmMesg)
                btMessageCommon.text = withdrawaCouponResponse.information.toString()
                btYesCommon.text = "ok"
                // The ok button passes the dialog, the whole response and this activity with mode
                // 1 to DialogButtonClickListener, which handles the tap.
                btYesCommon.setOnClickListener(DialogButtonClickListener(alertDCommon,withdrawaCouponResponse ,this,1))
                alertDCommon.show()

            } else {
                // If information is null, the non-null assertion throws, and the catch below ends
                // the method without showing any dialog.
                Dialogs(this@WithdrawalTypeListActivity).showMessageDialog(withdrawaCouponResponse.information!!)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns the lateinit binding, so calling it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    fun getBinding(): ActivityWithdrawalTypeListBinding = binding

    override fun onResume() {
        super.onResume()
        // Runs after onCreate on first start as well, so the balance is written twice then and
        // re-read on every return to this screen.
        getBinding().tvPoints.text = SecureSharedPreferences().getEarningPoint()
    }

    /**
     * Only delegates to the default back behaviour and is the method called by handleClick.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }
}

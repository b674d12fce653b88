/*
 * Runs a help and support screen where the user writes a query, optionally tied to a withdrawal
 * transaction and an existing ticket. onCreate inflates the view binding, loads stored home and
 * user JSON, picks the title, and switches to the transaction layout when a withdrawId extra is
 * present. When a ticketId extra also exists, it builds a request from stored identifiers and
 * sends it through EventTracker with a RepositryCall. showQueryDetails and showSubmitDialog are
 * public so other code can fill in ticket details or confirm a submission; both expect onCreate to
 * have set up binding first.
 */
package app.privalor.cash.earning.Activity

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.R
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Repositry.RepositryCall
import app.privalor.cash.earning.Response.HomeResponse.HomeResponse
import app.privalor.cash.earning.Response.LoginResponse.Userlist
import app.privalor.cash.earning.Response.QueryHelpTicketDetailsResponse.QueryHelpTicketDetailsResponse
import app.privalor.cash.earning.Response.SubmitQueryHelpResponse.SubmitQueryHelpResponse
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityContactUsBinding

import com.google.gson.Gson
import com.valmenex.ContactUsClickListener
import com.valmenex.ContactUsDialogClickListener
import com.valmenex.DialogShowListener
import com.valmenex.EventTracker
import com.reyun.solar.engine.SolarEngineManager

class ContactUsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityContactUsBinding
    val defaultText = ""
    /**
     * Only becomes true inside the withdrawId branch, so a ticketId extra without withdrawId never
     * triggers the ticket-details request.
     */
    var hasTicketId: Boolean = false
    lateinit var userDetails: Userlist

    companion object {
        const val DEFAULT_FLAG = 0
    }
    /**
     * Exposes the lateinit binding to outside code; calling it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    fun getBinding(): ActivityContactUsBinding {
        return binding
    }
    fun showQueryDetails(response: QueryHelpTicketDetailsResponse) {
        try {
            if (!CommonFunction().isBlankOrNull(response.REPLYQUERYS.toString())) {
                binding.layoutReply.visibility = View.VISIBLE
                binding.tvReply.text = response.REPLYQUERYS.toString()
            } else
                binding.layoutReply.visibility = View.GONE

            // The watcher is attached before setText, so the following setText fires
            // afterTextChanged straight away and the button starts disabled.
            binding.etQuery.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun afterTextChanged(editable: Editable) {
                    // Compares the trimmed edit text with the trimmed original query. For example,
                    // with QUERY "Late payout", typing "Late payout!" enables the button and shows
                    // "Submit Changes". Reverting to "Late payout " disables it again and shows
                    // "Submit".
                    val canBeEnable = binding.etQuery.text.toString().trim { it <= ' ' } != response.QUERY.toString().trim()
                    binding.btnSubmit.isEnabled = canBeEnable
                    binding.btnSubmit.text = if (binding.etQuery.text.toString().trim { it <= ' ' } != response.QUERY.toString().trim()) "Submit Changes" else "Submit"
                }
            })
            binding.etQuery.setText(response.QUERY.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows response.information in a dialog built from the network retry layout, with its button
     * relabelled "ok"; any exception is swallowed, so no dialog and no error appear.
     */
    fun showSubmitDialog(response: SubmitQueryHelpResponse) {
        try {
            val inflater = LayoutInflater.from(this)
            val dialogView: View = inflater.inflate(R.layout.network_tryagain_dialog, null)
            val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this).setView(dialogView)
            val dialog = dialogBuilder.create()
            dialog.setOnShowListener(DialogShowListener(dialog, this, DEFAULT_FLAG))

            val btn = dialogView.findViewById<View>(R.id.tryAgainBtn) as Button
            (dialogView.findViewById<View>(R.id.tryAgain) as TextView).text = response.information
            btn.text = "ok"
            btn.setOnClickListener(ContactUsDialogClickListener(this, dialog, DEFAULT_FLAG))
            dialog.show()
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#000000")
        binding = ActivityContactUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.isSelected = true
        // Both stored JSON strings are parsed with Gson; a malformed value throws here and stops
        // onCreate.
        val homeResponse: HomeResponse = Gson().fromJson(SecureSharedPreferences().getHomeData(), HomeResponse::class.java)
        userDetails = Gson().fromJson(SecureSharedPreferences().getUserData(), Userlist::class.java)
        // A non-empty title extra wins; otherwise the default heading is used.
        if (intent.getStringExtra("title") != null && intent.getStringExtra("title")!!.isNotEmpty()) {
            binding.tvTitle.text = intent.getStringExtra("title")
        } else {
            binding.tvTitle.text = "Help & Support"
        }
        if (intent.extras != null && intent.extras!!.containsKey("withdrawId")) {
            binding.layoutTransaction.visibility = View.VISIBLE
            binding.layoutGeneral.visibility = View.GONE
            binding.tvTransactionId.text = intent.extras!!.getString("transactionId")
            binding.etQuery.hint = "Please enter your ticket details here*"
            hasTicketId = intent.extras!!.containsKey("ticketId")
            // The view-ticket listener is only attached in the transaction branch, where
            // DEFAULT_FLAG is passed.
            binding.btnViewTicket.setOnClickListener(ContactUsClickListener(this, DEFAULT_FLAG))
        }

        // The same listener type is built with flag 1 for submit here and flag 2 for back below,
        // so each button passes a different value.
        binding.btnSubmit.setOnClickListener(ContactUsClickListener(this, 1))
        if (hasTicketId) {
            // Request the details of the existing ticket
            val repositry = Repositry(this)
            val ticketId = intent.extras?.getString("ticketId").toString()
            val jsonObject = repositry.jsonObject
            jsonObject.put("LL1ITF0", SecureSharedPreferences().getUseridtoken())
            jsonObject.put("HI6UHI9", SecureSharedPreferences().getDeviceId())
            jsonObject.put("ZF5XAL4", SecureSharedPreferences().getUserId())
            jsonObject.put("HV1DDO9", SecureSharedPreferences().getAppVersion())
            jsonObject.put("GU5KMU4", SecureSharedPreferences().getAdvertisingId())
            jsonObject.put("XH7KWC4", SecureSharedPreferences().getFcmToken())
            jsonObject.put("KQ3EJN5", SecureSharedPreferences().getUserId())
            jsonObject.put("NV3KQB9", ticketId)
            // The tracking call runs only when the stored flag is 1, the SolarEngine instance
            // reports itself initialised, and EventTracker is ready; otherwise the request is
            // still sent without it.
            if (SecureSharedPreferences().getSolarEngineFlag() == 1) {
                val solarEngineManager = SolarEngineManager.getInstance()
                if (solarEngineManager.isInit.get() && EventTracker.isTrackingReady()) {
                    EventTracker.trackEvent(solarEngineManager, jsonObject, "VBFGJHTYRTU", "JGHJGHJK", "XCVBCVFTGXFT")
                }
            }
            // The random number is added only after the tracking call, just before the request is
            // sent.
            jsonObject.put("OM0BOG4", CommonFunction().generateRandomNumber().toString())
            EventTracker.sendRequest(jsonObject, "jsonObject.toString()", RepositryCall(repositry.activity), "BFEEEERFVCVC", "", "")
            // The view-ticket button is made visible only after the details request has been
            // issued.
            binding.btnViewTicket.visibility = View.VISIBLE
        }
        binding.ivBack.setOnClickListener(ContactUsClickListener(this, 2))
    }
}

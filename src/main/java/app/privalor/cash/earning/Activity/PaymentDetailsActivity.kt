/*
 * Shows the result of one withdrawal. onCreate reads withdrawId from the launching intent and
 * builds a request body with the user id and that withdrawId. It may pass the body through event
 * tracking, then adds a random number and sends it with a RepositryCall callback.
 * showPaymentDetails fills the views from a PaymentDetailsResponce. It also keeps the response,
 * the share text and a delivery status in fields, where code outside this file can read them. Four
 * buttons share PaymentDetailsClickListener, told apart by the indexes 0 to 3.
 */
package app.privalor.cash.earning.Activity

import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible

import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Repositry.RepositryCall
import app.privalor.cash.earning.Response.PaymentDetailsResponce.PaymentDetailsResponce
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityPaymentDetailsBinding

import com.bumptech.glide.Glide
import com.valmenex.EventTracker
import com.valmenex.PaymentDetailsClickListener
import com.reyun.solar.engine.SolarEngineManager

class PaymentDetailsActivity : AppCompatActivity() {

    lateinit var binding: ActivityPaymentDetailsBinding
    /**
     * Stays null until showPaymentDetails has run.
     */
    var paymentDetails: PaymentDetailsResponce? = null
    var deliveryStatus = "0" // 0 for pending,1 for success,2 for failed
    /**
     * Copied from the response's INFOShareText and may become null if the response has none.
     */
    var shareText: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#000000")

        binding = ActivityPaymentDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.txnNo.setOnClickListener(PaymentDetailsClickListener(this, 0))
        binding.back.setOnClickListener(PaymentDetailsClickListener(this, 1))
        binding.shareBtn.setOnClickListener(PaymentDetailsClickListener(this, 2))
        binding.screenshotBtn.setOnClickListener(PaymentDetailsClickListener(this, 3))

        val withdrawId = intent.getStringExtra("withdrawId")

        val repositry = Repositry(this)
        val jsonObject = repositry.jsonObject
        jsonObject.put("CM1AXY6", SecureSharedPreferences().getUserId())
        jsonObject.put("OD2LCM8", withdrawId)
        // Tracking runs only when the stored flag is 1 and both the SDK and EventTracker are
        // ready. The request is sent either way.
        if (SecureSharedPreferences().getSolarEngineFlag() == 1) {
            val instance: SolarEngineManager = SolarEngineManager.getInstance()
            if (instance.isInit.get() && EventTracker.isTrackingReady()) {
                EventTracker.trackEvent(
                    instance,
                    jsonObject,
                    "VBFGJHTYRTU",
                    "JGHJGHJK",
                    "XCVBCVFTGXFT"
                )
            }
        }
        jsonObject.put("OM0BOG4", CommonFunction().generateRandomNumber().toString())
        EventTracker.sendRequest(
            jsonObject, "jsonObject.toString()",
            RepositryCall(repositry.context), "JSNJSDIUOE", "", ""
        )
    }

    /**
     * INFOPayment is dereferenced with !!, so a response without it throws. The outer catch then
     * swallows the error and leaves the views only partly filled.
     */
    fun showPaymentDetails(result: PaymentDetailsResponce) {
        try {
            paymentDetails = result
            // phoneLay is revealed before any field is read, so it stays visible even if a later
            // step throws.
            binding.phoneLay.isVisible = true
            // When isDeliverd is null, deliveryStatus keeps its previous value and the message is
            // left unchanged. Any value other than "1" or "0", for example "3", is treated as
            // failed and sets status "2".
            if (result.INFOPayment!!.isDeliverd != null) {
                if (result.INFOPayment!!.isDeliverd == "1") {
                    deliveryStatus = "1"
                    binding.message.text = "Payment Successful!"
                } else if (result.INFOPayment!!.isDeliverd == "0") {
                    deliveryStatus = "0"
                    binding.message.text = "Payment is Pending!"
                } else {
                    deliveryStatus = "2"
                    binding.message.text = "Payment Failed"
                }
            }

            shareText = result.INFOShareText

            if (result.INFOPayment!!.emailID != null) {
                binding.phone.text = result.INFOPayment!!.emailID
            }
            if (result.INFOPayment!!.emailID != null) {
                binding.email.text = result.INFOPayment!!.emailID
            }
            if (result.INFOPayment!!.txnID != null) {
                binding.txnNo.text = result.INFOPayment!!.txnID
            }
            if (result.INFOPayment!!.entryDate != null) {
                // entryDate is passed as a string to formatTimestamp, which produces the displayed
                // date.
                binding.payOn.text =
                    CommonFunction().formatTimestamp(result.INFOPayment!!.entryDate.toString())
            }
            binding.amount.text = result.INFOPayment!!.INFOAmount.toString()
            if (result.INFOPayment!!.points != null) {
                binding.coins.text = result.INFOPayment!!.points.toString()
            }
            try {
                // The UPI icon is loaded only when the URL is neither blank nor null. Its own try
                // means a Glide failure is printed instead of being swallowed by the outer catch.
                if (!CommonFunction().isBlankOrNull(result.INFOUpiPhotos)) Glide.with(this).load(
                    result.INFOUpiPhotos
                ).into(binding.upiIcon)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Calls finish after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}

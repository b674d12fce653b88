/*
 * Shows the available withdrawal methods as a two-column grid and sends the user on to a list
 * screen for the chosen method. onCreate inflates the layout, attaches WithdrawTypeClickListener
 * to three option views with indices 0 to 2, and, when the network is up, fills the Repositry's
 * JSON object with stored user and device values before handing it to EventTracker.sendRequest.
 * showWithdrawTypes takes a WithdrawalTypeResponse and builds the grid from it. onResume refreshes
 * the balance text each time the screen comes to the foreground.
 */
package app.privalor.cash.earning.Activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import app.privalor.cash.earning.Adapter.WithdrawalTypeAdapter
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Repositry.RepositryCall
import app.privalor.cash.earning.Response.WithdrawalTypeResponse.WithdrawType
import app.privalor.cash.earning.Response.WithdrawalTypeResponse.WithdrawalTypeResponse
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityWithdrawTypeBinding

import com.valmenex.EventTracker
import com.valmenex.WithdrawTypeClickListener
import com.reyun.solar.engine.SolarEngineManager

class WithdrawTypeActivity : AppCompatActivity() {
    /**
     * Set in onCreate, so showWithdrawTypes and onResume must only run after onCreate; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityWithdrawTypeBinding

    companion object {
        // Back button handler; goes straight to the default back behaviour
        @JvmStatic
        fun handleClick(activity: WithdrawTypeActivity) {
            activity.superOnBackPressed()
        }
    }

    /**
     * The click lambda gets a position index into the same list the adapter displays. Any
     * exception while building the grid is swallowed, so a malformed response leaves the
     * RecyclerView without an adapter.
     */
    public  fun showWithdrawTypes(response: WithdrawalTypeResponse) {
        try {


            val withdrawTypeResponse: List<WithdrawType> = response.withdrawType
            val withdrawTypeAdapter =
                WithdrawalTypeAdapter(this@WithdrawTypeActivity, withdrawTypeResponse) { position ->

                    val withdrawTypeId = withdrawTypeResponse[position].widType
                    val withdrawTypename = withdrawTypeResponse[position].widTitle
                    val widActive = withdrawTypeResponse[position].widActive

                    try {
                        if (withdrawTypeId == withdrawTypeId) {
                            // Only the exact string "1" opens the next screen; any other value,
                            // such as "0", shows the Coming Soon toast.
                            if (widActive == "1") {
                                // Intent logic when widActive is "1"
                                val commonFunction = CommonFunction()


                                // The lambda is not an extension, so this is still the activity.
                                // Connectivity is checked again at tap time, so a connection lost
                                // after loading shows the error dialog instead of navigating.
                                if (commonFunction.isNetworkConnected(this)) {
                                    // Passes the tapped type's widType and widTitle under these
                                    // two extra keys.
                                    startActivity(
                                        Intent(this, WithdrawalTypeListActivity::class.java)
                                            .putExtra("WithdrawalType", withdrawTypeId)
                                            .putExtra("WithdrawalTypetitle", withdrawTypename)
                                    )

                                } else {
                                    Dialogs(this).showConnectionErrorDialog()
                                }
                            } else {
                                // Inactive withdrawal type
                                Toast.makeText(this, "Coming Soon.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (e: Exception) {

                    }
                }

            // Span count 2 gives two columns; for example, five types fill three rows, with one
            // item in the last row.
            val layoutManager = GridLayoutManager(this, 2)
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.adapter = withdrawTypeAdapter
        }

        catch (e:Exception){}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.parseColor("#000000")

        binding = ActivityWithdrawTypeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.firstOption.setOnClickListener(WithdrawTypeClickListener(this, 0))
        binding.secondOption.setOnClickListener(WithdrawTypeClickListener(this, 1))
        val commonFunction = CommonFunction()
        if (commonFunction.isNetworkConnected(this)) {
            // The request body is the repository's own jsonObject, changed in place by the puts
            // below.
            val repositry = Repositry(this)
            val jsonObject = repositry.jsonObject
            jsonObject.put("OC7YKP6", SecureSharedPreferences().getUserId())
            jsonObject.put("SH7TKB4", SecureSharedPreferences().getUseridtoken())
            jsonObject.put("IR9LDW5", SecureSharedPreferences().getDeviceId())
            // The device id is written under two separate keys.
            jsonObject.put("KO3CWZ1", SecureSharedPreferences().getDeviceId())
            jsonObject.put("AV5NMD6", SecureSharedPreferences().getAppVersion())
            jsonObject.put("TL0EYB1", SecureSharedPreferences().getAdvertisingId())
            jsonObject.put("AL1TMV1", SecureSharedPreferences().getFcmToken())
            jsonObject.put("AP5OBN5", SecureSharedPreferences().getReferralCode())
            jsonObject.put("BK5IQX9", SecureSharedPreferences().getCountryCode())
            jsonObject.put("VY4UNR7", SecureSharedPreferences().getLanguage())

            var testDevice = SecureSharedPreferences().getSolarEngineFlag()
            // The request reaches trackEvent only when the stored flag is exactly 1 and both checks
            // below pass.
            if (testDevice==1) {

                val solarEngineManager = SolarEngineManager.getInstance()
                if (solarEngineManager.isInit.get() && EventTracker.isTrackingReady()) {
                    // This runs before the random value is added at the next step, so the tracked
                    // object holds only the fields put above.
                    EventTracker.trackEvent(solarEngineManager, jsonObject, "VBFGJHTYRTU", "JGHJGHJK", "XCVBCVFTGXFT")
                }
            }


            jsonObject.put("SP5SAJ3", CommonFunction().generateRandomNumber().toString())
            // RepositryCall is built from the repository's activity rather than directly from this
            // activity.
            EventTracker.sendRequest(jsonObject, "jsonObject.toString()", RepositryCall(repositry.activity), "GGGGGGDSDSS", "", "")
        }
        else{
            // When offline, no request is sent.
            Dialogs(this).showConnectionErrorDialog()
        }

        // Attached while onCreate is still running, so all three options have listeners before the
        // user can tap any of them.
        binding.thirdOption.setOnClickListener(WithdrawTypeClickListener(this, 2))

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so the balance picks up
        // changes made on other screens.
        val amountToSet = SecureSharedPreferences().getEarningPoint()
        binding.amountText.text =amountToSet
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * A private wrapper that lets the companion's handleClick reach super.onBackPressed, which
     * cannot be called from outside the class.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }


}

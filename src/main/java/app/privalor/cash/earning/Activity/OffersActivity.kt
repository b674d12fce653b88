/*
 * Shows a screen of offers and sends a request for them when it opens. onCreate checks for a
 * network connection first. When online, it builds a request body from stored user and device
 * values, may pass that body through event tracking, adds a random number and hands it to
 * EventTracker.sendRequest with a RepositryCall callback. When offline, it shows a
 * connection-error dialog instead. Sections are added through addOfferSection, which inflates
 * either a three-column grid or a vertical list into mainLayout and sends item taps to
 * Redirect_Activity.openScreen. Every section shares one lastClickTime, so an accepted tap in one
 * section also blocks taps in the others for a second.
 */
package app.privalor.cash.earning.Activity

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.privalor.cash.earning.Adapter.OfferGridAdapter
import app.privalor.cash.earning.Adapter.OffersinglesliderAdapter
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.CommonClass.Redirect_Activity
import app.privalor.cash.earning.R
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Repositry.RepositryCall
import app.privalor.cash.earning.Response.OffersResponse.Data
import app.privalor.cash.earning.Response.OffersResponse.GridData
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityOffersBinding

import com.valmenex.EventTracker
import com.valmenex.OffersClickListener
import com.reyun.solar.engine.SolarEngineManager

/**
 * Hosts offer sections; each addOfferSection call appends one section to mainLayout, so sections appear
 * in the order the calls arrive.
 */
class OffersActivity : AppCompatActivity() {

    lateinit var binding: ActivityOffersBinding
    /**
     * Time in elapsedRealtime milliseconds of the last accepted offer tap. Both section kinds read
     * and write it.
     */
    var lastClickTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.parseColor("#000000")
        binding = ActivityOffersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.back.setOnClickListener(OffersClickListener(this, 0))

        if (CommonFunction().isNetworkConnected(this)) {
            val repositry = Repositry(this)
            val jsonObject = repositry.jsonObject
            // Every value comes from SecureSharedPreferences. The device id is written under three
            // separate keys.
            jsonObject.put("GP0WNG5", SecureSharedPreferences().getUseridtoken())
            jsonObject.put("TM9EUW3", SecureSharedPreferences().getUserId())
            jsonObject.put("ZI4LQN3", SecureSharedPreferences().getAdvertisingId())
            jsonObject.put("JI9QAW4", SecureSharedPreferences().getDeviceId())
            jsonObject.put("RF9CHI9", SecureSharedPreferences().getDeviceId())
            jsonObject.put("DD7VFR8", SecureSharedPreferences().getDeviceId())
            jsonObject.put("SA1RJY2", SecureSharedPreferences().getFcmToken())
            jsonObject.put("OB0UCD7", SecureSharedPreferences().getAppVersion())
            // Tracking runs only when the stored flag equals 1, the SDK reports it is initialised
            // and EventTracker is ready. In every other case the request is still sent, just
            // without this step.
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
            // The random value is added after the tracking call, so the body has no random value
            // at the moment trackEvent receives it.
            jsonObject.put("VO9SOF8", CommonFunction().generateRandomNumber().toString())
            EventTracker.sendRequest(
                jsonObject, "jsonObject.toString()",
                RepositryCall(repositry.context), "BCVBCXVVVV", "", ""
            )
        } else {
            // Nothing is requested offline, so no sections are added by this screen's own request.
            Dialogs(this).showConnectionErrorDialog()
        }

        binding.redeemNext.setOnClickListener(OffersClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // onResume runs after onCreate and again each time the screen returns, so a balance
        // changed on another screen shows here when the user comes back.
        binding.coins.text = SecureSharedPreferences().getEarningPoint()
    }

    /**
     * The shape value picks the layout: "grid" gives a grid section and "singleBaner" gives a list
     * section. Any other value, including null, adds nothing. Each section is inflated with
     * attachToRoot false and then added explicitly, so repeated calls stack sections in call
     * order. Any exception skips the whole section silently.
     */
    fun addOfferSection(shape: String?, data: List<Data>, gridData: List<GridData>) {
        try {
            if (shape == "grid") {
                val parentView = LayoutInflater.from(this).inflate(R.layout.section_grid, binding.mainLayout, false)
                val offerGrid = parentView.findViewById<RecyclerView>(R.id.offerGrid)
                val adapter = OfferGridAdapter(this, gridData) { position: Int ->
                    // ignore taps that come within a second of the previous one
                    if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                        // lastClickTime is updated before navigation, so a tap whose openScreen
                        // throws still blocks taps for the next second.
                        lastClickTime = SystemClock.elapsedRealtime()
                        val displayNo = gridData!![position].displayNo
                        // A null or empty offerId becomes "", so openScreen always gets a non-null
                        // id.
                        val offerId = if (data!![position].offerId.isNullOrEmpty()) "" else data[position].offerId
                        val sliderURL = gridData[position].sliderURL
                        val eventName = gridData[position].eventName
                        try {
                            // Failures while opening the target screen are swallowed, so a bad
                            // item leaves the user on this screen.
                            Redirect_Activity().openScreen(
                                this@OffersActivity,
                                displayNo.toString(),
                                sliderURL.toString(),
                                offerId,
                                eventName
                            )
                        } catch (e: Exception) {
                        }
                    }
                }
                // Three items per row.
                offerGrid.layoutManager = GridLayoutManager(this, 3)
                offerGrid.adapter = adapter
                binding.mainLayout.addView(parentView)
            } else if (shape == "singleBaner") {
                val parentView = LayoutInflater.from(this)
                    .inflate(R.layout.section_offers, binding.mainLayout, false)
                val offerRecycler = parentView.findViewById<RecyclerView>(R.id.offerRecycler)
                val adapter = OffersinglesliderAdapter(this, data) { position: Int ->
                    // ignore taps that come within a second of the previous one
                    if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                        lastClickTime = SystemClock.elapsedRealtime()
                        val displayNo = data!![position].displayNo
                        val offerId = if (data[position].offerId.isNullOrEmpty()) "" else data[position].offerId
                        // Starts as "" and takes the item's URL only when it is neither blank nor
                        // null. That way toString passes "" rather than the text "null" that a
                        // null would give.
                        var sliderURL: String? = ""
                        if (!CommonFunction().isBlankOrNull(data[position].sliderURL)) {
                            sliderURL = data[position].sliderURL
                        }
                        val eventName = data[position].eventName
                        try {
                            Redirect_Activity().openScreen(
                                this@OffersActivity,
                                displayNo.toString(),
                                sliderURL.toString(),
                                offerId,
                                eventName
                            )
                        } catch (e: Exception) {
                        }
                    }
                }
                // Single column, scrolling vertically.
                offerRecycler.layoutManager = LinearLayoutManager(this)
                offerRecycler.adapter = adapter
                binding.mainLayout.addView(parentView)
            }
        } catch (e: Exception) {

        }
    }
}

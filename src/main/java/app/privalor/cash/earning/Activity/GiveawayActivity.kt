/*
 * Lists giveaway coupon rows from the server and sends claims for codes. onCreate requests the
 * list, showGiveaway fills the adapter, and the adapter calls setupCouponCode with an action
 * number for each tap. Claims from the field's button and from rows both go through claimCode. The
 * reply reaches showGiveawaySave, which stores the new balance and empties the field on success.
 * lastClickTime guards only the row redirects.
 */
package app.privalor.cash.earning.Activity

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import app.privalor.cash.earning.Adapter.GiveawayAdapter
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.CommonClass.Loding
import app.privalor.cash.earning.CommonClass.Redirect_Activity
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Response.GiveawayResponse.GiveCouponCode
import app.privalor.cash.earning.Response.GiveawayResponse.GiveawayResponse
import app.privalor.cash.earning.Response.GiveawaySaveResponse.GiveawaySaveResponse
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityGiveawayBinding

/**
 * Giveaway codes: each row's code can be copied (it also fills the claim field) and its button
 * either opens the row's screen or claims the code; a code typed in the field is claimed too.
 */
class GiveawayActivity : AppCompatActivity() {
    lateinit var binding: ActivityGiveawayBinding
    /**
     * Time of the last accepted redirect tap, in elapsedRealtime milliseconds; 0 means none yet,
     * so the first tap always passes.
     */
    private var lastClickTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#000000")
        binding = ActivityGiveawayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivBack.setOnClickListener { finish() }
        binding.couponRecycler.layoutManager = LinearLayoutManager(this)
        // The typed code is trimmed, so a field holding only spaces counts as empty in claimCode.
        binding.btnClaim.setOnClickListener { claimCode(binding.etCode.text.toString().trim()) }

        if (CommonFunction().isNetworkConnected(this)) {
            Loding(this).show()
            Repositry(this).getGiveaway()
        } else {
            Dialogs(this).showConnectionErrorDialog()
        }
    }

    fun showGiveaway(response: GiveawayResponse) {
        val important: String? = response.givimporteant
        // The notice stays hidden unless the reply carries text, and nothing here hides it again
        // once shown.
        if (!CommonFunction().isBlankOrNull(important)) {
            binding.tvImportant.text = important
            binding.tvImportant.visibility = View.VISIBLE
        }
        val codes: List<GiveCouponCode>? = response.giveCouponCodeList
        // A missing list still sets an adapter, an empty one, replacing whatever was shown before.
        binding.couponRecycler.adapter = GiveawayAdapter(this, codes ?: ArrayList())
    }

    /** action 0 is the copy control, 1 the row's button. */
    fun setupCouponCode(position: Int, action: Int, item: GiveCouponCode) {
        // A null code becomes empty, so copying then does nothing and a claim from the row's
        // button shows the enter-a-code toast.
        val code = item.giveCouponCode ?: ""
        if (action == 0) {
            if (code.isEmpty()) return
            CommonFunction().copyToClipboard(code, this)
            binding.etCode.setText(code)
        } else if (!CommonFunction().isBlankOrNull(item.screenNo)) {
            // Taps within 1000 ms of the last accepted redirect are dropped; for example, a tap at
            // 5400 ms after one at 5000 ms does nothing.
            if (lastClickTime != 0L && SystemClock.elapsedRealtime() - lastClickTime < 1000) return
            lastClickTime = SystemClock.elapsedRealtime()
            Redirect_Activity().openScreen(this, item.screenNo ?: "", item.url ?: "", "", "")
        } else {
            claimCode(code)
        }
    }

    /** Replies "0", "1" and "2" come here; only "1" changes the balance. */
    fun showGiveawaySave(response: GiveawaySaveResponse) {
        if (response.active == "1") {
            // The balance is stored only on success, where HomeActivity reads it on resume.
            // Emptying the field means the claim button next sees an empty code.
            SecureSharedPreferences().setEarningPoint(response.earningPoint.toString())
            binding.etCode.setText("")
        }
        // The message dialog shows for every reply, after any balance update.
        Dialogs(this).showMessageDialog(response.information)
    }

    private fun claimCode(code: String) {
        // An empty code sends nothing; the toast is the only result.
        if (code.isEmpty()) {
            Toast.makeText(this, "Please enter a giveaway code", Toast.LENGTH_SHORT).show()
        } else if (CommonFunction().isNetworkConnected(this)) {
            Loding(this).show()
            Repositry(this).saveGiveawayCode(code)
        } else {
            Dialogs(this).showConnectionErrorDialog()
        }
    }
}

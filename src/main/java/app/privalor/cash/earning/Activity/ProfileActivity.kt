/*
 * Shows the stored user details and balance, and offers help, web pages and account deletion. The
 * page links come from the home reply saved in preferences and parsed again here; a button whose
 * link is missing is hidden. Deletion goes through a confirmation dialog and then a repository
 * request. clearSession resets the stored login flag, user ids and balance.
 */
package app.privalor.cash.earning.Activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.CommonClass.Loding
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Response.HomeResponse.HomeResponse
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityProfileBinding

import com.google.gson.Gson

/**
 * The signed-in user, help, the web pages named in the home reply and account deletion. A deleted
 * account comes back through handleDeleteAccount, which calls clearSession before the shared
 * clear-and-restart opens sign-in.
 */
class ProfileActivity : AppCompatActivity() {
    lateinit var binding: ActivityProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#000000")
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val preferences = SecureSharedPreferences()
        binding.tvName.text = preferences.getFullName()
        binding.tvEmail.text = preferences.getUserEmail()
        // Read once on create, so a balance that changes while this screen is open is not redrawn.
        binding.tvPoints.text = "Coins: " + preferences.getEarningPoint()

        var homeResponse: HomeResponse? = null
        // Stored home data that is missing or fails to parse leaves homeResponse null. That hides
        // all three page buttons and leaves the delete button visible.
        try {
            homeResponse = Gson().fromJson(preferences.getHomeData(), HomeResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showWebPage(binding.btnPrivacy, "Privacy Policy", homeResponse?.privacyPolicyUrlHome)
        showWebPage(binding.btnTerms, "Terms and Conditions", homeResponse?.termsAndConditionsUrlHome)
        showWebPage(binding.btnAbout, "About Us", homeResponse?.aboutUsUrlHome)
        // The home reply can switch the delete entry off with "0".
        binding.btnDeleteAccount.visibility =
            if (homeResponse?.accountDeletionMenu == "0") View.GONE else View.VISIBLE

        binding.ivBack.setOnClickListener { finish() }
        binding.btnHelp.setOnClickListener {
            startActivity(Intent(this, ContactUsActivity::class.java))
        }
        binding.btnDeleteAccount.setOnClickListener { confirmDelete() }
    }

    /** Called by handleDeleteAccount once the server has deleted the account. */
    fun clearSession() {
        val preferences = SecureSharedPreferences()
        // Only the login flag, the two ids and the balance are reset here; name and email are not
        // touched.
        preferences.setLoggedIn(false)
        preferences.setUserId("")
        preferences.setUseridtoken("")
        preferences.setEarningPoint("0")
    }

    private fun showWebPage(button: Button, title: String, url: String?) {
        // A blank or missing link hides the button, so it can never open an empty page.
        if (CommonFunction().isBlankOrNull(url)) {
            button.visibility = View.GONE
            return
        }
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            startActivity(
                Intent(this, WebviewActivity::class.java)
                    .putExtra("Webview_title", title)
                    .putExtra("Webview_Url", url)
            )
        }
    }

    private fun confirmDelete() {
        AlertDialog.Builder(this)
            .setTitle("Delete account")
            .setMessage("Your account, coins and history will be deleted. This cannot be undone.")
            .setPositiveButton("Delete") { _, _ -> deleteAccount() }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun deleteAccount() {
        // Without network nothing is sent, and the connection error dialog shows instead.
        if (CommonFunction().isNetworkConnected(this)) {
            Loding(this).show()
            Repositry(this).deleteAccount()
        } else {
            Dialogs(this).showConnectionErrorDialog()
        }
    }
}

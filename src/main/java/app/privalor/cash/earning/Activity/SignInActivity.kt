/*
 * Reads five text fields, checks them in order, and sends them to Repositry.submitProfile only
 * when the form is valid and the device is online.
 */
package app.privalor.cash.earning.Activity

import android.graphics.Color
import android.os.Bundle
import android.util.Patterns
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.CommonClass.Loding
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivitySignInBinding

/**
 * Sign-in / registration form. Its fields are the parameters of Repositry.submitProfile; the refer
 * code starts as the one stored from the install referrer. The reply goes to handleLogin, which
 * stores the user and opens home, or shows the error dialog.
 */
class SignInActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySignInBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#000000")
        binding = ActivitySignInBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val referCode: String? = SecureSharedPreferences().getReferralCode()
        // A blank stored code leaves the field empty. Either way the user may edit it, and signIn
        // sends whatever the field holds.
        if (!CommonFunction().isBlankOrNull(referCode)) {
            binding.etReferCode.setText(referCode)
        }
        binding.btnSignIn.setOnClickListener { signIn() }
    }

    private fun signIn() {
        val firstName = binding.etFirstName.text.toString().trim()
        val lastName = binding.etLastName.text.toString().trim()
        val email = binding.etEmail.text.toString().trim()
        val mobile = binding.etMobile.text.toString().trim()
        val referCode = binding.etReferCode.text.toString().trim()
        // Only the first failing check is reported: a blank first name shows just its toast even
        // when the email is also bad. Last name is never checked, and mobile only when it is not
        // empty.
        when {
            firstName.isEmpty() -> toast("Please enter your first name")
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> toast("Please enter a valid email")
            mobile.isNotEmpty() && !CommonFunction().phonePattern.matcher(mobile).matches() ->
                toast("Please enter a valid 10-digit mobile number")
            // Checked after the form, so the dialog only appears for an otherwise valid form.
            !CommonFunction().isNetworkConnected(this) -> Dialogs(this).showConnectionErrorDialog()
            else -> {
                // The loader is not closed here; closing it is left to the reply handling.
                Loding(this).show()
                Repositry(this).submitProfile(firstName, lastName, email, mobile, referCode)
            }
        }
    }

    private fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}

/*
 * Covers registration on the sign-in screen, both for a new install carrying a stored refer code
 * and for refused input. The first test creates a referrer and reads its code from the refer
 * screen, then clears prefs to act as a new install before signing up with that code. The second
 * shows the local email check and the server's error dialog for an unknown code.
 */
package app.privalor.cash.earning

import android.widget.EditText
import android.widget.TextView
import app.privalor.cash.earning.Activity.ReferActivity
import app.privalor.cash.earning.Activity.SignInActivity
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Sign-in / registration. */
class SignInTest : SessionJobs() {
    /**
     * Fills the name and email fields and leaves the refer code field as the screen set it.
     */
    private fun fill(screen: SignInActivity, email: String) {
        screen.type(R.id.etFirstName, "Ravi")
        screen.type(R.id.etLastName, "Kumar")
        screen.type(R.id.etEmail, email)
    }

    @Test
    fun registeringWithTheReferrersCodeStoresTheUserAndOpensHome() {
        signIn()
        val referrerId = SecureSharedPreferences().userId
        val refer = start(ReferActivity::class.java)
        val codeView = refer.findViewById<TextView>(R.id.refferalCode)
        waitUntil { codeView.text.isNotBlank() }
        val code = codeView.text.toString()

        // the friend's phone: a new install whose install referrer carried the code
        prefs.edit().clear().apply()
        // A ReferCode pref present at start fills the refer code field, as the assertion below
        // shows.
        prefs.edit().putString("ReferCode", code).apply()
        onboarded()
        forgetScreens()
        val screen = start(SignInActivity::class.java)
        assertEquals(code, screen.findViewById<EditText>(R.id.etReferCode).text.toString())
        fill(screen, "friend${System.nanoTime()}@mail.test")
        screen.tap(R.id.btnSignIn)
        waitUntil { SecureSharedPreferences().isLoggedIn }
        assertEquals("Ravi", SecureSharedPreferences().firstName)
        // A new user id and 50 coins show that the friend became a separate account.
        assertNotEquals(referrerId, SecureSharedPreferences().userId)
        assertEquals("50", SecureSharedPreferences().earningPoint)
        assertEquals("HomeActivity", opened())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun invalidInputIsRefusedAndAnErrorReplyShowsItsMessage() {
        onboarded()
        val screen = start(SignInActivity::class.java)
        fill(screen, "not-an-email")
        screen.tap(R.id.btnSignIn)
        // An invalid email is caught on the device with a toast, before any request is made.
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast())

        fill(screen, "x${System.nanoTime()}@mail.test")
        screen.type(R.id.etReferCode, "NOSUCH9")
        screen.tap(R.id.btnSignIn)
        // An unknown refer code is reported in an alert dialog; the user stays signed out and no
        // screen opens.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("The referral code NOSUCH9 is not valid.",
            dialog.findViewById<TextView>(R.id.txt_message).text.toString())
        assertFalse(SecureSharedPreferences().isLoggedIn)
        assertNull(nextScreen())
        assertFalse(screen.isFinishing)
    }
}

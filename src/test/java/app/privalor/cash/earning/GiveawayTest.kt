/*
 * Checks the giveaway screen: copying a listed code, claiming it once, and the messages for blank,
 * unknown and repeated codes. It also checks that an off-list valid code credits the balance and
 * that nothing is credited offline. Balances start at 50 after sign-in, and each accepted code
 * adds its value.
 */
package app.privalor.cash.earning

import android.content.ClipboardManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.GiveawayActivity
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class GiveawayTest : EarningJobs() {
    /**
     * Dismissing the dialog lets the next claimed call wait for a newly shown one.
     */
    private fun claimed(message: String) {
        waitUntil { dialogTexts().contains(message) }
        latestDialog()!!.dismiss()
    }

    @Test
    fun aCopiedCodeIsClaimedOnceAndCreditsTheBalance() {
        signIn()
        val screen = start(GiveawayActivity::class.java)
        val codes = screen.findViewById<RecyclerView>(R.id.couponRecycler)
        // The stub server lists two codes.
        waitUntil { codes.childCount == 2 }
        assertEquals("Each code can be redeemed once per account.", screen.findViewById<TextView>(R.id.tvImportant).text.toString())
        assertTrue(texts(codes.row(0)).containsAll(listOf("Welcome code", "WELCOME100", "Redeem")))

        // Copying puts the code both on the clipboard and into the entry field.
        codes.row(0).findViewById<View>(R.id.copyCode).performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals("WELCOME100", clipboard.primaryClip!!.getItemAt(0).text.toString())
        val field = screen.findViewById<EditText>(R.id.etCode)
        assertEquals("WELCOME100", field.text.toString())
        screen.findViewById<View>(R.id.btnClaim).performClick()
        claimed("100 coins added to your wallet.")
        // 50 + 100 = 150, and the field is cleared after the claim.
        assertEquals("150", SecureSharedPreferences().getEarningPoint())
        assertEquals("", field.text.toString())

        // Claiming from the row's own button goes through the same server check, which refuses a
        // repeat and leaves the balance at 150.
        codes.row(0).findViewById<View>(R.id.buttonLayout).performClick()
        claimed("You have already redeemed the code WELCOME100.")
        assertEquals("150", SecureSharedPreferences().getEarningPoint())
    }

    @Test
    fun blankUnknownUnlistedAndOfflineCodes() {
        signIn()
        val screen = start(GiveawayActivity::class.java)
        waitUntil { screen.findViewById<RecyclerView>(R.id.couponRecycler).childCount == 2 }
        val field = screen.findViewById<EditText>(R.id.etCode)
        val claim = screen.findViewById<View>(R.id.btnClaim)
        // An empty field is caught before any request, with a toast instead of a dialog.
        claim.performClick()
        assertEquals("Please enter a giveaway code", ShadowToast.getTextOfLatestToast())
        field.setText("NOPE")
        claim.performClick()
        claimed("The code NOPE is not valid.")
        field.setText("SOCIAL500")
        claim.performClick()
        // A valid code that is not on the list still credits: 50 + 500 = 550.
        claimed("500 coins added to your wallet.")
        assertEquals("550", SecureSharedPreferences().getEarningPoint())
        online(false)
        field.setText("WEEKEND250")
        claim.performClick()
        // Offline, the connection dialog is shown at once and the balance stays at 550.
        assertTrue(dialogTexts().contains(offlineText))
        assertEquals("550", SecureSharedPreferences().getEarningPoint())
    }
}

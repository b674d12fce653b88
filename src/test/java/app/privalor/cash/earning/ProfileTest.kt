/*
 * Tests deleting an account from the profile screen. The test signs in with a unique e-mail and
 * stores device settings: age, birth date, Telegram link, home data and advertising id. It then
 * confirms the delete dialog. Afterwards the account fields are cleared and the coins are reset to
 * "0", while the device settings and onboarding flags are kept. Signing in again with the same
 * e-mail gives a new user id, so the server record is gone.
 */
package app.privalor.cash.earning

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.privalor.cash.earning.Activity.ProfileActivity
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Profile: delete account; the session clear keeps the device's settings. */
class ProfileTest : SessionJobs() {
    @Test
    fun deletingTheAccountSignsOutKeepingTheDeviceSettings() {
        // A nanoTime-based e-mail makes sure no earlier account exists for it.
        val email = "del${System.nanoTime()}@mail.test"
        signIn(email)
        val oldId = SecureSharedPreferences().userId
        val device = SecureSharedPreferences()
        device.setAge("30")
        // The date is parsed with the prefs' own format, so it reads back unchanged.
        device.setBirthDate(device.birthDateFormat.parse("5/6/1994"))
        device.setTelegramLink("https://t.me/privalor")
        device.setHomeData("{\"playtimeSDKDisplay\":\"1\",\"pubScaleDisplay\":\"0,1\",\"earningPoint\":\"50\"}")
        prefs.edit().putString("AdID", "ad-42").apply()

        val screen = start(ProfileActivity::class.java)
        screen.tap(R.id.btnDeleteAccount)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("SignInActivity", awaitScreen())

        val after = SecureSharedPreferences()
        assertFalse(after.isLoggedIn)
        assertNull(after.userId)
        assertNull(after.firstName)
        assertNull(after.userEmail)
        // Coins are reset to "0" rather than cleared.
        assertEquals("0", after.earningPoint)
        assertEquals("30", after.age)
        assertEquals("5/6/1994", prefs.getString("BirthDate", null))
        assertEquals("Male", after.gender)
        assertEquals("https://t.me/privalor", after.telegramLink)
        assertEquals("ad-42", after.advertisingId)
        assertTrue(prefs.getBoolean("AgeSelection", false) && after.isGenderSelected)
        // The stored home data still holds the display flags after the clear.
        val home = JSONObject(after.homeData)
        assertEquals("1", home.getString("playtimeSDKDisplay"))
        assertEquals("0,1", home.getString("pubScaleDisplay"))

        // the server no longer knows the account: the same e-mail registers a new user
        signIn(email)
        // A different id proves the old account was removed on the server.
        assertNotEquals(oldId, SecureSharedPreferences().userId)
    }
}

/*
 * Walks the onboarding steps one screen at a time. Each step stores a completion flag and opens
 * the next screen, in this order: privacy policy, notification permission, age, gender, then
 * sign-in or home. The tests start each screen directly, trigger its action, and check the stored
 * flags and the started screen. The age checks cover the 18-year limit, and one test fakes an
 * older SDK level to test the other age calculation path.
 */
package app.privalor.cash.earning

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.widget.DatePicker
import android.widget.TextView
import app.privalor.cash.earning.Activity.AgeSelectionActivity
import app.privalor.cash.earning.Activity.GenderSelectionActivity
import app.privalor.cash.earning.Activity.NotificationActivity
import app.privalor.cash.earning.Activity.PrivacyPolicyActivity
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.LocalDate
import java.time.Period
import java.time.Year

/** Privacy policy, notification permission, age, gender. */
class OnboardingTest : SessionJobs() {
    @Test
    fun acceptingThePrivacyPolicyOpensTheNotificationStep() {
        val screen = start(PrivacyPolicyActivity::class.java)
        // Accepting stores the flag, opens the notification step and finishes the policy screen.
        screen.tap(R.id.btnAccept)
        assertTrue(prefs.getBoolean("AcceptPrivacyPolicy", false))
        assertEquals("NotificationActivity", opened())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun allowAsksTheSystemAndEvenADenialCompletesTheStep() {
        prefs.edit().putBoolean("AcceptPrivacyPolicy", true).apply()
        val screen = start(NotificationActivity::class.java)
        screen.tap(R.id.btnAllow)
        // Robolectric records the permission request rather than showing a system dialog.
        val request = shadowOf(screen).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)
        // The step is not marked done until the permission result comes back.
        assertFalse(prefs.getBoolean("NotificationAllow", false))
        forgetScreens()
        // Feeds a denial by hand; the step still completes, and the denial is stored as
        // NotificationPermission = false.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(prefs.getBoolean("NotificationAllow", false))
        assertFalse(prefs.getBoolean("NotificationPermission", true))
        assertEquals("AgeSelectionActivity", opened())
    }

    @Test
    fun underEighteenCannotContinueAndEighteenStoresTheBirthDate() {
        val screen = start(AgeSelectionActivity::class.java)
        val picker = screen.findViewById<DatePicker>(R.id.datePicker)
        val age = screen.findViewById<TextView>(R.id.ageText)
        val next = screen.findViewById<TextView>(R.id.continueButton)
        // The picker starts at a date that shows an age of 18.
        assertEquals("18", age.text.toString())
        val eighteen = LocalDate.now().minusYears(18)
        val dayLater = eighteen.plusDays(1)
        // The month is reduced by one because DatePicker months start at 0. One day after the date
        // exactly 18 years ago, the 18th birthday has not come yet, so the age shows 17.
        picker.updateDate(dayLater.year, dayLater.monthValue - 1, dayLater.dayOfMonth)
        assertEquals("17", age.text.toString())
        assertFalse(next.isEnabled)
        // Clicking the disabled button still shows the toast, and no screen opens.
        next.performClick()
        assertEquals("You must be at least 18 years old", ShadowToast.getTextOfLatestToast())
        assertNull(nextScreen())
        assertFalse(prefs.getBoolean("AgeSelection", false))

        picker.updateDate(eighteen.year, eighteen.monthValue - 1, eighteen.dayOfMonth)
        assertEquals("18", age.text.toString())
        assertTrue(next.isEnabled)
        next.performClick()
        // The birth date is stored as day/month/year, without zero padding.
        assertEquals("${eighteen.dayOfMonth}/${eighteen.monthValue}/${eighteen.year}", prefs.getString("BirthDate", null))
        assertEquals("18", SecureSharedPreferences().age)
        assertTrue(prefs.getBoolean("AgeSelection", false))
        assertEquals("GenderSelectionActivity", opened())
    }

    @Test
    fun belowApi26TheAgeTurnsOnTheBirthdayInLeapAndOtherYearsAlike() {
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is set to 25 so calculateAge takes its pre-API-26 path. The finally block
        // restores it so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.N_MR1)
        try {
            val today = LocalDate.now()
            // A birth year whose leap-ness differs from this year's moves day-of-year by one after February.
            val year = (today.year - 18 downTo today.year - 21).first { Year.isLeap(it.toLong()) != today.isLeapYear }
            // Two birth dates are checked: on today's date, where the birthday has just arrived,
            // and one day later, one year less.
            for (born in listOf(today.withYear(year), today.withYear(year).plusDays(1))) {
                // The expected age comes from java.time's Period, which counts whole years
                // correctly in both cases.
                assertEquals(born.toString(), Period.between(born, today).years, AgeSelectionActivity.calculateAge(born.year, born.monthValue, born.dayOfMonth))
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun genderIsStoredAsTappedAndAnUnpickedOneAsFemale() {
        // Continuing without tapping a card stores "Female".
        start(GenderSelectionActivity::class.java).tap(R.id.btnContinue)
        assertEquals("Female", SecureSharedPreferences().gender)
        assertTrue(SecureSharedPreferences().isGenderSelected)
        assertEquals("SignInActivity", opened())
        // a signed-in user (e.g. after a reinstall of the steps) choosing male goes home
        SecureSharedPreferences().setLoggedIn(true)
        val again = start(GenderSelectionActivity::class.java)
        again.tap(R.id.cardFemale)
        // The last card tapped wins, so Female then Male stores "Male".
        again.tap(R.id.cardMale)
        again.tap(R.id.btnContinue)
        assertEquals("Male", SecureSharedPreferences().gender)
        assertEquals("HomeActivity", opened())
    }
}

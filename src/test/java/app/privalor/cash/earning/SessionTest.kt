/*
 * Two independent tests: one on what a session reset clears and what it keeps, and one on the
 * cases isBlankOrNull accepts.
 */
package app.privalor.cash.earning

import app.privalor.cash.earning.Activity.ReferActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** A reply with status "5" ends the session; the blank checks the screens rely on. */
class SessionTest : SessionJobs() {
    @Test
    fun status5BeforeAnyHomeReplyClearsTheSessionAndRestartsAtSignIn() {
        onboarded()
        val session = SecureSharedPreferences()
        session.setLoggedIn(true)
        // A user id the server does not know makes the refer screen's first request end the
        // session.
        session.setUserId("UNKNOWN-TO-SERVER")
        session.setFirstName("Asha")
        session.setAge("25")
        val screen = start(ReferActivity::class.java)
        assertEquals("SignInActivity", awaitScreen())
        assertTrue(screen.isFinishing)
        assertFalse(session.isLoggedIn)
        assertNull(session.userId)
        assertNull(session.firstName)
        // The reset clears the login, user id and first name, but keeps the age, the gender "Male"
        // and both selection flags.
        assertEquals("25", session.age)
        assertEquals("Male", session.gender)
        assertTrue(prefs.getBoolean("AgeSelection", false) && session.isGenderSelected)
    }

    @Test
    fun isBlankOrNullTreatsWhitespaceAndTheWordNullAsBlank() {
        val common = CommonFunction()
        // Whitespace is trimmed before the check, so "  null \n" counts as blank; the word must be
        // a whole lowercase "null", so "Null" and "nullx" do not count.
        for (blank in listOf(null, "", "   ", "\t\n", "null", "  null \n")) {
            assertTrue("<$blank>", common.isBlankOrNull(blank))
        }
        for (text in listOf("a", " 0 ", "nullx", "Null", "n u l l")) {
            assertFalse("<$text>", common.isBlankOrNull(text))
        }
    }
}

/*
 * Covers the help screen for new feedback opened from the profile, and for an existing ticket
 * opened from the withdrawal history. New feedback is sent, and the result dialog's button
 * finishes the screen with RESULT_OK and the ticket id. A known ticket shows the server's reply
 * and the stored text, and Submit becomes usable only once the text differs. The tests wait for a
 * dialog other than the one remembered before the tap, because an earlier dialog may still be the
 * latest.
 */
package app.privalor.cash.earning

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.privalor.cash.earning.Activity.ContactUsActivity
import app.privalor.cash.earning.Activity.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Help: feedback, a ticket with its reply and resubmit, the result dialog, the ticket id to the caller. */
class HelpTest : MoneyTest() {
    @Test
    fun feedbackFromProfileIsSubmittedAndItsTicketReturned() {
        user()
        start(ProfileActivity::class.java).findViewById<View>(R.id.btnHelp).performClick()
        // The profile tap only queues the intent; the help screen is started with that intent.
        val help = start(ContactUsActivity::class.java, nextScreen()!!)
        assertEquals("Help & Support", help.text(R.id.tvTitle))
        val query = help.findViewById<EditText>(R.id.etQuery)
        // Text of only spaces and line breaks is refused as empty.
        query.setText(" \n ")
        help.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("Please enter feedback", ShadowToast.getTextOfLatestToast())
        query.setText("How do I withdraw ₹10?") // the request carries a character of more than one byte
        val before = dialog()
        help.findViewById<View>(R.id.btnSubmit).performClick()
        waitUntil { dialog() !== before }
        val message = dialog()!!.text(R.id.tryAgain)
        // The ticket id is taken from the message as TK followed by digits.
        val ticket = Regex("TK\\d+").find(message)!!.value
        assertEquals("Your ticket $ticket has been submitted. We will get back to you soon.", message)
        dialog()!!.findViewById<View>(R.id.tryAgainBtn).performClick()
        assertTrue(help.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(help).resultCode)
        assertEquals(ticket, shadowOf(help).resultIntent.getStringExtra("ticketId"))
    }

    @Test
    fun ticketShowsItsReplyAndIsResubmittedOnlyWhenChanged() {
        user("WELCOME100")
        redeemed("1", 0, "9876543210")
        val history = withdrawals()
        val ticket = raiseTicket(history, 0, "Recharge not received")
        history.findViewById<RecyclerView>(R.id.Recycler).row(0).performClick()
        // Tapping the history row starts the help screen for a result, passing the ticket id.
        val again = shadowOf(history).nextStartedActivityForResult.intent
        assertEquals(ticket, again.getStringExtra("ticketId"))
        val help = start(ContactUsActivity::class.java, again)
        // The reply layout appears once the ticket has loaded from the server.
        waitUntil { help.findViewById<View>(R.id.layoutReply).visibility == View.VISIBLE }
        val withdrawal = history.items[0].getWithdrawId()
        assertEquals("Your request $withdrawal of ₹10 (Recharge 10) is pending. Transaction id: -.", help.text(R.id.tvReply))
        val query = help.findViewById<EditText>(R.id.etQuery)
        val submit = help.findViewById<TextView>(R.id.btnSubmit)
        assertEquals("Recharge not received", query.text.toString())
        // While the text equals the stored one, Submit is disabled.
        assertFalse(submit.isEnabled)
        query.setText("  ")
        submit.performClick()
        // A blank ticket text gets a different toast from blank feedback.
        assertEquals("Please enter your ticket details", ShadowToast.getTextOfLatestToast())
        query.setText("Recharge not received, number 9876543210")
        assertTrue(submit.isEnabled)
        // Changing the text enables Submit and relabels it.
        assertEquals("Submit Changes", submit.text.toString())
        val before = dialog()
        submit.performClick()
        waitUntil { dialog() !== before }
        // Resubmitting keeps the same ticket id and reports an update instead of a new submission.
        assertEquals("Your ticket $ticket has been updated.", dialog()!!.text(R.id.tryAgain))
        dialog()!!.findViewById<View>(R.id.tryAgainBtn).performClick()
        assertEquals(ticket, shadowOf(help).resultIntent.getStringExtra("ticketId"))
    }
}

/*
 * Handles clicks on the contact screen, chosen by the action code given at construction: 0 sends a
 * request tagged with type "1", 1 checks the typed query and then sends it, and any other code
 * goes back. Both send paths first check connectivity. They then read the channel id from
 * SecureSharedPreferences, the user number and display text from the activity, and the ids passed
 * in the launching intent's extras, and hand all of these to Repositry.submitSearchRequest.
 * Without a connection, a connection-error dialog is shown instead.
 */
package com.valmenex

import android.view.View
import android.widget.Toast
import app.privalor.cash.earning.Activity.ContactUsActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences

/**
 * The activity supplies the binding, intent, user details and display text, so its view and user
 * details must be ready before a click arrives.
 */
class ContactUsClickListener(val activity: ContactUsActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                if (CommonFunction().isNetworkConnected(activity)) {
                    val repositry = Repositry(activity)
                    val secureSharedPreferences = SecureSharedPreferences()
                    val channelId = secureSharedPreferences.getChannelId()
                    // Trimming with it <= ' ' strips leading and trailing spaces and control
                    // characters, so input made only of whitespace becomes an empty string.
                    val feedback = activity.getBinding().etQuery.text.toString().trim { it <= ' ' }.toString()
                    val userNumber = activity.userDetails.usernumber.toString()
                    val userName = activity.defaultText
                    // When the extras or the key are missing, the safe call yields null and
                    // toString turns it into the text "null", so the repository receives that word
                    // rather than an empty string.
                    val withdrawIdD =
                        activity.intent.extras?.getString("withdrawId").toString()
                    val txnNoD =
                        activity.intent.extras?.getString("transactionId").toString()
                    val ticketid = activity.intent.extras?.getString("ticketId").toString()
                    // Here type is passed by name as "1", while both sends in action 1 pass an
                    // empty string in the same position.
                    repositry.submitSearchRequest(
                        channelId,
                        feedback,
                        userNumber,
                        userName,
                        withdrawIdD,
                        txnNoD,
                        ticketid,
                        type = "1"
                    )
                } else {
                    val dialogs = Dialogs(activity)
                    dialogs.showConnectionErrorDialog()
                }
            }

            1 -> {
                if (CommonFunction().isNetworkConnected(activity)) {
                    val feedback = activity.getBinding().etQuery.text.toString().trim { it <= ' ' }.toString()
                    // Only the hint differs: a screen opened with a ticket id asks for ticket
                    // details, and any other screen asks for feedback; no request is sent in
                    // either case.
                    if (feedback.isEmpty()) {
                        if (activity.hasTicketId) {
                            Toast.makeText(
                                activity,
                                "Please enter your ticket details",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(activity, "Please enter feedback", Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        // Fails early if the user details were never loaded
                        activity.userDetails
                        // With extras present, a request is sent only when they contain
                        // withdrawId; the transaction and ticket ids come from the same bundle and
                        // become "null" text if absent.
                        if (activity.intent.extras != null) {
                            if (activity.intent.extras!!.containsKey("withdrawId")) {
                                val repositry = Repositry(activity)
                                val secureSharedPreferences = SecureSharedPreferences()
                                val channelId = secureSharedPreferences.getChannelId()
                                val userNumber = activity.userDetails.usernumber.toString()
                                val userName = activity.defaultText
                                val withdrawIdD =
                                    activity.intent.extras?.getString("withdrawId").toString()
                                val txnNoD =
                                    activity.intent.extras?.getString("transactionId").toString()
                                val ticketid =
                                    activity.intent.extras?.getString("ticketId").toString()
                                repositry.submitSearchRequest(
                                    channelId,
                                    feedback,
                                    userNumber,
                                    userName,
                                    withdrawIdD,
                                    txnNoD,
                                    ticketid,
                                    ""
                                )
                            }
                        } else {
                            // With no extras at all, the withdraw, transaction and ticket ids and
                            // the type are all sent as empty strings.
                            val repositry = Repositry(activity)
                            val secureSharedPreferences = SecureSharedPreferences()
                            val channelId = secureSharedPreferences.getChannelId()
                            val userNumber = activity.userDetails.usernumber.toString()
                            val userName = activity.defaultText
                            val withdrawIdD = ""
                            val txnNoD = ""
                            repositry.submitSearchRequest(
                                channelId,
                                feedback,
                                userNumber,
                                userName,
                                withdrawIdD,
                                txnNoD,
                                "",
                                ""
                            )
                        }
                    }
                } else {
                    val dialogs = Dialogs(activity)
                    dialogs.showConnectionErrorDialog()
                }
            }

            else -> {
                // Any action code other than 0 or 1 behaves like the back button.
                activity.onBackPressed()
            }
        }
    }
}

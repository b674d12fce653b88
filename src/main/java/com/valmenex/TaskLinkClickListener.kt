/*
 * Opens a task's link in an external viewer from TaskOfferDetailsActivity. The URL is read from a
 * Ref.ObjectRef when the click happens, so whatever value that holder has at that moment is the
 * one used. With a network connection, an ACTION_VIEW intent for the parsed URL is started;
 * without one, a connection-error dialog is shown. Each kind takes the same path.
 */
package com.valmenex

import android.content.Intent
import android.net.Uri
import android.view.View
import app.privalor.cash.earning.Activity.TaskOfferDetailsActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import kotlin.jvm.internal.Ref

class TaskLinkClickListener(
    private val activity: TaskOfferDetailsActivity,
    private val urlRef: Ref.ObjectRef<Any?>,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // urlRef.element must hold a non-null String at click time, or the cast fails.
                if (CommonFunction().isNetworkConnected(activity)) {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(urlRef.element as String)
                        )
                    )
                } else {
                    Dialogs(activity).showConnectionErrorDialog()
                }
            }
            else -> {
                if (CommonFunction().isNetworkConnected(activity)) {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(urlRef.element as String)
                        )
                    )
                } else {
                    Dialogs(activity).showConnectionErrorDialog()
                }
            }
        }
    }
}

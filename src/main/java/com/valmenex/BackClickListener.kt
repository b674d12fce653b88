package com.valmenex

import android.app.Activity
import android.view.View

/**
 * The back button of the web page (kind 2) and of the withdrawal history (kind 3). Both kinds go
 * back the way the system back key does.
 */
class BackClickListener(
    private val activity: Activity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> activity.onBackPressed()
            else -> activity.onBackPressed()
        }
    }
}

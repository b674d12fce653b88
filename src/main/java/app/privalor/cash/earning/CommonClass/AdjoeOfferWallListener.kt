/*
 * Reports a Playtime catalog opening for the catalog that Redirect_Activity's "101" branch opens
 * directly: onCatalogOpened sends user event 14 with the construction params, then logs "Offerwall
 * Opened" under "Adjoe_Playtime". A not-initialised error is rethrown as RuntimeException, and
 * closing does nothing.
 */
package app.privalor.cash.earning.CommonClass

import android.app.Activity

import io.adjoe.sdk.Playtime
import io.adjoe.sdk.PlaytimeCatalogListener
import io.adjoe.sdk.PlaytimeNotInitializedException
import io.adjoe.sdk.PlaytimeParams

class AdjoeOfferWallListener(private val activity: Activity, private val params: PlaytimeParams) : PlaytimeCatalogListener {
    override fun onCatalogOpened(type: String) {
        try {
            Playtime.sendUserEvent(
                activity,
                14,
                null,
                params
            )
            CommonFunction().logFeatureUsage(activity, "Adjoe_Playtime", "Offerwall Opened")
        }
        catch (e: PlaytimeNotInitializedException)
        {
            throw RuntimeException(e)
        }
    }

    override fun onCatalogClosed(type: String) {
    }
}

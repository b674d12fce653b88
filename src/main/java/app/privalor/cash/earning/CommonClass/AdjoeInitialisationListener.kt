/*
 * Handles the result of the Playtime initialisation started by Redirect_Activity's "101" branch.
 * Both outcomes first dismiss Loding.dialog if it is showing. On success it builds catalog params,
 * registers an AdjoeCatalogListener with them and starts the catalog intent, turning Playtime
 * failures into toasts. On error it shows one generic toast.
 */
package app.privalor.cash.earning.CommonClass

import android.app.Activity
import android.widget.Toast

import io.adjoe.sdk.Playtime
import io.adjoe.sdk.PlaytimeException
import io.adjoe.sdk.PlaytimeInitialisationListener
import io.adjoe.sdk.PlaytimeNotInitializedException
import io.adjoe.sdk.PlaytimeParams

class AdjoeInitialisationListener(private val activity: Activity) : PlaytimeInitialisationListener
{
    override fun onInitialisationFinished()
    {
        // Dismiss the loading dialog if it is showing
        Loding.dialog?.let {
            if (it.isShowing)
            {
                it.dismiss()
            }
        }

        // openCatalog is a compile-time true, so this block runs on every successful
        // initialisation.
        if (openCatalog)
        {
            try {
                val params = PlaytimeParams.Builder()
                    .setUaNetwork("network")
                    .setUaChannel("channel")
                    .setUaSubPublisherCleartext("SubPublisherCleartext")
                    .setUaSubPublisherEncrypted("SubPublisherEncrypted")
                    .setPlacement("placement")
                    .build()

                // Set the catalog listener
                val playtimeCatalogListener = AdjoeCatalogListener(activity, params)
                // Registered before the catalog starts, so the listener is in place when the SDK
                // reports the catalog opened.
                Playtime.setCatalogListener(playtimeCatalogListener)

                activity.startActivity(Playtime.getCatalogIntent(activity, params))
            }
            catch (e: PlaytimeNotInitializedException)
            {
                Toast.makeText(activity, "Games are not ready yet", Toast.LENGTH_SHORT).show()
            }
            catch (pe: PlaytimeException) {
                // A null message shows no toast. Otherwise the exact-text mapping is the same as
                // in Redirect_Activity's "101" branch, and unknown texts get the generic toast.
                pe.message?.let {
                    if (pe.message == "no content available")
                        Toast.makeText(activity, "No games are available, try after some time", Toast.LENGTH_SHORT).show()
                    else if(pe.message == "cannot display the offerwall without a network connection")
                        Toast.makeText(activity, "Games are not ready yet", Toast.LENGTH_SHORT).show()
                    else if(pe.message == "not available for this user")
                        Toast.makeText(activity, "Your access is restricted due to fraud behaviour", Toast.LENGTH_SHORT).show()
                    else
                        Toast.makeText(activity, "Games are not ready yet", Toast.LENGTH_SHORT).show()
                }
            }
            catch (e: Exception){}
        }
    }

    // The exception, possibly null, is not inspected, so every initialisation error gives the same
    // toast.
    override fun onInitialisationError(exception: Exception?)
    {
        Loding.dialog?.let {
            if (it.isShowing)
            {
                it.dismiss()
            }
        }
        Toast.makeText(activity, "Games are not ready yet", Toast.LENGTH_SHORT).show()
    }

    companion object {
        // Boolean to indicate whether the catalog should be opened after initialization
        private const val openCatalog = true
    }
}

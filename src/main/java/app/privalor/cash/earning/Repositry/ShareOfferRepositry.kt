package app.privalor.cash.earning.Repositry

import android.app.Activity

import app.privalor.cash.earning.Activity.TaskOfferDetailsActivity

/**
 * Asks the server what to share for a task offer. The offer id goes out through
 * Repositry.submitEvent (VXCGDSAFA); the reply reaches handleShareOffer and then
 * TaskOfferDetailsActivity.handleShareOffer.
 */
class ShareOfferRepositry(private val activity: Activity) {
    fun ShareOffer(offerId: String, activity: TaskOfferDetailsActivity) {
        Repositry(activity).submitEvent(offerId)
    }
}

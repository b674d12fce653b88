/*
 * Counts started activities to tell whether any part of the app is visible, and publishes the
 * result in the static isAppInForeground that Ads checks before showing an ad. The count only
 * moves once an instance is registered as activity lifecycle callbacks, as AppController.onCreate
 * does.
 */
package app.privalor.cash.earning.AppController

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LifecycleObserver

class ActivityManager: Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Example: two started activities give 2, and the flag turns false only when both have stopped
     * and the count is back to 0.
     */
    var startedActivityCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        if (startedActivityCount == 0 && !isAppInForeground) {
            if (!isAppInForeground) {
                isAppInForeground = true
            }
        }
        startedActivityCount++
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        try {
            startedActivityCount--
            if (startedActivityCount == 0) {
                isAppInForeground = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    companion object {
        var isAppInForeground = false
    }
}

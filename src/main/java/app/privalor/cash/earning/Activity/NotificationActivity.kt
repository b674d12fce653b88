/*
 * Asks for permission to post notifications when the platform requires it, then moves onboarding
 * on. The button requests the permission, or ends the step at once when it is not needed or
 * already granted. The permission reply also ends the step through finishStep, passing whether it
 * was granted.
 */
package app.privalor.cash.earning.Activity

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityNotificationBinding

/**
 * Notification step. From API 33 the POST_NOTIFICATIONS runtime permission is asked; below it
 * notifications count as allowed. Either answer completes the step (NotificationAllow).
 */
class NotificationActivity : AppCompatActivity() {
    private lateinit var binding: ActivityNotificationBinding
    /**
     * Matched in onRequestPermissionsResult, so replies to other requests are ignored.
     */
    private val notificationRequestCode = 101

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#000000")
        binding = ActivityNotificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnAllow.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), notificationRequestCode
                )
            } else {
                finishStep(true)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == notificationRequestCode) {
            // A denial or an empty result still ends the step, stored as not granted.
            finishStep(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        }
    }

    private fun finishStep(granted: Boolean) {
        // The grant and the done flag are stored separately. NotificationAllow is set even on
        // denial, so OnboardingSteps moves past this screen.
        SecureSharedPreferences().setNotificationPermissionGranted(granted)
        SecureSharedPreferences().preferences.edit().putBoolean("NotificationAllow", true).apply()
        OnboardingSteps.openNext(this)
    }
}

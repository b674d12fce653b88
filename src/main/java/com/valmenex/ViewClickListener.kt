package com.valmenex

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.privalor.cash.earning.Activity.AgeSelectionActivity
import app.privalor.cash.earning.Activity.GenderSelectionActivity
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences

/**
 * Kind 0 is the age screen's continue button: at 18 or older the birth date and age are stored,
 * the age step is marked done and the gender screen opens; younger users stay. Kind 1 is a back
 * button (coin history).
 */
class ViewClickListener(
    private val activity: Activity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val ageActivity = activity as AgeSelectionActivity
                if (ageActivity.age < MINIMUM_AGE) {
                    Toast.makeText(activity, "You must be at least 18 years old", Toast.LENGTH_SHORT).show()
                    return
                }
                val secureSharedPreferences = SecureSharedPreferences()
                secureSharedPreferences.setBirthDate(ageActivity.selectedDate)
                secureSharedPreferences.setAge(ageActivity.age.toString())
                // SplashActivity reads this flag to skip the age step next time.
                secureSharedPreferences.preferences.edit().putBoolean("AgeSelection", true).apply()
                activity.startActivity(Intent(activity, GenderSelectionActivity::class.java))
                activity.finish()
            }
            else -> activity.onBackPressed()
        }
    }

    companion object {
        private const val MINIMUM_AGE = 18
    }
}

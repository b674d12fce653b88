/*
 * Drives the gender choice screen. Action 0 marks female and action 1 marks male by setting the
 * activity's selectedGender and recolouring the two cards and icons; any other action saves the
 * choice and leaves. Saving writes "Male" when selectedGender is 0 and "Female" otherwise, and
 * sets the GenderSelection flag. It then opens sign-in or home depending on the login state and
 * finishes the activity, so back does not return here.
 */
package com.valmenex

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import app.privalor.cash.earning.Activity.GenderSelectionActivity
import app.privalor.cash.earning.Activity.HomeActivity
import app.privalor.cash.earning.Activity.SignInActivity
import app.privalor.cash.earning.R
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

class GenderSelectionClickListener(val activity: GenderSelectionActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // The stored codes are the reverse of the action codes: the female button stores 1
                // and the male button stores 0, and the save branch reads them back that way.
                activity.selectedGender = 1
                activity.binding.cardFemale.setCardBackgroundColor(Color.parseColor("#FE4180"))
                activity.binding.cardMale.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
                activity.binding.ivIcon.setImageResource(R.drawable.profile)
                activity.binding.ivProfile.setImageResource(R.drawable.profilepink)
                activity.binding.ivMale.setImageResource(R.drawable.male_red)
            }

            1 -> {
                activity.selectedGender = 0
                activity.binding.cardMale.setCardBackgroundColor(Color.parseColor("#50C7EE"))
                activity.binding.cardFemale.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
                activity.binding.ivIcon.setImageResource(R.drawable.last_seencolor)
                activity.binding.ivMale.setImageResource(R.drawable.male)
                activity.binding.ivProfile.setImageResource(R.drawable.profileblue)
            }

            else -> {
                if (activity.selectedGender == 0) {
                    SecureSharedPreferences().setGender("Male")
                } else SecureSharedPreferences().setGender("Female")
                // The flag is written with apply, so it is saved asynchronously, and the
                // navigation below does not wait for the write.
                SecureSharedPreferences().preferences.edit()
                    .putBoolean("GenderSelection", true).apply()
                if (!SecureSharedPreferences().isLoggedIn()) {
                    val i = Intent(activity, SignInActivity::class.java)
                    startActivityWithTracking(activity, i)
                    activity.finish()
                } else {
                    val i = Intent(activity, HomeActivity::class.java)
                    startActivityWithTracking(activity, i)
                    activity.finish()
                }
            }
        }
    }

    /**
     * Logs the call, returns early on a null intent without starting anything, and otherwise
     * passes the intent to BrandSafetyUtils.detectAdClick with the "com.applovin" tag before
     * starting it from the given context.
     */
    companion object {
        @JvmStatic
        fun startActivityWithTracking(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "com.applovin")
            context.startActivity(intent)
        }
    }
}

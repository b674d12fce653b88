package com.valmenex

import android.widget.DatePicker
import app.privalor.cash.earning.Activity.AgeSelectionActivity
import java.text.SimpleDateFormat

/**
 * Follows the age screen's date picker: the picked date becomes selectedDate (parsed with the
 * screen's "d/M/yyyy" format), the age is computed and shown, and continue is enabled only at 18
 * or older.
 */
class DatePickerChangeListener(
    private val activity: AgeSelectionActivity,
    private val dateFormat: SimpleDateFormat,
) : DatePicker.OnDateChangedListener {
    override fun onDateChanged(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The picker's month is 0-based; the date string and calculateAge use 1-based months.
        val month = monthOfYear + 1
        activity.selectedDate = dateFormat.parse("$dayOfMonth/$month/$year")
        activity.age = AgeSelectionActivity.calculateAge(year, month, dayOfMonth)
        activity.binding.ageText.text = activity.age.toString()
        activity.binding.continueButton.isEnabled = activity.age >= MINIMUM_AGE
    }

    companion object {
        private const val MINIMUM_AGE = 18
    }
}

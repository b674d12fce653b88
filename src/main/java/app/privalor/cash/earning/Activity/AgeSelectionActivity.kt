/*
 * Shows an age-selection screen whose date picker starts eighteen years before today. The
 * companion calculateAge turns a 1-based year, month and day into completed years. onCreate feeds
 * it that default date and enables the picker and continue button only for an age of at least
 * eighteen.
 */
package app.privalor.cash.earning.Activity

import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import app.privalor.cash.earning.R
import app.privalor.cash.earning.databinding.ActivityAgeSelectionBinding

import com.valmenex.DatePickerChangeListener
import com.valmenex.ViewClickListener

import java.time.LocalDate
import java.time.Period
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AgeSelectionActivity : AppCompatActivity() {
    lateinit var binding: ActivityAgeSelectionBinding
    /**
     * Holds the default date parsed in onCreate; null until then.
     */
    var selectedDate: Date? = null
    /**
     * Whole years for the default date, or -1 when calculateAge fails.
     */
    var age = 0

    companion object {
        @JvmStatic
        fun calculateAge(year: Int, month: Int, day: Int): Int {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val currentDate = LocalDate.of(year, month, day)
                    val convertedDate = LocalDate.now()
                    return Period.between(currentDate, convertedDate).years
                } else {
                    val dob: Calendar = Calendar.getInstance()
                    var today: Calendar = Calendar.getInstance()
                    // Calendar months are zero-based, so the 1-based month is shifted down.
                    dob.set(
                        year, month - 1,
                        day
                    )

                    var age = today[Calendar.YEAR] - dob[Calendar.YEAR]
                    // Counts the year only once today's month and day have reached the birth
                    // month and day (day-of-year shifts by one after February in leap years).
                    if (today[Calendar.MONTH] < dob[Calendar.MONTH] || today[Calendar.MONTH] == dob[Calendar.MONTH] && today[Calendar.DAY_OF_MONTH] < dob[Calendar.DAY_OF_MONTH]) {
                        age--
                    }
                    return age
                }

            } catch (e: Exception) {
                return -1
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAgeSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = getColor(R.color.white)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
         val MINIMUM_AGE = 18

        var year = Calendar.getInstance().get(Calendar.YEAR) - MINIMUM_AGE
        var month = Calendar.getInstance().get(Calendar.MONTH)
        var day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH is zero-based, so month becomes 1-based before building the d/M/yyyy text
        // and calling calculateAge.
        month += 1
        val date = "$day/$month/$year"
        val simpleDateFormat = java.text.SimpleDateFormat("d/M/yyyy", Locale.getDefault())

        selectedDate = simpleDateFormat.parse(date)
        age = calculateAge(year, month, day)
        binding.ageText.setText("$age".toString())
        // With the default date exactly eighteen years back the age is normally 18, so both
        // controls start enabled; a -1 result disables them.
        binding.datePicker.isEnabled = !(age < MINIMUM_AGE)
        binding.continueButton.isEnabled = !(age < MINIMUM_AGE)

        // DatePicker takes a zero-based month, hence month - 1.
        binding.datePicker.init(
            year,
            month - 1,
            day,
            DatePickerChangeListener(this, simpleDateFormat)
        )
        binding.continueButton.setOnClickListener(ViewClickListener(this, 0))


    }
}

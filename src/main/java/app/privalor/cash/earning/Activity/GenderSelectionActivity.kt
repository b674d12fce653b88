package app.privalor.cash.earning.Activity

import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.privalor.cash.earning.databinding.ActivityGenderSelectionBinding

import com.valmenex.GenderSelectionClickListener

/**
 * Gender step. GenderSelectionClickListener colours the cards (0 female, 1 male) and, on continue,
 * stores the gender and opens sign-in or home.
 */
class GenderSelectionActivity : AppCompatActivity() {
    lateinit var binding: ActivityGenderSelectionBinding

    /** 1 female, 0 male, -1 until a card is tapped. */
    var selectedGender = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#000000")
        binding = ActivityGenderSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.cardFemale.setOnClickListener(GenderSelectionClickListener(this, 0))
        binding.cardMale.setOnClickListener(GenderSelectionClickListener(this, 1))
        binding.btnContinue.setOnClickListener(GenderSelectionClickListener(this, 2))
    }
}

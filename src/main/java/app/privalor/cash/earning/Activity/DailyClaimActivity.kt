/*
 * Shows the streak days in a four-column grid and lets the user claim only the current one.
 * onCreate requests the streak. showDailyClaim keeps the day list and passes the claim flags to
 * showDays, which stores them and rebuilds the adapter. A tap goes to onDayClick, which sends a
 * save request only for the unclaimed tile at the stored index. The save reply reaches
 * showDailyClaimSave, which redraws the grid from the new flags.
 */
package app.privalor.cash.earning.Activity

import android.graphics.Color
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import app.privalor.cash.earning.Adapter.DailyClaimAdapter
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.CommonClass.Loding
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Response.DailyClaimResponse.DailyClaimResponse
import app.privalor.cash.earning.Response.DailyClaimResponse.Dailystrik
import app.privalor.cash.earning.Response.DailyClaimResponse.DayData
import app.privalor.cash.earning.Response.DailyClaimSaveResponse.DailyClaimSaveResponse
import app.privalor.cash.earning.databinding.ActivityDailyClaimBinding

/**
 * The daily streak. endClaimedDay is the index of today's tile and TodayClaimed is "0" while it is
 * still open; only that tile claims, with its day_name as the day id.
 */
class DailyClaimActivity : AppCompatActivity() {
    lateinit var binding: ActivityDailyClaimBinding
    /**
     * Kept across redraws, because showDailyClaimSave redraws with this same list. onDayClick
     * reads the tapped day's name from it by adapter position.
     */
    private var dayData: List<DayData> = ArrayList()
    /**
     * Until a reply sets it, "1" keeps the claim branch in onDayClick closed.
     */
    private var todayClaimed = "1"
    /**
     * Held as text but always parseable, because showDays replaces anything that is not an integer
     * with "0". This keeps toInt in onDayClick from throwing.
     */
    private var endClaimedDay = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#000000")
        binding = ActivityDailyClaimBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivBack.setOnClickListener { finish() }
        binding.dayRecycler.layoutManager = GridLayoutManager(this, 4)

        if (CommonFunction().isNetworkConnected(this)) {
            Loding(this).show()
            Repositry(this).getDailyClaim()
        } else {
            Dialogs(this).showConnectionErrorDialog()
        }
    }

    /** Receives "0", "1" and "2": the tiles are drawn whenever the reply has them. */
    fun showDailyClaim(response: DailyClaimResponse) {
        val information: String? = response.information
        if (!CommonFunction().isBlankOrNull(information)) binding.tvInfo.text = information
        val streak: Dailystrik? = response.dailystrik
        // With no streak no grid is drawn, though the information text above may already have been
        // set.
        if (streak == null) return
        val days: List<DayData>? = streak.dayData
        // A missing list becomes empty, so the adapter and the index lookup in onDayClick never
        // see null.
        dayData = days ?: ArrayList()
        showDays(streak.todayClaimed, streak.endClaimedDay)
    }

    fun showDailyClaimSave(response: DailyClaimSaveResponse) {
        Dialogs(this).showMessageDialog(response.information)
        // Only an active "1" reply redraws; other replies just show their message. Missing fields
        // fall back to claimed and to the current index, so a null todayClaimed redraws the grid
        // with today locked.
        if (response.active == "1") {
            val claimed: String? = response.todayClaimed
            val endDay: String? = response.endClaimedDay
            showDays(claimed ?: "1", endDay ?: endClaimedDay)
        }
    }

    private fun showDays(todayClaimed: String?, endClaimedDay: String?) {
        this.todayClaimed = todayClaimed ?: "1"
        // For example, "5" stays "5", while null, "" or "five" become "0", which points the claim
        // at the first tile.
        this.endClaimedDay = if (endClaimedDay?.toIntOrNull() == null) "0" else endClaimedDay
        binding.dayRecycler.adapter =
            DailyClaimAdapter(this, dayData, this.todayClaimed, this.endClaimedDay) { position ->
                onDayClick(position)
            }
    }

    private fun onDayClick(position: Int) {
        val today = endClaimedDay.toInt()
        when {
            // With endClaimedDay "3" and todayClaimed "0", tapping position 3 sends
            // dayData[3].dayName, position 2 toasts already claimed, and position 5 toasts come
            // back tomorrow. Once todayClaimed is "1", position 3 also falls into already claimed.
            position == today && todayClaimed == "0" -> {
                if (CommonFunction().isNetworkConnected(this)) {
                    Loding(this).show()
                    Repositry(this).saveDailyClaim(dayData[position].dayName)
                } else {
                    Dialogs(this).showConnectionErrorDialog()
                }
            }
            position <= today -> toast("Already claimed")
            else -> toast("Come back tomorrow to claim this day")
        }
    }

    private fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}

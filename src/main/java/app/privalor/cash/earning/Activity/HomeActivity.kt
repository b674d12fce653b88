/*
 * Builds the home screen from a server reply and keeps the shown balance in step with the stored
 * one. onCreate sends the open counters, and the reply reaches showHome, which keeps it, clears
 * the section container and adds one RecyclerView per section through addSection. Once a reply
 * exists, onResume calls submitSession. showHome, showWallet and showSaveQuickTask all write the
 * balance through showBalance. Every tap passes openScreen, whose lastClickTime drops repeats
 * within a second.
 */
package app.privalor.cash.earning.Activity

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.privalor.cash.earning.Adapter.Grid_Adapter
import app.privalor.cash.earning.Adapter.QuickTaskAdapter
import app.privalor.cash.earning.Adapter.SingleBanerAdapter
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.CommonClass.Loding
import app.privalor.cash.earning.CommonClass.Redirect_Activity
import app.privalor.cash.earning.R
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.Response.HomeResponse.DayData
import app.privalor.cash.earning.Response.HomeResponse.HomeResponse
import app.privalor.cash.earning.Response.HomeResponse.HomebottomGrid
import app.privalor.cash.earning.Response.HomeResponse.MaxData
import app.privalor.cash.earning.Response.HomeResponse.SliderHome
import app.privalor.cash.earning.Response.SaveQuickTaskResponse.SaveQuickTaskResponse
import app.privalor.cash.earning.Response.WalletResponse.WalletResponse
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences
import app.privalor.cash.earning.databinding.ActivityHomeBinding

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Home: the SliderHome banners, then one section per MaxDataList entry, drawn by its HOMEtype
 * ("singleBaner", "grid" or "quickTask"). Taps go through Redirect_Activity().openScreen with a one-second guard shared by
 * every section; a quick-task tap also saves the task, which credits the balance.
 */
class HomeActivity : AppCompatActivity() {
    lateinit var binding: ActivityHomeBinding
    /**
     * Null until the first home reply. onResume treats it as the sign that the first load is done,
     * and the More button reads its bottom grid.
     */
    private var homeResponse: HomeResponse? = null
    private var lastClickTime = 0L
    /**
     * Lets the automatic bottom sheet open at most once per activity instance, even if showHome
     * runs again.
     */
    private var bottomSheetShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#000000")
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Fixed redirect codes go straight to openScreen, so these buttons share the one-second
        // guard with the sections.
        binding.tvPoints.setOnClickListener { openScreen("111", "", "", "") }
        binding.btnProfile.setOnClickListener { openScreen("110", "", "", "") }
        binding.btnTasks.setOnClickListener {
            startActivity(Intent(this, TaskOfferActivity::class.java))
        }
        binding.btnMore.setOnClickListener {
            homeResponse?.let { Dialogs(this).showHomeBottomGrid(it.HomebottomGrid, it) }
        }

        // The home request carries the open counters that SplashActivity keeps.
        if (CommonFunction().isNetworkConnected(this)) {
            Loding(this).show()
            Repositry(this).submitCounts(
                SecureSharedPreferences().getTodayOpen(),
                SecureSharedPreferences().getTotalOpen()
            )
        } else {
            Dialogs(this).showConnectionErrorDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // The stored balance is shown at once, before any reply, so a value saved by another
        // screen appears immediately.
        binding.tvPoints.text = SecureSharedPreferences().getEarningPoint()
        // Coming back from another screen, the wallet request refreshes the balance that screen
        // may have changed. The first resume needs none: the home reply carries the balance.
        if (homeResponse != null && CommonFunction().isNetworkConnected(this)) {
            Repositry(this).submitSession()
        }
    }

    fun showHome(response: HomeResponse) {
        homeResponse = response
        showBalance(response.earningPoint)

        // Clearing first lets a repeated showHome replace the sections instead of stacking them.
        binding.sectionsLayout.removeAllViews()
        val sliders: List<SliderHome>? = response.SliderHome
        // Banners reuse the singleBaner drawing once bannerRows has turned them into DayData rows.
        if (!sliders.isNullOrEmpty()) addSection("singleBaner", null, null, bannerRows(sliders))
        val sections: List<MaxData>? = response.MaxDataList
        // Sections are added in list order; those with an unknown type or no items are skipped
        // inside addSection.
        sections?.forEach { addSection(it.hOMEtype, it.hOMEtitle, it.columnCount, it.dayData) }

        // The tasks button shows only for exactly "1"; null or any other value hides it.
        binding.btnTasks.visibility = if (response.taskVisible == "1") View.VISIBLE else View.GONE
        val bottomGrid: ArrayList<HomebottomGrid>? = response.HomebottomGrid
        binding.btnMore.visibility = if (bottomGrid.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Opens by itself only when the reply asks with "1", the grid has entries, and it has not
        // been shown before.
        if (!bottomSheetShown && response.bottomSheetVisibility == "1" && !bottomGrid.isNullOrEmpty()) {
            bottomSheetShown = true
            Dialogs(this).showHomeBottomGrid(bottomGrid, response)
        }
    }

    fun showWallet(response: WalletResponse) {
        showBalance(response.earningPoint)
    }

    fun showSaveQuickTask(response: SaveQuickTaskResponse) {
        showBalance(response.earningPoint)
        if (!CommonFunction().isBlankOrNull(response.information)) {
            Dialogs(this).showMessageDialog(response.information)
        }
    }

    /** Redirect code "114" asks for the camera with request code 111 and leaves the rest here. */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, so a denial or an empty result starts nothing.
        if (requestCode == 111 && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            startActivity(Intent(this, ScanActivity::class.java))
        }
    }

    private fun showBalance(earningPoint: String?) {
        // A blank value keeps the stored balance, so the view then shows the last saved one rather
        // than nothing.
        if (!CommonFunction().isBlankOrNull(earningPoint)) {
            SecureSharedPreferences().setEarningPoint(earningPoint)
        }
        binding.tvPoints.text = SecureSharedPreferences().getEarningPoint()
    }

    /** The SliderHome banners as the DayData rows that SingleBanerAdapter draws. */
    private fun bannerRows(sliders: List<SliderHome>): ArrayList<DayData> {
        val rows = ArrayList<DayData>()
        for (slider in sliders) {
            // Each banner is copied into JSON under these names and parsed as DayData. The names
            // must match DayData's serialized names, or those fields stay unset.
            val row = JsonObject()
            row.addProperty("displayNo", slider.displayNo)
            row.addProperty("Photos", slider.photos)
            row.addProperty("sliderURL", slider.sliderURL)
            row.addProperty("offerId", slider.offerId)
            row.addProperty("EventName", slider.eventName)
            rows.add(Gson().fromJson(row, DayData::class.java))
        }
        return rows
    }

    /** One home section drawn by its type; other types and empty sections add nothing. */
    private fun addSection(type: String?, title: String?, columnCount: String?, items: ArrayList<DayData>?) {
        if (items.isNullOrEmpty()) return
        val recycler = RecyclerView(this)
        recycler.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Turning off nested scrolling keeps the list from dispatching nested scrolls to its
        // parent.
        recycler.isNestedScrollingEnabled = false
        when (type) {
            "singleBaner" -> {
                recycler.layoutManager = LinearLayoutManager(this)
                recycler.adapter = SingleBanerAdapter(this, items) { position -> openItem(items[position]) }
            }
            "grid" -> {
                // A missing or non-numeric count gives 3 columns, and zero or a negative count
                // also falls back to 3. For example, "4" gives 4, while "0" and "x" give 3.
                val columns = columnCount?.toIntOrNull() ?: 3
                recycler.layoutManager = GridLayoutManager(this, if (columns > 0) columns else 3)
                recycler.adapter = Grid_Adapter(this, items) { position -> openItem(items[position]) }
            }
            "quickTask" -> {
                recycler.layoutManager = LinearLayoutManager(this)
                recycler.adapter = QuickTaskAdapter(this, items) { position -> startQuickTask(items[position]) }
            }
            else -> return
        }
        // The title is added before the list, and only for sections of a known type, since the
        // others returned above.
        if (!CommonFunction().isBlankOrNull(title)) {
            val titleView = TextView(this)
            titleView.text = title
            titleView.textSize = 16f
            titleView.setTypeface(titleView.typeface, Typeface.BOLD)
            titleView.setTextColor(getColor(R.color.text_dark))
            titleView.setPadding(8, 24, 8, 8)
            binding.sectionsLayout.addView(titleView)
        }
        binding.sectionsLayout.addView(recycler)
    }

    private fun openItem(item: DayData) {
        openScreen(item.displayNo, item.sliderURL, item.offerId, item.EventName)
    }

    private fun startQuickTask(task: DayData) {
        // The save is sent only when openScreen accepted the tap, so a tap dropped by the guard
        // sends no save.
        if (!openScreen(task.displayNo, task.sliderURL, task.offerId, task.EventName)) return
        val taskId: String? = task.offerId
        // A task with no offerId, or a tap with no network, opens the screen but saves nothing.
        if (!CommonFunction().isBlankOrNull(taskId) && CommonFunction().isNetworkConnected(this)) {
            Repositry(this).saveQuickTask(taskId!!)
        }
    }

    /** Returns false when the tap falls within a second of the last accepted one. */
    private fun openScreen(displayNo: String?, url: String?, offerId: String?, eventName: String?): Boolean {
        // The guard time is set before the redirect, so a redirect that throws still counts as a
        // tap and still returns true.
        if (lastClickTime != 0L && SystemClock.elapsedRealtime() - lastClickTime < 1000) return false
        lastClickTime = SystemClock.elapsedRealtime()
        try {
            // Null fields are passed on as empty strings.
            Redirect_Activity().openScreen(this, displayNo ?: "", url ?: "", offerId ?: "", eventName ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }
}

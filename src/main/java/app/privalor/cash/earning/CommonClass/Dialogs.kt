/*
 * Builds and shows this app's popups on one Activity: a bottom sheet grid of home items, an error
 * dialog, a no-connection dialog, a message dialog and an earn-more dialog. Most methods inflate
 * their own layout, wrap it in a BottomSheetDialog or AlertDialog, fill text from the arguments or
 * a HomeResponse, make a button dismiss it, and then show it. A tap on a grid item goes through a
 * lambda handed to BottomSheet_GridAdapter. That lambda checks connectivity and then either opens
 * a screen through Redirect_Activity or shows the connection error dialog. Every call builds a new
 * dialog, and only the activity is kept between calls.
 */
package app.privalor.cash.earning.CommonClass

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.privalor.cash.earning.R
import app.privalor.cash.earning.Adapter.BottomSheet_GridAdapter
import app.privalor.cash.earning.Response.HomeResponse.HomeResponse
import app.privalor.cash.earning.Response.HomeResponse.HomebottomGrid

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valmenex.DialogButtonClickListener
import com.valmenex.DialogsShowListener

import java.util.ArrayList

class  Dialogs(val activity: Activity) {

    /**
     * body.homebottomGridSpan must be non-null and convertible to an Int, and the layout must
     * contain every looked-up id. Otherwise the !! or the conversion throws, the outer catch takes
     * it, and no sheet appears.
     */
    fun showHomeBottomGrid(homebottomGrid: ArrayList<HomebottomGrid>, body: HomeResponse) {
       val activity = activity
        try {
            val mBottomSheetDialog = BottomSheetDialog(
                activity,
                R.style.MyTransparentBottomSheetDialogTheme
            )
            val sheetView = LayoutInflater.from(activity)
                .inflate(R.layout.bottom_sheet_grid, null)
            mBottomSheetDialog.setContentView(sheetView)
            // The dialog can find these views only because setContentView ran first. Before that,
            // each lookup returns null and the !! throws.
            val bottomTitle = mBottomSheetDialog.findViewById<TextView>(R.id.bottomTitle)!!
            val bottomDescription =
                mBottomSheetDialog.findViewById<TextView>(R.id.bottomDescription)!!
            val recyclerView = mBottomSheetDialog.findViewById<RecyclerView>(R.id.recyclerView)!!
            val closeBottom = mBottomSheetDialog.findViewById<ImageView>(R.id.closeBottom)!!

            bottomTitle.text = body.homebottomGridTitle
            bottomDescription.text = body.homebottomGridDesc

            // The lambda gets an adapter position and indexes the same homebottomGrid list the
            // adapter was built from, so position 2 reads the third item's displayNo and
            // sliderURL.
            val onMyItemClick: (Int) -> Unit = { item ->
                val displayNo = homebottomGrid[item].displayNo
                val sliderURL = homebottomGrid[item].sliderURL
                try {
                    // Connectivity is checked at tap time, not when the sheet opened. A sheet
                    // shown online can therefore still lead to the error dialog.
                    if (CommonFunction().isNetworkConnected(this@Dialogs.activity)) {
                        Redirect_Activity().openScreen(
                            this@Dialogs.activity,
                            displayNo.toString(),
                            sliderURL.toString(),
                            "",
                            ""
                        )
                    } else {
                        // A fresh Dialogs on the same activity shows the error over the sheet, and
                        // the sheet stays open underneath.
                        Dialogs(this@Dialogs.activity).showConnectionErrorDialog()
                    }
                } catch (ignore: Exception) {
                }
            }

            val bottomSheet_gridAdapter = BottomSheet_GridAdapter(
                activity,
                homebottomGrid,
                onMyItemClick
            )
            // The column count comes from the response. For example, a span of 3 lays out items
            // three per row.
            recyclerView.layoutManager = GridLayoutManager(activity, body.homebottomGridSpan!!.toInt())
            recyclerView.adapter = bottomSheet_gridAdapter

            // set click listener close button
            closeBottom.setOnClickListener {
                mBottomSheetDialog.dismiss()
            }

            // Show the dialog
            val bottomSheet: View = sheetView.parent as View
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
            behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            behavior.isHideable = true
            // Expanding fully on open skips the peek position the sheet would otherwise rest at.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // The existing layout params are changed in place before show(), so the first layout
            // pass already uses full width and content height.
            bottomSheet.layoutParams.width = CoordinatorLayout.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams.height = CoordinatorLayout.LayoutParams.WRAP_CONTENT
            bottomSheet.setBackgroundResource(R.drawable.round_bottom)
            mBottomSheetDialog.show()
        } catch (ignore: Exception) {
        }
    }

    /**
     * No try surrounds this method, so a missing view or a failed show() propagates to the caller.
     */
    fun showErrorDialog(title: String?, ErrorMessage: String) {
       val activity = activity
        val mDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_auth_error, null)
        val mBuilder = AlertDialog.Builder(activity).setView(mDialogView)
        val mAlertDialog = mBuilder.create()
        // The window background is cleared when the dialog shows, so only the inflated layout's
        // own background is visible around the content.
        mAlertDialog.setOnShowListener {
            mAlertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        val errorTitle = mDialogView.findViewById<TextView>(R.id.errorTitle)
        val errorDescription = mDialogView.findViewById<TextView>(R.id.txt_message)
        // This button is looked up by R.id.btn_close, and it only dismisses the dialog.
        val btn_login = mDialogView.findViewById<Button>(R.id.btn_close)

        // The title is hidden first, so a null or blank title takes no space. A blank ErrorMessage
        // leaves the layout's own text in txt_message.
        errorTitle.visibility = View.GONE
        if (!CommonFunction().isBlankOrNull(title)) {
            errorTitle.visibility = View.VISIBLE
            errorTitle.text = title
        }
        if (!CommonFunction().isBlankOrNull(ErrorMessage)) {
            errorDescription.text = ErrorMessage
        }

        // set click listener close button
        btn_login.setOnClickListener {
            mAlertDialog.dismiss()
        }
        mAlertDialog.show()
    }

    fun showConnectionErrorDialog() {
       val activity = activity

        val mDialogView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_no_internet_layout, null)
        val mBuilder = AlertDialog.Builder(activity).setView(mDialogView)
        val mAlertDialog = mBuilder.create()
        mAlertDialog.setOnShowListener {
            mAlertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        val txt_message = mDialogView.findViewById<TextView>(R.id.txt_message)
        val btn_close = mDialogView.findViewById<Button>(R.id.btn_close)
        // The message is a fixed non-blank string, so this check always passes.
        var message = "There was an error connecting. Please check your internet."
        if (!CommonFunction().isBlankOrNull(message)) {
            txt_message.text = message
        }

        btn_close.setOnClickListener {
            mAlertDialog.dismiss()
        }
        mAlertDialog.show()
    }

    fun showMessageDialog(message: String?) {
       val activity = activity
        try {
            val mDialogView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_google_map, null)
            val mBuilder = AlertDialog.Builder(activity).setView(mDialogView)
            val mAlertDialog = mBuilder.create()
            mAlertDialog.setOnShowListener {
                mAlertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            }
            val close = mDialogView.findViewById<Button>(R.id.btn_close)!!
            val txtMessage = mDialogView.findViewById<TextView>(R.id.txt_description)!!
            // A null message leaves the TextView empty, because TextView shows null as an empty
            // string.
            txtMessage.text = message
            close.setOnClickListener {
                mAlertDialog.dismiss()
            }
            mAlertDialog.show()
        } catch (ignore: Exception) {
        }
    }

    /**
     * The earn-more dialog: its button opens the home data's earn-points screen through
     * Redirect_Activity. Any failure while building it is swallowed and no dialog appears.
     */
    fun showEarnMoreDialog(
        activity: Activity, homeResponse: HomeResponse,
        message: String = "Complete offers and tasks to earn more coins."
    ) {
        try {
            // This method uses its activity parameter, which shadows the constructor's activity,
            // so the dialog is attached to whichever Activity the caller passes.
            val dBEarnMore: View = LayoutInflater.from(activity)
                .inflate(R.layout.layout_earn_more_dialog, null)
            val alertDEarnMore: AlertDialog = AlertDialog.Builder(activity)
                .setView(dBEarnMore)
                .create()
            alertDEarnMore.setOnShowListener(DialogsShowListener(4, alertDEarnMore, this))
            val btEarnMore: Button = dBEarnMore.findViewById(R.id.btnYes)
            val tvEarnMoreMessage: TextView = dBEarnMore.findViewById(R.id.tvMessage)
            // The button label is set in code and replaces whatever text the layout gives btnYes.
            // When the caller omits message, the default offer text is shown.
            btEarnMore.text = "Earn More coins"
            tvEarnMoreMessage.text = message
            btEarnMore.setOnClickListener(
                DialogButtonClickListener(alertDEarnMore, homeResponse.earnpointscreennumber, this, 2)
            )
            alertDEarnMore.show()
        } catch (e: Exception) {
        }
    }
}

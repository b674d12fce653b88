package com.valmenex

import android.app.Dialog
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.MaterialDatePicker
import kotlin.jvm.internal.Ref

/**
 * The type of payload depends on kind: 0 expects a Ref holding a BottomSheetDialog, 1 a
 * MaterialDatePicker, and anything else a Dialog. A mismatch throws ClassCastException.
 */
class DialogButtonClickListener(
    private val payload: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val dialogRef = payload as Ref.ObjectRef<*>
                (dialogRef.element as BottomSheetDialog).dismiss()
            }
            1 -> {
                val picker = payload as MaterialDatePicker<*>
                // Confirm stays enabled only while the current selection is complete.
                picker.confirmButton.isEnabled = picker.getDateSelector().isSelectionComplete()
                picker.headerToggleButton.toggle()
                // Flips inputMode between 0 and 1, then restarts the picker fragment so the new
                // mode is shown.
                picker.inputMode = if (picker.inputMode == 1) 0 else 1
                picker.updateToggleContentDescription(picker.headerToggleButton)
                picker.startPickerFragment()
            }
            else -> {
                (payload as Dialog).dismiss()
            }
        }
    }
}

package app.privalor.cash.earning.Scanner

import com.google.android.gms.vision.barcode.Barcode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A built scanner. It is posted on the EventBus to the screen that runs the camera, and it
 * receives barcodes posted on the bus: the first one goes to the builder's resultListener, after
 * which the scanner leaves the bus.
 */
class MaterialBarcodeScanner(val materialBarcodeScannerBuilder: MaterialBarcodeScannerBuilder) {

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onBarcodeScannerResult(barcode: Barcode) {
        val bus = EventBus.getDefault()
        bus.removeStickyEvent(barcode)
        if (bus.isRegistered(this)) bus.unregister(this)
        materialBarcodeScannerBuilder.resultListener?.invoke(barcode)
    }
}

package app.privalor.cash.earning.Scanner

import android.content.Context

/**
 * The scan screen's sound player: ScanActivity creates one for its context and plays nothing through it.
 */
class SoundPoolPlayer(context: Context)

package app.privalor.cash.earning.Activity

import android.content.Context
import android.media.MediaPlayer

/**
 * Plays the app's short sounds (the scan beep and the error tone) once each.
 */
class SoundUtils {
    /** Plays the raw resource from the start; the player is released when it has finished. */
    fun playBeep(rawRes: Int, context: Context) {
        val player = MediaPlayer.create(context, rawRes) ?: return
        player.setOnCompletionListener { it.release() }
        player.start()
    }
}

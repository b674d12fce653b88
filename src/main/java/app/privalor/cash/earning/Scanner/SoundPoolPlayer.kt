package app.privalor.cash.earning.Scanner

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

/**
 * Plays short sounds of the app's raw resources. A sound is loaded on its first use and played as
 * soon as it is ready; later plays reuse the loaded sound.
 */
class SoundPoolPlayer(private val context: Context) {
    private val soundPool: SoundPool = SoundPool.Builder()
        .setMaxStreams(2)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()
    private val loaded = HashMap<Int, Int>()
    private val ready = HashSet<Int>()
    private val playWhenReady = HashSet<Int>()

    init {
        soundPool.setOnLoadCompleteListener { pool, sampleId, status ->
            if (status == 0) {
                ready.add(sampleId)
                if (playWhenReady.remove(sampleId)) pool.play(sampleId, 1f, 1f, 1, 0, 1f)
            }
        }
    }

    /** Plays the raw resource once. */
    fun playShortResource(rawRes: Int) {
        val sampleId = loaded.getOrPut(rawRes) { soundPool.load(context, rawRes, 1) }
        if (sampleId in ready) soundPool.play(sampleId, 1f, 1f, 1, 0, 1f) else playWhenReady.add(sampleId)
    }

    fun release() {
        soundPool.release()
        loaded.clear()
        ready.clear()
        playWhenReady.clear()
    }
}

/*
 * Glide request listener that settles a giveaway row once its icon load ends: failure hides both
 * the spinner and the icon, and success hides the spinner and shows the icon.
 */
package app.privalor.cash.earning.Adapter

import android.graphics.drawable.Drawable
import android.view.View

import app.privalor.cash.earning.databinding.GiveawayItemBinding

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GiveawayImageListener(private val binding: GiveawayItemBinding) :
    RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
    ): Boolean {
        binding.progressBar.visibility = View.GONE
        binding.digitalIcon.visibility = View.GONE
        // Returning false leaves Glide to carry on with its normal failure handling on the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        binding.progressBar.visibility = View.GONE
        binding.digitalIcon.visibility = View.VISIBLE

        // False lets Glide still place the drawable into the icon view.
        return false
    }

}

/*
 * Glide request listener for an OffersinglesliderAdapter row that hides the spinner when loading
 * ends, then hides the image on failure or shows it on success.
 */
package app.privalor.cash.earning.Adapter

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class OffersinglesliderImageListener(val holder: OffersinglesliderAdapter.ViewHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
    ): Boolean {
        holder.binding.progressBar.visibility = View.GONE
        holder.binding.imageView.visibility = View.GONE
        // False keeps Glide's normal failure path running after the views are adjusted.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        holder.binding.progressBar.visibility = View.GONE
        holder.binding.imageView.visibility = View.VISIBLE
        // False lets Glide still put the loaded drawable into the image view.
        return false
    }
}

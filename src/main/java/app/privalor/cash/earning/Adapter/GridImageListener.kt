/*
 * Glide request listener for a Grid_Adapter cell that hides the progress bar when loading ends,
 * then shows the image on success or hides it on failure.
 */
package app.privalor.cash.earning.Adapter

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GridImageListener(val holder: Grid_Adapter.ViewHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, m: Any?, t: Target<Drawable>?, f: Boolean): Boolean {
        holder.binding.progressBar.visibility = View.GONE
        holder.binding.imageView.visibility = View.GONE
        // False keeps Glide's own handling, so this listener only adjusts visibility.
        return false
    }
    override fun onResourceReady(r: Drawable?, m: Any?, t: Target<Drawable>?, d: DataSource?, f: Boolean): Boolean {
        holder.binding.progressBar.visibility = View.GONE
        holder.binding.imageView.visibility = View.VISIBLE
        return false
    }
}

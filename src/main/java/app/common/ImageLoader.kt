/*
 * Loads images into ImageView instances through Glide, from a URL or a resource id, or sets a
 * resource directly and makes the view visible. Each Glide request is built from the view's
 * application context, given a scale transform, and then handed to into(view), which starts the
 * load. The ImageLoader object and the top-level loadResource offer the same helpers to callers
 * that pass the view as an argument, and release clears Glide's memory cache.
 */
package app.common

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.tellavio.instafake.funsta.utils.ScaleMode
import com.bumptech.glide.load.engine.DiskCacheStrategy
import android.content.Context

fun ImageView.loadUrl(imageUrl: String?, scaleMode: ScaleMode?, cacheEnabled: Boolean = true) {
    // The request is bound to the application context, so it is not paused or cleared with the
    // hosting activity's lifecycle.
    var requestBuilder = Glide.with(context.applicationContext).load(imageUrl)

    if (!cacheEnabled) {
        // With caching off, the memory cache is skipped as well as the disk strategy being set to
        // DiskCacheStrategy.NONE.
        requestBuilder = requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
    }

    // The when is an expression, so it must cover every ScaleMode constant; null adds no transform
    // of its own.
    requestBuilder = when (scaleMode) {
        ScaleMode.CENTER_CROP -> requestBuilder.centerCrop()
        ScaleMode.FIT_CENTER -> requestBuilder.fitCenter()
        null -> requestBuilder
    }

    requestBuilder.into(this)
}

fun ShapeableImageView.loadResource(resId: Int) {
    Glide.with(context.applicationContext).load(resId).centerCrop().into(this)
}

fun ImageView.loadResourceId(resId: Int?) {
    Glide.with(context.applicationContext).load(resId).fitCenter().into(this)
}

fun ImageView.loadResourceWithPlaceholder(resId: Int?, placeholder: Int) {
    Glide.with(context.applicationContext).load(resId).centerCrop().placeholder(placeholder).into(this)
}

fun ImageView.showImageResource(resId: Int) {
    setImageResource(resId)
    visibility = View.VISIBLE
}

fun ImageView.showImageResourceWithTint(resId: Int, tint: Int) {
    setImageResource(resId)
    ContactMenuHelper.setImageTint(this, tint)
    visibility = View.VISIBLE
}

/**
 * ShapeableImageView.loadResource called as a plain function.
 */
@JvmName("loadResourceInto")
fun loadResource(view: ShapeableImageView?, resId: Int) {
    view?.loadResource(resId)
}

/**
 * The image helpers above, called on the object.
 */
object ImageLoader {
    fun loadUrl(imageView: ImageView, imageUrl: String?, circleCrop: Boolean = false) {
        // Circle cropping goes straight to Glide with caching left on; otherwise the request goes
        // through loadUrl with center crop and its default cacheEnabled of true.
        if (circleCrop) Glide.with(imageView.context.applicationContext).load(imageUrl).circleCrop().into(imageView)
        else imageView.loadUrl(imageUrl, ScaleMode.CENTER_CROP)
    }

    fun loadResourceId(imageView: ImageView, resId: Int?) = imageView.loadResourceId(resId)

    fun loadResourceWithPlaceholder(imageView: ImageView, resId: Int?, placeholder: Int) =
        imageView.loadResourceWithPlaceholder(resId, placeholder)

    fun showImageResource(imageView: ImageView, resId: Int) = imageView.showImageResource(resId)

    fun showImageResourceWithTint(imageView: ImageView, resId: Int, tint: Int) = imageView.showImageResourceWithTint(resId, tint)

    /**
     * Frees the images Glide keeps in memory.
     */
    fun release(context: Context) {
        // Only the memory cache is cleared; disk-cached images stay, and Glide requires this call
        // on the main thread.
        Glide.get(context).clearMemory()
    }
}

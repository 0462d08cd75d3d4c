package app.common

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.tellavio.instafake.funsta.utils.ScaleMode
import i1.j_2

fun ImageView.loadUrl(imageUrl: String?, scaleMode: ScaleMode?, cacheEnabled: Boolean = true) {
    // Glide is bound to the application context, so the request follows the app's lifecycle rather
    // than this view's screen.
    var requestBuilder = Glide.with(context.applicationContext).load(imageUrl)

    if (!cacheEnabled) {
        // With caching off, the memory cache is skipped as well as the disk strategy being set to
        // j_2.a.
        requestBuilder = requestBuilder.diskCacheStrategy(j_2.a).skipMemoryCache(true)
    }

    requestBuilder = when (scaleMode) {
        ScaleMode.CENTER_CROP -> requestBuilder.centerCrop()
        ScaleMode.FIT_CENTER -> requestBuilder.fitCenter()
        // A null scaleMode applies no explicit crop or fit.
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
    ImageUtils.setTint(this, tint)
    visibility = View.VISIBLE
}

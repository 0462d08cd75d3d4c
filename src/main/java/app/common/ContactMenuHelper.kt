package app.common

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.ImageViewCompat
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import com.tellavio.instafake.funsta.utils.ScaleMode

/**
 * The app's small UI helpers: saved-image loaders with placeholders, tints, dp conversion,
 * badges, popup-menu icons and the placeholder drawables.
 */
object ContactMenuHelper {

    /** Placeholder of thumbnails (status, highlight covers). */
    val thumbnailPlaceholder: Int = R.drawable.ic_placeholder

    /** Placeholder of post and chat media. */
    val placeholderResId: Int = R.drawable.ic_placeholder

    fun placeholderResId(): Int = placeholderResId

    fun getPlaceholderRes(): Int = placeholderResId

    fun getPlaceholderImage(): Int = placeholderResId

    fun menuCode(): Int = placeholderResId

    /** Placeholder of profile pictures. */
    fun getDefaultAvatarRes(): Int = R.drawable.blank_profile

    /** Largest side, in px, of an image picked for a message. */
    fun maxImageSize(): Int = 1024

    fun dpToPx(context: Context?, dp: Float): Float {
        context ?: return dp
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
    }

    fun formatDuration(durationMs: Long): String = AppUtils.formatDuration(durationMs / 1000)

    fun tintImage(imageView: ImageView?, color: Int) {
        imageView ?: return
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color))
    }

    fun setImageTint(imageView: ImageView?, color: Int) = tintImage(imageView, color)

    /**
     * Loads a saved image (a file name in the type directory) into the view; false when there was
     * nothing to load and the placeholder is shown.
     */
    fun loadImage(context: Context?, image: ImageView?, type: ImageType, imagePathOrId: String?, scaleMode: ScaleMode = ScaleMode.CENTER_CROP): Boolean {
        image ?: return false
        if (TextUtils.isEmpty(imagePathOrId)) {
            image.setImageResource(if (type == ImageType.PROFILE || type == ImageType.BOT_PROFILE) getDefaultAvatarRes() else placeholderResId)
            return false
        }
        val def = if (type == ImageType.PROFILE || type == ImageType.BOT_PROFILE) getDefaultAvatarRes() else placeholderResId
        ImageCache.loadImage(context, imagePathOrId, null, type, def, image, scaleMode == ScaleMode.CENTER_CROP)
        return true
    }

    fun loadMenuImage(context: Context?, image: ImageView?, type: ImageType, path: String?) {
        loadImage(context, image, type, path)
    }

    fun showMedia(context: Context?, image: ImageView?, type: ImageType, path: String?) {
        loadImage(context, image, type, path)
    }

    fun loadAvatar(context: Context?, image: ImageView?, type: ImageType, path: String?) {
        loadImage(context, image, type, path)
    }

    fun loadBotProfile(context: Context?, image: ImageView?, type: ImageType, path: String?) {
        loadImage(context, image, type, path)
    }

    fun loadProfileImage(context: Context?, image: ImageView?, path: String?, placeholderRes: Int) {
        image ?: return
        if (TextUtils.isEmpty(path)) {
            image.setImageResource(placeholderRes)
        } else {
            ImageCache.loadImage(context, path, null, ImageType.PROFILE, placeholderRes, image, true)
        }
    }

    /**
     * Shows the handle, with the badge drawable after it when one is given.
     */
    fun bindHandle(context: Context, handle: String?, textView: TextView, badgeRes: Int?) {
        textView.text = handle
        val badge = badgeRes?.let { ContextCompat.getDrawable(context, it) }
        if (badge != null) {
            val size = textView.textSize.toInt()
            badge.setBounds(0, 0, size, size)
        }
        textView.setCompoundDrawables(null, null, badge, null)
    }

    /**
     * Shows or removes the verified badge after the text; a color other than 0 tints it.
     */
    fun setBadge(context: Context?, verified: Boolean, textView: TextView?, color: Int) {
        context ?: return
        textView ?: return
        if (!verified) {
            textView.setCompoundDrawables(null, null, null, null)
            return
        }
        applyBadge(context, textView, R.drawable.ic_verified, color, textView.textSize / context.resources.displayMetrics.scaledDensity, 10, false, true, false, false)
    }

    /**
     * Puts the icon, tinted and as large as a text of textSize sp, on the chosen side of the text.
     */
    fun applyBadge(
        context: Context,
        view: TextView,
        fgIconRes: Int,
        fgIconColor: Int,
        textSize: Float,
        px: Int,
        isOnLeft: Boolean,
        isOnRight: Boolean,
        isOnTop: Boolean,
        isOnBottom: Boolean
    ) {
        val drawable = ContextCompat.getDrawable(context, fgIconRes)?.mutate() ?: return
        if (fgIconColor != 0) DrawableCompat.setTint(DrawableCompat.wrap(drawable), fgIconColor)
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.resources.displayMetrics).toInt()
        drawable.setBounds(0, 0, size, size)
        view.setCompoundDrawables(
            if (isOnLeft) drawable else null,
            if (isOnTop) drawable else null,
            if (isOnRight) drawable else null,
            if (isOnBottom) drawable else null
        )
        view.compoundDrawablePadding = px
    }

    /**
     * Sets the html text; false when it could not be parsed.
     */
    fun setHtmlText(html: String?, textView: TextView?): Boolean {
        if (html == null || textView == null) return false
        return try {
            textView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Fades the view out and back in, once, after the delay.
     */
    fun pulse(view: View?, duration: Int, delay: Int) {
        view ?: return
        view.animate().alpha(0.2f).setStartDelay(delay.toLong()).setDuration(duration / 2L)
            .withEndAction { view.animate().alpha(1f).setStartDelay(0).setDuration(duration / 2L).start() }
            .start()
    }

    /**
     * Popup menus of the legacy look show no icons: each item's icon is put in front of its title.
     */
    fun populateMenu(context: Context?, menu: Menu?) {
        context ?: return
        menu ?: return
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            val icon = item.icon?.mutate() ?: continue
            val size = dpToPx(context, 20f).toInt()
            icon.setBounds(0, 0, size, size)
            val title = SpannableString("   " + (item.title ?: ""))
            title.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            item.title = title
        }
    }

    fun showMenuIcons(context: Context?, menu: Menu?) = populateMenu(context, menu)
}

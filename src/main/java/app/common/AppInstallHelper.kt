/*
 * Gathers app-level actions that leave the current screen: opening this or another app's store
 * page, the system app-details settings, text shares of a store link, and saving a screenshot. The
 * share methods build their text with getShareText. On API 26 and up, screenshots go through
 * captureView, which copies the window region asynchronously with PixelCopy, and
 * onPixelCopyFinished passes the bitmap on only after a successful copy; below that, the decor
 * view's drawing cache is copied at once. Either path writes a JPEG through writeScreenshot, whose
 * path or null reaches the caller's callback. Most methods catch failures and print or ignore
 * them.
 */
package app.common

import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.PixelCopy
import android.view.View
import android.view.Window
import androidx.fragment.app.FragmentActivity
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.utils.ImageCache
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppInstallHelper {
    private fun onPixelCopyFinished(
        callback: (Bitmap) -> Unit,
        bitmap: Bitmap,
        result: Int
    ) {
        // Any other result drops the bitmap without calling back, so takeScreenshot's callback
        // never runs for a failed copy.
        if (result == PixelCopy.SUCCESS) {
            callback.invoke(bitmap)
        }
    }

    private fun getShareText(context: Context): String {
        // The resource text is followed by the store web link for this package and a trailing
        // newline.
        var shareText = context.getString(R.string.checkout_this_app)
        shareText =
            shareText + "https://play.google.com/store/apps/details?id=" + context.packageName + "\n"
        return shareText
    }

    /**
     * A non-null result means the file was written. Any failure is swallowed, and null is
     * returned.
     */
    private fun writeScreenshot(activity: Activity, bitmap: Bitmap?): String? {
        var imagePath: String? = null
        try {
            val now = Date()
            // One-second resolution on a 24-hour clock, so names repeat only within the same
            // second. A repeated name overwrites the earlier file.
            val dateStringFormat = "yyyy-MM-dd_HH_mm_ss"
            val dateFormat = SimpleDateFormat(dateStringFormat, Locale.getDefault())
            val dateString: String = dateFormat.format(now)
            // This may be null; then the ImageCache export directory is used instead of a Funsta
            // folder under Pictures.
            val picturesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            var mediaDir = picturesDir?.let { File(it, "Funsta") }
            if (
                mediaDir != null
            ) {
                if (!mediaDir.isDirectory) {
                    mediaDir.mkdirs()
                }
            } else {
                mediaDir =
                    ImageCache.getDirectoryForType(activity, ImageCache.Companion.ImageType.EXPORTED)
            }
            imagePath = File(mediaDir, "Screenshot_$dateString.jpg").absolutePath
            val arrayFile = File(imagePath)
            arrayFile.createNewFile()
            FileOutputStream(arrayFile).use { foStream ->
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, foStream)
                foStream.flush()
            }
            if (imagePath != null) {
                AppUtils.scanMediaFile(activity, imagePath)
            }
        } catch (e: Throwable) {
            // Throwable is caught, so errors as well as exceptions turn into a null result.
            imagePath = null
        }
        return imagePath
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun captureView(view: View, activity: Activity, callback: (Bitmap) -> Unit) {
        val window: Window = activity.window ?: return
        // Outside the try block, so a zero-width or zero-height view throws here to the caller.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val locationOfViewInWindow = IntArray(2)
        view.getLocationInWindow(locationOfViewInWindow)
        try {
            val xStart = locationOfViewInWindow[0]
            val yStart = locationOfViewInWindow[1]
            // Window coordinates of the view; for example a 1080 by 2000 view at (0, 63) gives the
            // rect (0, 63, 1080, 2063).
            val rect =
                Rect(
                    locationOfViewInWindow[0],
                    locationOfViewInWindow[1],
                    xStart + view.width,
                    yStart + view.height
                )
            // The copy runs asynchronously; the result is delivered on the main thread through the
            // given Handler.
            PixelCopy.request(
                window, rect, bitmap, { copyResult: Int ->
                    onPixelCopyFinished(
                        callback,
                        bitmap, copyResult
                    )
                },
                Handler(Looper.getMainLooper())
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun isAppInstalled(context: Context, appPackageName: String): Boolean {
        return try {
            // Returns true as soon as the package is found; getPackageInfo throws for an unknown
            // package, which gives false.
            context.packageManager.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun openPlayStore(context: Context?, packageName: String) {
        if (context == null) {
            return
        }
        try {
            // An empty package name returns without opening anything.
            if (TextUtils.isEmpty(packageName)) {
                return
            }
            val uri = Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NO_HISTORY keeps the store screen out of history, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                try {
                    // Fallback when no app handles market links: the web page for the same
                    // package, without the flags above.
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                } catch (e2: Exception) {
                    try {
                        e2.printStackTrace()
                    } catch (e3: Exception) {
                        e3.printStackTrace()
                    }
                }
            }
        } catch (e4: Exception) {
            e4.printStackTrace()
        }
    }

    fun openAppSettings(activity: Activity) {
        try {
            val settingsIntent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // Points the system app-details screen at this app; failures are silently ignored.
                data = Uri.fromParts("package", activity.packageName, null)
            }
            activity.startActivity(settingsIntent)
        } catch (e: Exception) {
        }
    }

    fun rateApp(context: Context?) {
        if (context == null) {
            return
        }
        try {
            // Same two-step flow as openPlayStore, fixed to this app's own package.
            val uri: Uri = Uri.parse("market://details?id=" + context.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            try {
                context.startActivity(goToMarket)
            } catch (e: Exception) {
                try {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName)
                        )
                    )
                } catch (e2: Exception) {
                    try {
                        e2.printStackTrace()
                    } catch (e3: Exception) {
                        e3.printStackTrace()
                    }
                }
            }
        } catch (e4: Exception) {
            e4.printStackTrace()
        }
    }

    fun shareApp(context: Context?) {
        if (context == null) {
            return
        }
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            val shareSubText = context.getString(R.string.app_name)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubText)
            val shareBodyText = getShareText(context)
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText)
            // The chooser lets the user pick any app that accepts text/plain.
            context.startActivity(Intent.createChooser(shareIntent, "Share"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shareToPackage(activity: FragmentActivity, packageName: String) {
        try {
            val sharingIntent = Intent()
            sharingIntent.setAction(Intent.ACTION_SEND)
            val shareSubText = activity.getString(R.string.app_name)
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubText)
            val shareBody = getShareText(activity)
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            sharingIntent.type = "text/plain"
            // Restricts the share to one package; if that app is missing or cannot receive it,
            // ActivityNotFoundException shows a toast.
            sharingIntent.setPackage(packageName)
            activity.startActivity(sharingIntent)
        } catch (e: ActivityNotFoundException) {
            Logger.showToast(activity.applicationContext, "App not installed")
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun takeScreenshot(activity: Activity, onBitmapSaved: (String?) -> Unit) {
        try {
            val rootView: View = activity.window.decorView.rootView
            // On API 26 and up the callback runs later, on the main thread, and only if PixelCopy
            // succeeds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                captureView(rootView, activity) { bitmap: Bitmap ->
                    onBitmapSaved(writeScreenshot(activity, bitmap))
                }
            } else {
                rootView.isDrawingCacheEnabled = true
                // Copied before the cache is turned off, since disabling the drawing cache can
                // release its bitmap. A null cache throws here and is caught below.
                val bitmap = Bitmap.createBitmap(rootView.drawingCache)
                rootView.isDrawingCacheEnabled = false
                // Below API 26 the callback runs synchronously; it gets null when writing fails.
                onBitmapSaved(writeScreenshot(activity, bitmap))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

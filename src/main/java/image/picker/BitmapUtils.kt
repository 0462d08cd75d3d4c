/*
 * Loads, orients, resizes and saves bitmaps for the image picker, and resolves the app-private
 * folders that images go into. Decoding reads the bounds first, picks a power-of-two sample size
 * through calculateInSampleSize, then decodes the pixels. The rotate, orientation and scale
 * helpers recycle their input whenever they return a new bitmap, so callers must keep only the
 * returned object; flipBitmap leaves its input alone. Saving goes from saveBitmap through
 * saveBitmapToFile, which resolves the folder via getImageDir and getExternalDir, writes a JPEG
 * and returns the file name rather than a path.
 */
package image.picker

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import app.common.AppUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object BitmapUtils {

    interface ImageSaveCallback

    private val executor: Executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())
    private val threadPool = ThreadPoolExecutor(1, 3, 60, TimeUnit.SECONDS, LinkedBlockingDeque())

    /**
     * Doubles the sample size while half of each side, divided by the current size, still meets
     * the request, so the decoded image never drops below the requested size. Example: 4000x3000
     * with a 1024x1024 request gives halves 2000 and 1500. At 1 both are at least 1024, so it
     * doubles to 2. At 2, 1500/2 = 750 is below 1024, so it returns 2 and the decode is 2000x1500.
     * An image already within the request keeps 1.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Marks the folder with an empty .nomedia file, the Android convention that keeps media
     * scanners from indexing its images; a null folder or a failed create is only logged.
     */
    private fun createNoMediaFile(directory: File?) {
        directory?.let {
            try {
                File(it, ".nomedia").createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Resolves a folder under the app's external files directory. mkdir creates only this last
     * level, and the .nomedia marker is added only when the folder did not exist yet, so existing
     * folders are left unchanged.
     */
    private fun getExternalDir(context: Context?, dirName: String): File {
        var dir = File(context?.getExternalFilesDir(null), dirName)
        if (!dir.isDirectory) {
            dir.mkdir()
            createNoMediaFile(dir)
        }
        return dir
    }

    /**
     * Returns parentDir/dirName, creating it with a single mkdir when it is not already a
     * directory.
     */
    private fun getOrCreateDir(parentDir: File?, dirName: String?): File {
        var dir = File(parentDir, dirName)
        if (!dir.isDirectory) {
            dir.mkdir()
        }
        return dir
    }

    /**
     * Catches any throwable from recycle, so cleanup never aborts the caller.
     */
    private fun recycleBitmap(bitmap: Bitmap?) {
        bitmap?.let {
            try {
                it.recycle()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at the given quality into rootDir/imageDir, or into a subDir below
     * it when subDir is non-empty. Returns imageName on success, or null when the folder cannot be
     * resolved or writing throws. An existing file of that name is overwritten, because
     * FileOutputStream truncates it.
     */
    private fun saveBitmapToFile(
        context: Context?,
        bitmap: Bitmap,
        rootDir: String,
        imageDir: String,
        subDir: String?,
        imageName: String?,
        quality: Int
    ): String? {
        var result: String?
        var stream: FileOutputStream? = null

        val dir = getImageDir(context, rootDir, imageDir)
        if (dir == null) {
            result = null
        } else {
            val saveDir = if (!TextUtils.isEmpty(subDir)) {
                getOrCreateDir(dir, subDir)
            } else {
                dir
            }

            val file = File(saveDir, imageName)

            try {
                file.createNewFile()
                stream = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
                result = imageName
            } catch (e: Exception) {
                e.printStackTrace()
                result = null
            } finally {
                // Flushes and closes in finally so the file handle is released after both success
                // and failure; close errors are only logged.
                stream?.let {
                    try {
                        it.flush()
                        it.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return result
    }

    /**
     * Fix image orientation based on EXIF data.
     */
    fun fixOrientation(bitmap: Bitmap?, path: String): Bitmap? {
        // A null bitmap is returned as is; on any failure, such as an unreadable path, the
        // original bitmap comes back unrotated.
        if (bitmap == null) return bitmap

        var result = bitmap
        try {
            val exif = ExifInterface(path)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val matrix = Matrix()

            // Only the three pure rotations are handled; every other tag value, mirrored ones
            // included, leaves the matrix as identity, so the copy keeps the original orientation.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            }

            val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // The source is recycled only when createBitmap produced a different object, since it
            // can hand back the source itself; after that the caller's old reference must not be
            // used.
            if (rotatedBitmap != bitmap) {
                recycleBitmap(bitmap)
            }
            result = rotatedBitmap
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Decode bitmap from file with sampling to reduce memory usage.
     */
    fun decodeSampledFile(path: String, reqWidth: Int, reqHeight: Int): Bitmap? {
        var bitmap: Bitmap?
        try {
            val options = BitmapFactory.Options()
            // The first pass only fills outWidth and outHeight without allocating pixels, which
            // calculateInSampleSize needs before the real decode.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
            // Bounds-only mode must be cleared, otherwise the second decode would again return no
            // bitmap.
            options.inJustDecodeBounds = false
            bitmap = BitmapFactory.decodeFile(path, options)
        } catch (e: Throwable) {
            e.printStackTrace()
            bitmap = null
        }
        return bitmap
    }

    /**
     * Decode bitmap from URI with sampling to reduce memory usage.
     */
    @Throws(IOException::class)
    fun decodeSampledUri(activity: Activity, uri: Uri, reqWidth: Int, reqHeight: Int): Bitmap? {
        var bitmap: Bitmap?
        var parcelFileDescriptor: ParcelFileDescriptor? = null
        try {
            // The same descriptor serves both decode passes, so it stays open until the second
            // decode is done.
            parcelFileDescriptor = activity.contentResolver.openFileDescriptor(uri, "r")
            val fileDescriptor = parcelFileDescriptor?.fileDescriptor

            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
            options.inJustDecodeBounds = false
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)

            parcelFileDescriptor?.close()
        } catch (e: Throwable) {
            e.printStackTrace()
            bitmap = null
            // Closing is repeated on the failure path; the safe call skips a descriptor that was
            // never opened.
            try {
                parcelFileDescriptor?.close()
            } catch (closeError: IOException) {
                closeError.printStackTrace()
            }
        }
        return bitmap
    }

    /**
     * Get image directory, creating if needed.
     */
    fun getImageDir(context: Context?, rootDir: String, imageDir: String): File? {
        var folder: File?
        val dir = getExternalDir(context, rootDir) ?: run {
            folder = null
            return folder
        }
        // Gives rootDir/imageDir under the external files directory, creating each level as
        // needed; only the root gets the .nomedia marker, and only when it is first created.
        folder = getOrCreateDir(dir, imageDir)
        return folder
    }

    /**
     * Rotate bitmap by given degrees.
     */
    fun rotateBitmap(bitmap: Bitmap?, rotationDegrees: Int): Bitmap? {
        if (bitmap == null) return null

        // Kotlin's remainder keeps the sign, so 450 becomes 90 and -90 stays -90; any multiple of
        // 360 returns the input untouched.
        val rotation = rotationDegrees % 360
        if (rotation == 0) return bitmap

        var outputBitmap = bitmap
        try {
            val matrix = Matrix()
            matrix.postRotate(rotation.toFloat())
            // If createBitmap throws, the original bitmap is returned. If it succeeds with a new
            // object, the original is recycled, so callers must replace their reference.
            val rotatedObject = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true) ?: return bitmap
            if (rotatedObject != bitmap) {
                bitmap.recycle()
            }
            outputBitmap = rotatedObject
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return outputBitmap
    }

    /**
     * Mirror the bitmap left to right when flipped is set.
     */
    fun flipBitmap(bitmap: Bitmap?, flipped: Boolean): Bitmap? {
        if (bitmap == null || !flipped) return bitmap
        // Mirrors horizontally through an x-scale of -1; the source is not recycled here, so the
        // caller keeps ownership of both bitmaps.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { preScale(-1f, 1f) }, true)
    }

    /**
     * Scale bitmap so its longer side fits maxWidth.
     */
    fun scaleBitmap(bitmap: Bitmap?, maxWidth: Int): Bitmap? {
        var scaledBitmap: Bitmap?

        if (bitmap == null) return null

        val width = bitmap.width
        val height = bitmap.height

        // Images smaller than maxWidth on both sides are returned unchanged, so this method only
        // shrinks or keeps the size.
        if (width < maxWidth && height < maxWidth) return bitmap

        val newWidth: Int
        val newHeight: Int

        // The longer side becomes maxWidth and the shorter side follows the aspect ratio,
        // truncated. Example: 2000x1000 with 1024 gives 1024x512, and 1000x2000 gives 512x1024. A
        // landscape image whose width is already maxWidth keeps its size.
        if (width > height) {
            if (width > maxWidth) {
                newHeight = (maxWidth * (height.toFloat() / width)).toInt()
                newWidth = maxWidth
            } else {
                newWidth = width
                newHeight = height
            }
        } else if (width < height) {
            newHeight = maxWidth
            newWidth = (maxWidth * (width.toFloat() / height)).toInt()
        } else {
            newHeight = maxWidth
            newWidth = maxWidth
        }

        // Filtering is off, so pixels are sampled without smoothing. On failure the input is kept;
        // on success with a new bitmap the input is recycled below.
        try {
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false)
        } catch (e: Throwable) {
            scaledBitmap = bitmap
            e.printStackTrace()
        }

        if (scaledBitmap != null && scaledBitmap != bitmap) {
            bitmap.recycle()
        }

        return scaledBitmap
    }

    /**
     * Get temporary directory.
     */
    fun getTempDir(context: Context?, rootDir: String): File? {
        // Temp images use the same folder layout, in rootDir/Temp.
        return getImageDir(context, rootDir, "Temp")
    }

    /**
     * Get temporary file, deleting any existing one.
     */
    fun getTempFile(context: Context?, rootDir: String, imageName: String): File? {
        // Removes any leftover file of that name but does not create a new one; the returned File
        // is only a path for the next writer.
        val dir = getTempDir(context, rootDir) ?: return null
        val file = File(dir, imageName)
        if (file.exists()) {
            file.delete()
        }
        return file
    }

    /**
     * Save bitmap as JPEG; returns the saved file name.
     */
    fun saveBitmap(
        context: Context,
        bitmap: Bitmap?,
        rootDir: String,
        imageDir: String,
        subDir: String?,
        fileName: String?,
        quality: Int,
        callback: ImageSaveCallback? = null
    ): String? {
        // A null bitmap skips saving and returns null.
        if (bitmap == null) return null

        // A null or empty fileName falls back to a new unique name from AppUtils.
        val name = if (!TextUtils.isEmpty(fileName)) fileName else AppUtils.generateImageFileName()
        // The result is the name, not a path, so finding the file again needs the same rootDir,
        // imageDir and subDir.
        return saveBitmapToFile(context, bitmap, rootDir, imageDir, subDir, name, quality)
    }
}

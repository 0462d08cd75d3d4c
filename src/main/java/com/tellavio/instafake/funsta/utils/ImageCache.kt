/*
 * Keeps the app's images and other media in private folders under one root folder in the external
 * files directory, grouped by an ImageType folder and, where given, a sub-folder named after an id
 * or phone number. Every path goes through getInstaMockDir, then getTypeDir, then
 * getOrCreateSubDir, and each of these creates its folder when it is missing, so even lookups and
 * deletions leave empty folders behind. Deletions can run directly or be queued on one shared
 * thread pool, and the @Synchronized methods lock the same companion object so they never run over
 * one another. Bitmap helpers decode images at a reduced size, turn them upright from EXIF data,
 * rotate, scale and save them as JPEG, and display helpers hand saved files to Glide. The many
 * short wrappers near the end only forward to these methods under other names.
 */
package com.tellavio.instafake.funsta.utils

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
import android.widget.ImageView
import com.tellavio.instafake.funsta.models.Highlight
import com.tellavio.instafake.funsta.room.entities.AutoConversationEntity
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.bumptech.glide.load.engine.DiskCacheStrategy
import ads.UserProfileStore
import app.relations.ConversationWrapper
import app.common.SaveCallback
import com.bumptech.glide.request.RequestOptions
import android.content.Intent
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ImageCache {

    companion object {

        private val executor: Executor = Executors.newSingleThreadExecutor()
        private val handler = Handler(Looper.getMainLooper())

        /**
         * The queue has no bound, so ThreadPoolExecutor never starts more than its single core
         * thread and queued tasks run one after another in the order they were sent; the field is
         * a var so obtainThreadPool can swap in a new pool.
         */
        private var threadPool = ThreadPoolExecutor(1, 3, 60, TimeUnit.SECONDS, LinkedBlockingDeque())

        /**
         * Deletes the files of the given wrappers from MEDIA/<creatorPhoneNum>/. Entries whose
         * entity is null or has an empty fileName are skipped, missing files are ignored, and any
         * exception stops the rest of the list.
         */
        @Synchronized
        private fun deleteConversationWrapperFiles(
            context: Context?, list: List<ConversationWrapper>, creatorPhoneNum: Long
        ) {
            try {
                var dir = getTypeDir(context, ImageType.MEDIA)
                // This replaces the MEDIA folder with its creator sub-folder and creates that
                // sub-folder if it is missing, so the loop below always lists inside the creator's
                // folder.
                dir?.let { dir = getOrCreateSubDir(it, creatorPhoneNum.toString()) }
                dir?.let {
                    list.forEach { conversationWrapper ->
                        val entity = conversationWrapper.entity
                        if (!TextUtils.isEmpty(entity?.fileName)) {
                            val file = File(it, entity?.fileName)
                            if (file.exists()) {
                                file.delete()
                            }
                        }
                    }
                }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        // Clears the whole app directory, or only the media, profile and status files
        @Synchronized
        fun clearCache(context: Context?, clearAll: Boolean) {
            // With clearAll the whole root goes, .nomedia included, and getInstaMockDir makes a
            // new root the next time it is called; otherwise only MEDIA, PROFILE and STATUS are
            // emptied and EXPORTED, TMP, POST and the other type folders stay.
            if (clearAll) {
                deleteRecursively(getInstaMockDir(context))
            } else {
                deleteRecursively(getTypeDir(context, ImageType.MEDIA))
                deleteRecursively(getTypeDir(context, ImageType.PROFILE))
                deleteRecursively(getTypeDir(context, ImageType.STATUS))
            }
        }

        /**
         * Does the same as deleteConversationWrapperFiles for auto-conversation entities:
         * MEDIA/<creatorPhoneNum>/<fileName>, with empty names skipped and missing files ignored.
         */
        @Synchronized
        private fun deleteAutoConversationFiles(
            context: Context?, list: List<AutoConversationEntity>, creatorPhoneNum: Long
        ) {
            try {
                var dir = getTypeDir(context, ImageType.MEDIA)

                dir?.let { dir = getOrCreateSubDir(it, creatorPhoneNum.toString()) }

                dir?.let {
                    list.forEach { conversationEntity ->
                        if (!TextUtils.isEmpty(conversationEntity.fileName)) {
                            val file = File(it, conversationEntity.fileName)
                            if (file.exists()) {
                                file.delete()
                            }
                        }
                    }
                }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        /**
         * Removes all media of one contact and then the contact's avatar. The avatar is looked up
         * directly in the PROFILE folder, not in a sub-folder.
         */
        @Synchronized
        private fun deleteContactFiles(context: Context?, contactEntity: ContactEntity?) {
            try {
                val mediaDir = getTypeDir(context, ImageType.MEDIA)
                mediaDir?.let {
                    // The contact id, as text, is the folder name, for example MEDIA/17/. The
                    // folder is created if it is missing, so listFiles has a directory to list.
                    val removeDir = getOrCreateSubDir(it, contactEntity?.id.toString())
                    removeDir.listFiles().forEach { conversationFile ->
                        conversationFile.delete()
                    }
                    // Only the direct children were deleted above, and File.delete does not remove
                    // a folder that still has content, so any nested folder keeps this one in
                    // place.
                    removeDir.delete()
                }
                if (!TextUtils.isEmpty(contactEntity?.avatar)) {
                    val profileDir = getTypeDir(context, ImageType.PROFILE)
                    profileDir?.let { dir ->
                        val profile = File(dir, contactEntity?.avatar)
                        profile.delete()
                    }
                }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        /**
         * Deletes conversation files from MEDIA/<creatorPhoneNum>/ in the same way as the two list
         * deletions above.
         */
        @Synchronized
        private fun deleteConversationFiles(
            context: Context?, list: List<ConversationEntity>, creatorPhoneNum: Long
        ) {
            try {
                var creatorIdDir = getTypeDir(context, ImageType.MEDIA)
                creatorIdDir?.let { creatorIdDir = getOrCreateSubDir(it, creatorPhoneNum.toString()) }
                creatorIdDir?.let {
                    list.forEach { conversationEntity ->
                        if (!TextUtils.isEmpty(conversationEntity.fileName)) {
                            val file = File(it, conversationEntity.fileName)
                            if (file.exists()) {
                                file.delete()
                            }
                        }
                    }
                }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        // Keeps the file named after the main user
        private fun deleteRecursively(parentDir: File?) {
            // Does a depth-first delete in which each folder is removed after its contents. Any
            // file whose name equals the main user's avatar name is kept, and because a folder
            // that is not empty cannot be deleted, every folder above such a file also stays.
            parentDir?.let {
                try {
                    // This is read once per call, before the loop, and is compared against plain
                    // file names at every depth.
                    val mainUser = UserProfileStore.getInstance().getUserAvatar()
                    it.listFiles().forEach { conversationFile ->
                        if (conversationFile.isDirectory) {
                            deleteRecursively(conversationFile)
                        } else {
                            if (conversationFile.name != mainUser) {
                                conversationFile.delete()
                            }
                        }
                    }
                    it.delete()
                } catch (ex: Exception) { ex.printStackTrace() }
            }
        }

        /**
         * Highlight files live in HIGHLIGHT/<id>/, with the id written as a whole number. Each
         * entry is deleted on its own try, so one failure does not stop the others.
         */
        @Synchronized
        private fun deleteHighlightFiles(context: Context?, highlight: Highlight?) {
            try {
                if (highlight?.entity?.id == null) return

                highlight.entity?.id?.toLong()?.toString()?.let { highlightId ->
                    highlight.entries?.forEach { highlightEntryEntity ->
                        try {
                            // With createNow false, getFilePath returns null for files that do not
                            // exist, so only files already on disk are deleted. Note that the
                            // sub-folder itself is created as a side effect.
                            val path = getFilePath(context, highlightEntryEntity.fileName, highlightId, ImageType.HIGHLIGHT, false)
                            path?.let {
                                File(it).delete()
                            }
                        } catch (_: Exception) { }
                    }
                }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        /**
         * This one posts to the threadPool field directly instead of through obtainThreadPool. The
         * try only catches a task that is refused at submission, because failures inside the task
         * are handled by the delete method itself.
         */
        fun deleteConversationWrapperFilesAsync(
            context: Context?, conversationEntities: MutableList<ConversationWrapper>, creatorId: Long
        ) {
            try {
                threadPool.execute { deleteConversationWrapperFiles(context, conversationEntities, creatorId) }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        fun deleteAutoConversationFilesAsync(context: Context?, conversationEntities: List<AutoConversationEntity>, creatorId: Long) {
            try {
                obtainThreadPool().execute {
                    deleteAutoConversationFiles(context, conversationEntities, creatorId)
                }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        /**
         * Queues clearCache on the shared pool, so it runs after any deletions already waiting
         * there. A rejected submission is only logged.
         */
        fun clearCacheAsync(context: Context?, clearAll: Boolean) {
            try {
                obtainThreadPool().execute { clearCache(context, clearAll) }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        /**
         * A null contact is dropped before anything is queued, so deleteContactFiles never
         * receives null from this path.
         */
        fun deleteContactFilesAsync(context: Context?, user: ContactEntity?) {
            user?.let {
                try {
                    obtainThreadPool().execute { deleteContactFiles(context, user) }
                } catch (ex: Exception) { ex.printStackTrace() }
            }

        }

        fun deleteConversationFilesAsync(
            context: Context?, conversationEntities: List<ConversationEntity>, creatorId: Long
        ) {
            try {
                obtainThreadPool().execute { deleteConversationFiles(context, conversationEntities, creatorId) }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        /**
         * If the pool has been shut down, it is replaced with a new one that has the same
         * settings, so execute does not reject the task. The check and the replacement are not
         * synchronized.
         */
        private fun obtainThreadPool(): ThreadPoolExecutor {
            if (threadPool.isShutdown) {
                threadPool = ThreadPoolExecutor(1, 3, 60, TimeUnit.SECONDS, LinkedBlockingDeque())
            }
            return threadPool
        }

        /**
         * A null highlight is dropped before queuing. The deletion itself is also skipped later
         * when the highlight's entity id is null.
         */
        fun deleteHighlightFilesAsync(context: Context?, highlight: Highlight?) {
            highlight?.let {
                try {
                    obtainThreadPool().execute { deleteHighlightFiles(context, highlight) }
                } catch (ex: Exception) { ex.printStackTrace() }
            }
        }

        /**
         * Deletes <type folder>/<fileName>. A null context or a null name makes it do nothing.
         */
        fun deleteFile(context: Context?, fileName: String?, type: ImageType) {
            context ?: return
            fileName?.let { deleteFileIn(context, it, null, type) }
        }

        /**
         * Unlike getOrCreateSubDir, the subfolder here is only joined onto the path and never
         * created. An empty name or a missing file results in no action.
         */
        fun deleteFileIn(context: Context?, fileName: String?, subfolder: String?, type: ImageType) {
            context ?: return
            try {
                if (!TextUtils.isEmpty(fileName)) {
                    var dir = getTypeDir(context, type)
                    if (subfolder != null) {
                        dir = File(dir, subfolder)
                    }
                    val file = File(dir, fileName)
                    if (file.exists()) {
                        file.delete()
                    }
                }
            } catch (ex: Exception) { ex.printStackTrace() }

        }

        /**
         * Queues deleteFilesOfType on the shared pool. A rejected submission is only logged.
         */
        fun deleteFilesOfTypeAsync(context: Context?, subfolder: String?, imageType: ImageType) {
            try {
                obtainThreadPool().execute { deleteFilesOfType(context, subfolder, imageType) }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        /**
         * Deletes a whole type folder, or just its sub-folder when subfolder is not empty, for
         * example POST/42/. The deletion goes through deleteRecursively, so files named like the
         * main user's avatar survive.
         */
        @Synchronized
        fun deleteFilesOfType(context: Context?, subfolder: String?, imageType: ImageType) {
            try {
                var dir = getTypeDir(context, imageType)
                // A null or empty subfolder falls through, which means the entire type folder is
                // removed.
                if (dir != null && !TextUtils.isEmpty(subfolder)) {
                    dir = getOrCreateSubDir(dir, subfolder!!)
                }
                dir?.let { deleteRecursively(dir) }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        /**
         * Resolves the root folder .InstaMockFree inside getExternalFilesDir(null). When the
         * folder is first created, it also gets an empty .nomedia file, which tells the Android
         * media scanner to leave the folder out of galleries.
         */
        fun getInstaMockDir(context: Context?): File? {
            val rootDir = File(context?.getExternalFilesDir(null), ".InstaMockFree")
            if (!rootDir.isDirectory) {
                rootDir.mkdir()
                createNoMediaFile(rootDir)
            }
            return rootDir
        }

        private fun createNoMediaFile(rootDir: File?) {
            try {
                rootDir?.let { File(rootDir, ".nomedia").createNewFile() }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        /**
         * Joins name onto rootDir and creates only that last level with mkdir. The File is
         * returned even if mkdir fails, so callers may get a path that does not exist.
         */
        private fun getOrCreateSubDir(rootDir: File?, name: String?): File {
            val subdir = File(rootDir, name)
            if (!subdir.isDirectory) {
                subdir.mkdir()
            }
            return subdir
        }

        /**
         * Returns <root>/<type.label>, for example <root>/Media for MEDIA, and creates both levels
         * when they are missing.
         */
        fun getTypeDir(context: Context?, type: ImageType): File? {
            val rootDir = getInstaMockDir(context) ?: return null
            return getOrCreateSubDir(rootDir, type.label)
        }

        /**
         * An empty subfolder gives the type folder itself. Any Throwable on the way yields null
         * rather than being thrown.
         */
        fun getSubDir(context: Context?, subfolder: String?, type: ImageType): File? {
            return try {
                val dir = getTypeDir(context, type)
                when {
                    !TextUtils.isEmpty(subfolder) && dir != null -> getOrCreateSubDir(dir, subfolder!!)
                    dir != null -> dir
                    else -> null
                }
            } catch (_: Throwable) { null }

        }

        fun getTmpDir(context: Context?): File? = getTypeDir(context, ImageType.TMP)

        /**
         * Gives a File in the TMP folder (_tmp) and deletes any earlier file with that name, so
         * the caller starts from an unused path. The file itself is not created, and the result is
         * null only when the TMP folder cannot be resolved.
         */
        fun getTmpFile(context: Context?, imageName: String): File? {
            var file: File? = null
            getTmpDir(context)?.let {
                file = File(it, imageName)
                if (file?.exists() == true) {
                    file?.delete()
                }
            }
            return file
        }

        /**
         * Copies each source path to its destination path on the shared pool and overwrites
         * existing targets. A single try wraps the whole loop, so the first failed copy skips
         * every later pair.
         */
        fun copyFilesAsync(srcDestMap: HashMap<String, String>) {
            threadPool.execute {
                try {
                    srcDestMap.forEach { (sourcePath, destPath) ->
                        if (null != sourcePath && null != destPath) {
                            val source = File(sourcePath)
                            val dest = File(destPath)
                            source.copyTo(dest, true)
                        }
                    }
                } catch (ex: Exception) { ex.printStackTrace() }
            }
        }


        /**
         * Reads the EXIF orientation stored in the file at path and rotates the bitmap upright.
         * Only the 90, 180 and 270 degree tags change anything; all other values, flips included,
         * leave an identity matrix.
         */
        fun fixOrientation(rotatedBitmap: Bitmap?, path: String): Bitmap? {
            if (rotatedBitmap == null) return rotatedBitmap
            var bitmap: Bitmap = rotatedBitmap
            try {
                val ei = ExifInterface(path)
                val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)
                val matrix = Matrix()
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                    ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                }
                // If createBitmap gives back the same object, the original is kept. Otherwise the
                // source is recycled and must not be used again by the caller. On any error the
                // input bitmap is returned.
                val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                if (newBitmap != bitmap) {
                    recycleBitmap(bitmap)
                }
                bitmap = newBitmap
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
            return bitmap
        }

        /**
         * Returns the power-of-two factor that BitmapFactory uses to shrink the decoded image; 1
         * means full size.
         */
        private fun calculateInSampleSize(
            options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int
        ): Int { // Raw height and width of image
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1
            // For example, a 4000x3000 image with a 1000x1000 request gives halves of 2000x1500.
            // 1500/1 and 2000/1 are both at least 1000, so the factor becomes 2, and 1500/2 is
            // 750, which is below 1000, so the loop stops. The result is 2, and the decode comes
            // out at 2000x1500.
            if (height > reqHeight || width > reqWidth) {
                val halfHeight = height / 2
                val halfWidth = width / 2
                // Calculate the largest inSampleSize value that is a power of 2 and keeps both halved height and width at least the requested height and width.
                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2
                }
            }
            return inSampleSize
        }

        /**
         * Decodes in two passes. The first pass, with inJustDecodeBounds, reads only the size. The
         * second decodes the pixels using the factor chosen from that size.
         */
        fun decodeSampledBitmap(path: String, reqWidth: Int, reqHeight: Int): Bitmap? {
            return try {
                val options = BitmapFactory.Options()
                // In this pass decodeFile returns null and only fills outWidth and outHeight. For
                // an unreadable file these are negative, so the factor stays 1 and the second pass
                // returns null.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, options)
                // Calculate inSampleSize
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false
                BitmapFactory.decodeFile(path, options)
            } catch (ex: Throwable) {
                ex.printStackTrace()
                null
            }
        }

        /**
         * Decodes a sampled bitmap through the content resolver of the given activity.
         */
        @Throws(IOException::class)
        fun decodeUriSampled(activity: Activity, uri: Uri, reqWidth: Int, reqHeight: Int): Bitmap? {
            var parcelFileDescriptor: ParcelFileDescriptor? = null
            return try {
                parcelFileDescriptor = activity.contentResolver.openFileDescriptor(
                        uri, "r")
                val fileDescriptor = parcelFileDescriptor?.fileDescriptor
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
                // Calculate inSampleSize
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false
                val image = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
                // The descriptor is closed here and again in the finally block. The second close
                // is wrapped, so closing twice does nothing harmful.
                parcelFileDescriptor?.close()
                image
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            } finally {
                try { parcelFileDescriptor?.close() } catch (_: Throwable) { }
            }
        }

        /**
         * Deletes only a plain file, never a folder. Empty paths and missing files are ignored.
         */
        fun deleteFileAtPath(path: String?) {
            try {
                if (!TextUtils.isEmpty(path)) {
                    val file = File(path)
                    if (file.exists() && !file.isDirectory) {
                        file.delete()
                    }
                }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        /**
         * Returns the absolute path of <type>/<fileSubDir>/<fileName>. This happens only when the
         * file exists, or when createNow is true, in which case an empty file is created first. An
         * empty name, a missing file without createNow, or any Throwable gives null.
         */
        fun getFilePath(
            context: Context?, fileName: String?, fileSubDir: String?, type: ImageType, createNow: Boolean
        ): String? {
            try {
                if (!TextUtils.isEmpty(fileName)) {
                    // The type folder and, below, the sub-folder are created as a side effect even
                    // when the method then returns null.
                    var mediaDir: File? = getTypeDir(context, type) ?: return null
                    if (!TextUtils.isEmpty(fileSubDir))
                        mediaDir = mediaDir?.let { getOrCreateSubDir(mediaDir, fileSubDir!!) }
                    mediaDir?.let {
                        val file = File(mediaDir, fileName)
                        if (file.exists()) return file.absolutePath
                        else if (createNow) {
                            file.createNewFile()
                            return file.absolutePath
                        }
                    }
                }
            } catch (_: Throwable) { }
            return null
        }

        /**
         * The angle is reduced modulo 360, so 450 becomes 90 and 720 becomes 0. A result of 0
         * returns the same bitmap untouched. A negative angle keeps its sign, so -90 rotates the
         * other way, which looks the same as 270.
         */
        fun rotateBitmap(bitmap: Bitmap?, angle: Int): Bitmap? {
            return try {
                if (bitmap == null) return null

                val degree = angle % 360
                if (degree == 0) return bitmap

                val matrix = Matrix()
                matrix.postRotate(degree.toFloat())

                // When a new bitmap is made, the input is recycled, so callers must switch to the
                // returned one. On failure the input is returned as it was.
                val scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true) ?: return bitmap
                if (scaledBitmap != bitmap) {
                    bitmap.recycle()
                }
                return scaledBitmap
            } catch (ex: Throwable) {
                ex.printStackTrace()
                bitmap
            }
        }

        /**
         * Fits the bitmap into a size x size box while keeping its aspect ratio, and never
         * enlarges it. For example, 2000x1000 with size 500 gives a ratio of 0.5 and a result of
         * 500x250, 1000x2000 gives 250x500, and 800x800 gives 500x500.
         */
        fun scaleBitmap(bitmap: Bitmap?, size: Int): Bitmap? {
            if (bitmap == null) return null

            val width = bitmap.width
            val height = bitmap.height

            // The bitmap is returned untouched only when both sides are below size. A side that
            // exactly equals size still goes through scaling.
            if (width < size && height < size) return bitmap

            var finalWidth = size
            var finalHeight = size
            // When the wider side is not larger than size, for example 400x300 with size 400, the
            // original dimensions are kept, so the call rescales to the same size.
            if (width > height) {
                if (width > size) {
                    val ratio = height.toFloat() / width
                    finalHeight = (size * ratio).toInt()
                } else {
                    finalWidth = width
                    finalHeight = height
                }
            } else if (width < height) {
                val ratio = width.toFloat() / height
                finalWidth = (size * ratio).toInt()
            }

            val scaledBitmap: Bitmap? = try {
                Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, false)
            } catch (ex: Throwable) {
                ex.printStackTrace()
                bitmap
            }
            // The input is recycled only when a different bitmap came back. If scaling failed, the
            // catch returned the input itself, and it stays usable.
            if (scaledBitmap != null && scaledBitmap != bitmap) {
                bitmap.recycle()
            }
            return scaledBitmap
        }

        /**
         * Recycles the bitmap and swallows any error from doing so. A null bitmap does nothing.
         */
        private fun recycleBitmap(bitmap: Bitmap?) {
            bitmap?.let {
                try {
                    it.recycle()
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
            }
        }

        fun saveBitmap(
            context: Context,
            bitmap: Bitmap?,
            fileSubDir: String?,
            type: ImageType,
            callback: SaveCallback?
        ): String? {
            return saveBitmapIn(context, bitmap, fileSubDir, null, type, callback)
        }

        fun saveBitmapIn(
            context: Context,
            bitmap: Bitmap?,
            fileSubDir: String?,
            filename: String?,
            type: ImageType,
            callback: SaveCallback?
        ): String? {
            // A null bitmap gives null without touching the disk. Saving always uses JPEG quality
            // 100.
            return bitmap?.let { saveBitmapWithName(context, it, fileSubDir, filename, type, 100, callback) }
        }

        private fun saveBitmapWithName(
            context: Context,
            bitmap: Bitmap,
            fileSubDir: String?,
            filename: String?,
            type: ImageType,
            quality: Int,
            callback: SaveCallback?
        ): String? {
            // An empty filename is replaced by a random UUID with .jpg added, so each save without
            // a name makes a new file.
            return writeBitmap(context, bitmap, if (TextUtils.isEmpty(filename)) "${UUID.randomUUID()}.jpg" else filename!!, fileSubDir, type, quality)
        }

        /**
         * Writes the bitmap as JPEG to <type>/<subPath>/<filename>, creating folders as needed. It
         * returns the bare file name, not a path; callers resolve the path later with getFilePath.
         */
        private fun writeBitmap(
            context: Context,
            bitmap: Bitmap,
            filename: String,
            subPath: String?,
            type: ImageType,
            quality: Int
        ): String? {
            var rootDir = getTypeDir(context, type) ?: return null
            subPath?.let { if (!TextUtils.isEmpty(subPath)) rootDir = getOrCreateSubDir(rootDir, subPath) }

            val file = File(rootDir, filename)
            var fos: FileOutputStream? = null
            try {
                // If the file already exists, createNewFile leaves it alone, and FileOutputStream
                // then truncates it, so an earlier image with the same name is overwritten.
                file.createNewFile()
                fos = FileOutputStream(file)

                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            } finally {
                // The return inside finally means that a failure to flush or close also yields
                // null, even after compress succeeded.
                try {
                    fos?.let {
                        it.flush()
                        it.close()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    return null
                }
            }
            return filename
        }

        /**
         * Loads <type>/<fileSubDir>/<imageFileName> into the view through Glide. When the name is
         * empty or the file is missing, it shows the def resource instead, and def 0 means no
         * fallback image and no placeholder.
         */
        fun displayImage(
            context: Context?,
            imageFileName: String?,
            fileSubDir: String?,
            type: ImageType,
            def: Int,
            image: ImageView?,
            cropCenter: Boolean,
            cacheToMemory: Boolean
        ) {
            if (image == null) return
            try {
                if (!TextUtils.isEmpty(imageFileName)) {
                    val finalPath = getFilePath(context, imageFileName, fileSubDir, type, false)
                    if (!TextUtils.isEmpty(finalPath)) {
                        var options = RequestOptions()
                        // With cacheToMemory false, Glide skips its memory cache, so a file
                        // rewritten under the same name is read again from disk rather than served
                        // from memory.
                        options = options.skipMemoryCache(!cacheToMemory)
                        if (def != 0) options = options.placeholder(def)
                        if (cropCenter) options = options.centerCrop()

                        // DiskCacheStrategy.ALL keeps both the source data and the transformed
                        // result in Glide's disk cache.
                        Glide.with(image.context).load(File(finalPath)).diskCacheStrategy(DiskCacheStrategy.ALL).apply(options).into(image)
                    } else if (def != 0) {
                        image.setImageResource(def)
                    }
                } else if (def != 0) {
                    image.setImageResource(def)
                }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        /**
         * Works like displayImage, but centre-cropped thumbnails are requested at 150x150.
         * DiskCacheStrategy.DATA stores only the source data, not each resized result.
         */
        fun displayThumbnail(
            context: Context?,
            imageFileName: String?,
            fileSubDir: String?,
            type: ImageType,
            def: Int,
            image: ImageView?,
            cropCenter: Boolean,
            cacheToMemory: Boolean = true
        ) {
            if (image == null) return
            try {
                if (!TextUtils.isEmpty(imageFileName)) {
                    val finalPath = getFilePath(context, imageFileName, fileSubDir, type, false)
                    if (!TextUtils.isEmpty(finalPath)) {
                        var options = RequestOptions()
                        options = options.skipMemoryCache(!cacheToMemory)
                        if (def != 0) options = options.placeholder(def)
                        // The 150x150 size is applied only together with centerCrop, so a
                        // thumbnail that is not cropped loads at the view's own size.
                        if (cropCenter) options = options.override(150, 150)
                        if (cropCenter) options = options.centerCrop()

                        Glide.with(image.context).load(File(finalPath)).diskCacheStrategy(DiskCacheStrategy.DATA).apply(options).into(image)
                    } else if (def != 0) {
                        image.setImageResource(def)
                    }
                } else if (def != 0) {
                    image.setImageResource(def)
                }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        /** displayImage under the name most callers use */
        fun loadImage(context: Context?, imageFileName: String?, fileSubDir: String?, type: ImageType, def: Int, image: ImageView?, cropCenter: Boolean, cacheToMemory: Boolean = true) =
            displayImage(context, imageFileName, fileSubDir, type, def, image, cropCenter, cacheToMemory)

        /**
         * This is another name for displayImage, without a default for cacheToMemory.
         */
        fun loadImageInto(context: Context?, imageFileName: String?, fileSubDir: String?, type: ImageType, def: Int, image: ImageView?, cropCenter: Boolean, cacheToMemory: Boolean) =
            displayImage(context, imageFileName, fileSubDir, type, def, image, cropCenter, cacheToMemory)

        /** Absolute path of a saved file (getFilePath under the callers' names) */
        fun getCachedImagePath(context: Context?, fileName: String?, fileSubDir: String?, type: ImageType, createNow: Boolean) =
            getFilePath(context, fileName, fileSubDir, type, createNow)

        /**
         * resolvePath, getCachedImagePath and cacheImage all return the same result as
         * getFilePath, including its file creation when createNow is true.
         */
        fun resolvePath(context: Context?, fileName: String?, fileSubDir: String?, type: ImageType, createNow: Boolean) =
            getFilePath(context, fileName, fileSubDir, type, createNow)

        fun cacheImage(context: Context?, fileName: String?, fileSubDir: String?, type: ImageType, createNow: Boolean) =
            getFilePath(context, fileName, fileSubDir, type, createNow)

        /**
         * This is another name for getTypeDir, so it creates the folder too.
         */
        fun getDirectoryForType(context: Context?, type: ImageType): File? = getTypeDir(context, type)

        /** deleteFile under the callers' names */
        fun deleteImage(context: Context?, fileName: String?, type: ImageType) = deleteFile(context, fileName, type)

        /**
         * deleteImage, deleteImageFile and deleteProfileImage differ only in name. The type
         * argument alone decides the folder, with no sub-folder.
         */
        fun deleteImageFile(context: Context?, fileName: String?, type: ImageType) = deleteFile(context, fileName, type)

        fun deleteProfileImage(context: Context?, fileName: String?, type: ImageType) = deleteFile(context, fileName, type)

        fun deleteMediaFile(context: Context?, fileName: String?, subfolder: String?, type: ImageType) =
            deleteFileIn(context, fileName, subfolder, type)

        /**
         * This queues the deletion; it does not delete before returning.
         */
        fun deleteContactImages(context: Context?, user: ContactEntity?) = deleteContactFilesAsync(context, user)

        /**
         * Queues deleteFile on the shared pool. A null context or a null name turns the queued
         * task into a no-op.
         */
        fun deletePostFilesAsync(context: Context?, fileName: String?, type: ImageType) {
            try {
                obtainThreadPool().execute { deleteFile(context, fileName, type) }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        /**
         * Copies a file (an absolute path, or a name in the type directory) into the type
         * directory's sub-folder; returns the copy's name, or null when nothing was copied.
         */
        fun copyToMedia(context: Context?, path: String?, fileSubDir: String?, type: ImageType): String? {
            if (TextUtils.isEmpty(path)) return null
            return try {
                // A relative path is resolved against the type folder itself, not against the
                // sub-folder. For example, "a.jpg" with fileSubDir "42" copies <Media>/a.jpg to
                // <Media>/42/a.jpg.
                val source = if (File(path!!).isAbsolute) File(path) else File(getTypeDir(context, type), path)
                val dir = getSubDir(context, fileSubDir, type) ?: return null
                val dest = File(dir, source.name)
                // When source and destination are the same file, nothing is copied. Overwriting is
                // allowed, so copying the same name again replaces the earlier copy.
                if (source.exists() && source.absolutePath != dest.absolutePath) source.copyTo(dest, true)
                // The name is returned whenever the destination exists, even if the source was
                // missing and an earlier copy was already there.
                if (dest.exists()) dest.name else null
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }

        /**
         * This is the same as saveBitmapIn: a full-size JPEG at quality 100 with no resizing.
         */
        fun saveThumbnail(context: Context, bitmap: Bitmap?, fileSubDir: String?, filename: String?, type: ImageType, callback: SaveCallback?) =
            saveBitmapIn(context, bitmap, fileSubDir, filename, type, callback)

        /**
         * Offers a saved image to other apps through the share sheet.
         */
        fun shareImage(context: Context?, fileName: String?, fileSubDir: String?, type: ImageType) {
            // A missing file ends the call quietly, because getFilePath is called with createNow
            // false.
            context ?: return
            val path = getFilePath(context, fileName, fileSubDir, type, false) ?: return
            try {
                // FileProvider needs the authority <packageName>.provider to match a provider
                // declared in the manifest, with the file's folder in its paths. Otherwise the
                // IllegalArgumentException it throws is caught and logged here.
                val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", File(path))
                val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // FLAG_ACTIVITY_NEW_TASK lets the chooser start from any Context, including one
                // that is not an Activity.
                context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        /**
         * Each label is the name of the folder directly under the root, for example TMP maps to
         * _tmp.
         */
        enum class ImageType(val label: String) {
            PROFILE("Profile"), MEDIA("Media"), EXPORTED("Exported"), STATUS("Status"), TMP("_tmp"), POST(
                "Post"
            ),
            VIDEO_THUMB("VideoThumb"), HIGHLIGHT("Highlight"), REEL_VIDEO("ReelVideo"), ALBUM("Album"),
            BOT_PROFILE("BotProfile"),;

            /** The folder name, under the names the callers use. */
            val dirName: String get() = label
            /**
             * directory, the dirName property and dirName() all return label unchanged.
             */
            val directory: String get() = label
            fun dirName(): String = label
        }
    }
}

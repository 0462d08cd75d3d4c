package com.tellavio.instafake.funsta

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.repository.FunstaRepository
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MediaTest {
    private val app = ApplicationProvider.getApplicationContext<InstaMockApplication>()
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    private fun waitUntil(what: String, cond: () -> Boolean) {
        repeat(500) { idle(); if (cond()) return; Thread.sleep(10) }
        throw AssertionError("timed out: $what")
    }

    @Before
    fun setUp() {
        FunstaRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    private fun photo(w: Int, h: Int): File {
        val file = File(app.cacheDir, "shot_${w}x$h.jpg")
        file.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    @Test
    fun galleryPickFromEditProfileCropsAndReturnsTheSavedName() {
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, Intent(app, EditProfileActivity::class.java)).setup().get()
        idle()
        edit.findViewById<View>(R.id.rlImageContainer).performClick()
        idle()
        val dialog = edit.supportFragmentManager.findFragmentByTag(ImageSourceDialog::class.java.simpleName) as DialogFragment
        dialog.requireView().findViewById<View>(R.id.clGalleryContainer).performClick()
        idle()
        val started = shadowOf(edit).nextStartedActivityForResult
        println("started: " + started.intent + " " + started.intent.extras?.keySet())
        val picker = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup().get()
        idle()
        val chooser = shadowOf(picker).nextStartedActivityForResult
        println("chooser: " + chooser?.intent)
        val file = photo(300, 200)
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val crop = picker.findViewById<android.widget.ImageView>(com.tellavio.library.play_media_picker.R.id.cropImageView)
        waitUntil("image shown") { crop.drawable != null }
        picker.findViewById<View>(com.tellavio.library.play_media_picker.R.id.tvSave).performClick()
        waitUntil("picker finished") { picker.isFinishing }
        val result = shadowOf(picker)
        println("result " + result.resultCode + " " + result.resultIntent?.extras?.keySet()?.map { it + "=" + result.resultIntent.extras!!.get(it) })
        shadowOf(edit).receiveResult(started.intent, result.resultCode, result.resultIntent)
        idle()
        val name = result.resultIntent.getStringExtra("IMAGE_NAME")!!
        val path = ImageCache.getFilePath(app, name, null, ImageType.PROFILE, false)
        println("path $path")
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, opts)
        println("saved ${opts.outWidth}x${opts.outHeight}")
    }
}

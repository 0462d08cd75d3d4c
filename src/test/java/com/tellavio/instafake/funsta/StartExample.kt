package com.tellavio.instafake.funsta

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start command (README): Robolectric, the host here, creates InstaMockApplication and launches the
 * manifest's launcher activity, then prints the visible texts of the screen that shows and saves it as
 * target/start.png. With -Dstart.until=<ActivitySimpleName> it follows the activities that the app itself
 * starts (advancing the main looper) until that one shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val until = System.getProperty("start.until")
        var activity: Activity? = null
        var hops = 0
        while (intent != null && hops++ < 10) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
            if (until == null || type.simpleName == until) break
            intent = shadowOf(app).nextStartedActivity
        }
        val screen = activity ?: return
        println("Screen: ${screen.javaClass.simpleName}")
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val roots = listOfNotNull(screen.window.decorView, dialog?.window?.decorView)
        roots.forEach { printTexts(it) }
        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog?.window?.decorView?.let {
            canvas.drawColor(0x66000000)
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/start.png")
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

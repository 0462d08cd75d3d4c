/*
 * Robolectric tests for choosing and cropping pictures, the two camera screens, the video
 * recorder, scheduled fake calls, the video call library and full-screen video. Screens are
 * chained as the app chains them: `startNext` pops the intent a screen started for a result and
 * builds that activity, and `returnResult` hands the finished activity's result back to the screen
 * that started it. Decoding, saving and database writes run on worker threads, so `waitUntil`
 * keeps the main looper moving until the expected state appears. Database checks go through raw
 * SQL on a worker thread, and camera output is injected by calling the CameraView's own callback
 * dispatcher through reflection.
 */
package com.tellavio.instafake.funsta

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.repository.FunstaRepository
import com.otaliastudios.cameraview.CameraView
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.service.ConversationIntentService
import com.tellavio.instafake.funsta.utility_activities.MediaPickerActivity
import com.tellavio.instafake.funsta.utility_activities.ProfileImagePickerActivity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import com.tellavio.library.play_media_picker.activity.GalleryPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Picking and cropping images, the cameras, the video screens and the fake calls. */
@RunWith(RobolectricTestRunner::class)
class MediaTest {
    /**
     * The application under test; permissions, alarms, started activities and services are all
     * read from its shadows.
     */
    private val app = ApplicationProvider.getApplicationContext<InstaMockApplication>()
    /**
     * A getter, so each use reads the AlarmManager's shadow afresh.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /**
     * Runs main-looper tasks due within `ms` of the fake clock; 0 runs only those already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    /** Advances the main looper while worker threads (decoding, saving, the database) finish. */
    private fun waitUntil(what: String, done: () -> Boolean) {
        // Up to 500 rounds with a 10 ms real sleep each, so roughly five seconds of wall time,
        // before failing with the name of what never happened.
        repeat(500) { idle(); if (done()) return; Thread.sleep(10) }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Runs the query on a new single-thread executor and blocks for its result, keeping database
     * work off the main thread; a thrown error surfaces as an ExecutionException.
     */
    private fun <T> db(query: (FunstaRepository) -> T): T =
        Executors.newSingleThreadExecutor().submit(Callable { query(FunstaRepository.getInstance(app)) }).get()

    private fun sql(query: String, vararg args: Any): List<List<String?>> = db { repo ->
        repo.getDatabase().query(query, args).use { c -> List(c.count) { c.moveToPosition(it); List(c.columnCount) { i -> c.getString(i) } } }
    }

    @Before
    fun setUp() {
        // Nulling the singleton makes each test open a fresh repository and database.
        FunstaRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // What the user allows when the app asks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Every device has the documents UI for GET_CONTENT; the pickers list the apps that answer it.
        val documents = ComponentName("com.android.documentsui", "com.android.documentsui.DocumentsActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(documents)
        shadowOf(app.packageManager).addIntentFilterForActivity(documents,
            IntentFilter(Intent.ACTION_GET_CONTENT).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*") })
    }

    /**
     * Builds, creates, starts and resumes the activity, then runs what it posted.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    @Suppress("UNCHECKED_CAST")
    private fun startNext(from: Activity): Pair<ShadowActivity.IntentForResult, Activity> {
        // Pops the next intent started for a result; the activity is loaded by the class name in
        // its component.
        val next = shadowOf(from).nextStartedActivityForResult
        return next to start(Class.forName(next.intent.component!!.className) as Class<Activity>, next.intent)
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private fun returnResult(from: Activity, started: ShadowActivity.IntentForResult, finished: Activity) {
        // A result is forwarded only from a finished screen; otherwise the test fails here.
        assertTrue(finished.isFinishing)
        // The result code and intent set by the finished screen reach the starter's
        // onActivityResult.
        shadowOf(from).receiveResult(started.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
        idle()
    }

    /**
     * The blank bitmap only fixes the JPEG's width and height, which is all the size checks read.
     */
    private fun jpeg(w: Int, h: Int): ByteArray = java.io.ByteArrayOutputStream().also {
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    /**
     * The name carries the size, so pictures of different sizes get different files.
     */
    private fun photoFile(w: Int, h: Int) = File(app.cacheDir, "photo_${w}x$h.jpg").apply { writeBytes(jpeg(w, h)) }

    private fun size(path: String?): Pair<Int, Int> {
        // Only the bounds are decoded, giving the stored width and height without loading pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return options.outWidth to options.outHeight
    }

    /** The gallery app answers the picker's chooser with the file. */
    private fun pickFromGallery(picker: Activity, file: File?) {
        val chooser = shadowOf(picker).nextStartedActivityForResult
        // The picker first starts a chooser for the gallery app.
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        // A null file plays a user backing out: RESULT_CANCELED with no data.
        if (file == null) shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null)
        else shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun chooseSource(activity: androidx.fragment.app.FragmentActivity, option: Int) {
        // The source dialog is found by its simple class name as tag and its option clicked.
        val dialog = activity.supportFragmentManager.findFragmentByTag(ImageSourceDialog::class.java.simpleName) as DialogFragment
        dialog.requireView().findViewById<View>(option).performClick()
        idle()
    }

    /** The camera stand-in: the engine hands the CameraView a picture or a video, as a device camera does. */
    private fun cameraDelivers(activity: Activity, event: String, picture: ByteArray? = null) {
        // Reads CameraView's private callback holder from the screen's view with id cameraView.
        val callbacks = CameraView::class.java.getDeclaredField("mCameraCallbacks").apply { isAccessible = true }
            .get(activity.findViewById(R.id.cameraView))
        // The result classes are built through their nested Stub classes' no-arg constructors.
        fun stub(result: String) = Class.forName("com.otaliastudios.cameraview.$result\$Stub").getDeclaredConstructor()
            .apply { isAccessible = true }.newInstance()
        // "picture" sends a PictureResult carrying the given bytes, "recording" the recording
        // start, and any other word a finished VideoResult.
        val (method, args) = when (event) {
            "picture" -> "dispatchOnPictureTaken" to arrayOf(stub("PictureResult").also { it.javaClass.getField("data").set(it, picture) })
            "recording" -> "dispatchOnVideoRecordingStart" to arrayOf()
            else -> "dispatchOnVideoTaken" to arrayOf(stub("VideoResult"))
        }
        // Calls the first public method with that name on the holder, as a camera engine would
        // when it finishes.
        callbacks.javaClass.methods.first { it.name == method }.apply { isAccessible = true }.invoke(callbacks, *args)
        idle()
    }

    // ---- Picking an image ----

    @Test
    fun editProfilePicksFromTheGalleryCropsSquareAndShowsTheSavedPicture() {
        val edit = start(EditProfileActivity::class.java, Intent(app, EditProfileActivity::class.java))
        // Tapping the picture opens the image source dialog.
        click(edit, R.id.rlImageContainer)
        chooseSource(edit, R.id.clGalleryContainer)
        val (started, picker) = startNext(edit)
        // The gallery option leads to the media library's GalleryPickerActivity.
        assertEquals("com.tellavio.library.play_media_picker.activity.GalleryPickerActivity", started.intent.component!!.className)

        pickFromGallery(picker, photoFile(300, 200))
        val crop = picker.findViewById<ImageView>(R.id.cropImageView)
        // The picked photo is decoded in the background before the crop view shows it.
        waitUntil("the photo in the crop view") { crop.drawable != null }
        click(picker, R.id.tvSave)
        // Saving writes the cropped picture in the background and then finishes.
        waitUntil("the picker to save") { picker.isFinishing }
        returnResult(edit, started, picker)

        val name = shadowOf(picker).resultIntent.getStringExtra("IMAGE_NAME")!!
        // A 300 by 200 photo is saved square at the shorter side, 200 by 200.
        assertEquals(200 to 200, size(ImageCache.getFilePath(app, name, null, ImageType.PROFILE, false)))
        // With a saved picture, the profile screen shows its delete icon.
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.ivDeleteProfilePic).visibility)
    }

    @Test
    fun theGalleryPickersCameraRequestAsksForStorageThenForTheCamera() {
        // Both permissions are denied first, so the picker must ask for them.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val picker = start(GalleryPickerActivity::class.java, Intent(app, GalleryPickerActivity::class.java).putExtra("INTENT_TYPE", 1002))
        // The system answers a permission request as the result of the activity it started.
        fun answer(permission: String, result: Int) = shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(permission))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
        // The first request is for storage alone.
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), shadowOf(picker).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The permission result is delivered as the activity result of the system's request
        // screen, naming the permission and its outcome.
        answer(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED)
        // Only after storage is granted does the picker ask for the camera.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(picker).lastRequestedPermission.requestedPermissions.toList())
        // It keeps waiting while the camera question is pending.
        assertFalse(picker.isFinishing)
        // A denied camera cancels instead of asking again.
        answer(Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED)
        // A denied camera finishes the picker at once, cancelled.
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).resultCode)
    }

    @Test
    fun groupPhotoPickerRotatesAndSavesAndCancellingKeepsThePhoto() {
        val group = start(AddGroupActivity::class.java, Intent(app, AddGroupActivity::class.java))
        // The first group picture slot opens ProfileImagePickerActivity.
        click(group, R.id.civProfilePicGroup1)
        val (started, picker) = startNext(group)
        assertEquals(ProfileImagePickerActivity::class.java.name, started.intent.component!!.className)
        // The group screen's request code for this slot.
        assertEquals(6004, started.requestCode)

        pickFromGallery(picker, photoFile(300, 200))
        val crop = picker.findViewById<ImageView>(R.id.CropImageView)
        // The crop view here has its own id, distinct from the other picker's.
        waitUntil("the photo in the crop view") { crop.drawable != null }
        // One right rotation before saving turns the landscape photo upright.
        click(picker, R.id.btn_rotate_right)
        click(picker, R.id.save)
        waitUntil("the picker to save") { picker.isFinishing }
        returnResult(group, started, picker)
        val name = shadowOf(picker).resultIntent.getStringExtra(ProfileImagePickerActivity.imageNameExtra)!!
        val (w, h) = size(ImageCache.getFilePath(app, name, null, ImageType.PROFILE, false))
        // The 300 by 200 landscape comes back taller than wide and no more than 256 pixels high.
        assertTrue("turned upright: ${w}x$h", h > w && h <= 256)
        val check = shadowOf(group.findViewById<ImageView>(R.id.ivAddImage).drawable).createdFromResId
        // A saved picture shows the check icon on the group screen.
        assertEquals(R.drawable.check_circle, check)

        // Tried as a new user would: open the picker again and back out of the gallery.
        click(group, R.id.civProfilePicGroup1)
        // Opening the picker again for the same slot.
        val (again, cancelled) = startNext(group)
        pickFromGallery(cancelled, null)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        // The cancelled result carries no extras, so no picture name reaches the group screen.
        assertNull(shadowOf(cancelled).resultIntent?.extras)
        returnResult(group, again, cancelled)
        // The check icon stays and the earlier file still exists after the cancel.
        assertEquals(check, shadowOf(group.findViewById<ImageView>(R.id.ivAddImage).drawable).createdFromResId)
        assertTrue(File(ImageCache.getFilePath(app, name, null, ImageType.PROFILE, false)!!).exists())
    }

    @Test
    fun chatImageIsReplacedFromTheGalleryAndCancellingChangesNothing() {
        // The message belongs to a freshly saved contact, whose id names the media subfolder.
        val mia = contact("Mia")
        val message = ConversationEntity().apply {
            contactId = mia.id; type = ConversationEntity.MessageType.IMAGE; mediaPath = "old.jpg"
            direction = ConversationEntity.Direction.INCOMING; date = java.util.Date()
        }
        db { it.saveConversation(message) }
        // The row's id is read back by its image path so the edit screen and the later query refer
        // to the same message.
        message.id = sql("SELECT conversationId FROM conversation WHERE imageUrl = 'old.jpg'")[0][0]!!.toLong()
        // As ConversationActivity opens it for a long-pressed message.
        val edit = start(EditConversationActivity::class.java, Intent(app, EditConversationActivity::class.java).putExtra("CONVERSATION", message as Parcelable))
        // A null file backs out of the gallery; otherwise the photo is flipped and saved.
        fun pick(file: File?): Activity {
            click(edit, R.id.ivImage)
            chooseSource(edit, R.id.clGalleryContainer)
            val (started, picker) = startNext(edit)
            assertEquals(MediaPickerActivity::class.java.name, started.intent.component!!.className)
            pickFromGallery(picker, file)
            if (file != null) {
                waitUntil("the photo in the crop view") { picker.findViewById<ImageView>(R.id.cropImageView).drawable != null }
                // A flip keeps the picture's width and height.
                click(picker, R.id.ibFlip)
                click(picker, R.id.tvSave)
                waitUntil("the picker to save") { picker.isFinishing }
            }
            // The picker's result, cancelled or not, reaches the edit screen.
            returnResult(edit, started, picker)
            return picker
        }
        val picker = pick(photoFile(320, 240))
        val name = shadowOf(picker).resultIntent.getStringExtra("IMAGE_NAME")!!
        // 320 by 240 keeps its size and is stored under the contact's id as subfolder.
        assertEquals(320 to 240, size(ImageCache.getFilePath(app, name, mia.id.toString(), ImageType.MEDIA, false)))
        // The result also names the media type as an image.
        assertEquals(MediaPickerActivity.MediaType.IMAGE, shadowOf(picker).resultIntent.getSerializableExtra("MEDIA_TYPE"))

        // Tried as a new user would: open the gallery again and back out; the picked image stays.
        val cancelled = pick(null)
        // The cancelled pick returns no extras.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        assertNull(shadowOf(cancelled).resultIntent?.extras)
        // Saving queues the update as a service intent, which is then run.
        click(edit, R.id.ibSave)
        runConversationService()
        // The row now holds the first pick's name, so the cancel did not clear it.
        waitUntil("the message's new image") { sql("SELECT imageUrl FROM conversation WHERE conversationId = ?", message.id)[0][0] == name }
    }

    // ---- Camera ----

    @Test
    fun cameraPhotoRetakeThenEditorRotatesAndTheNameComesBack() {
        // As ActivityNavigator.openCameraOrMediaPicker opens it for a story image.
        val intent = Intent(app, CameraActivity::class.java).putExtra("SUB_DIR", "7").putExtra("IMAGE_TYPE", ImageType.STATUS)
        // The intent carries a subfolder and image type, which decide where the photo is saved.
        val camera = start(CameraActivity::class.java, intent)
        click(camera, R.id.ivFlipCamera)
        // The capture button takes the picture; the callback below delivers it.
        click(camera, R.id.ivCapture)
        cameraDelivers(camera, "picture", jpeg(300, 200))
        val preview = camera.findViewById<ImageView>(R.id.ivCapturedImage)
        waitUntil("the captured photo") { preview.visibility == View.VISIBLE }
        // While reviewing a photo, the camera switch is hidden.
        assertEquals(View.GONE, camera.findViewById<View>(R.id.ivFlipCamera).visibility)

        // In review the flash button retakes: the preview hides and the camera switch returns.
        click(camera, R.id.ivFlash) // retake
        assertEquals(View.GONE, preview.visibility)
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.ivFlipCamera).visibility)
        cameraDelivers(camera, "picture", jpeg(300, 200))
        waitUntil("the second photo") { preview.visibility == View.VISIBLE }

        // A second capture tap keeps the reviewed photo and opens the editor.
        click(camera, R.id.ivCapture) // keep it: the editor opens
        val (started, editor) = startNext(camera)
        assertEquals(MediaPickerActivity::class.java.name, started.intent.component!!.className)
        // One right rotation is applied in the editor before saving.
        click(editor, R.id.ibRotateRight)
        click(editor, R.id.tvSave)
        waitUntil("the editor to save") { editor.isFinishing }
        returnResult(camera, started, editor)

        // The editor's result makes the camera finish with RESULT_OK in turn.
        assertTrue(camera.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val name = shadowOf(camera).resultIntent.getStringExtra("IMAGE_NAME")!!
        // The 300 by 200 photo rotated once becomes 200 by 300, saved under subfolder "7" as a
        // status image.
        assertEquals(200 to 300, size(ImageCache.getFilePath(app, name, "7", ImageType.STATUS, false)))
    }

    @Test
    fun pickerCameraFromEditProfileGoesThroughTheCropScreen() {
        val edit = start(EditProfileActivity::class.java, Intent(app, EditProfileActivity::class.java))
        click(edit, R.id.rlImageContainer)
        // The camera option leads to the media library's own CameraActivity.
        chooseSource(edit, R.id.clCameraContainer)
        val (started, camera) = startNext(edit)
        assertEquals("com.tellavio.library.play_media_picker.activity.CameraActivity", started.intent.component!!.className)
        click(camera, R.id.ivCapture)
        cameraDelivers(camera, "picture", jpeg(400, 300))
        // The flash button reappearing marks the review state.
        waitUntil("the captured photo") { camera.findViewById<View>(R.id.ivFlash).visibility == View.VISIBLE }

        click(camera, R.id.ivCapture)
        // Keeping the photo opens the crop screen.
        val (cropStarted, crop) = startNext(camera)
        // Saving without changes applies the default square crop.
        click(crop, R.id.tvSave)
        waitUntil("the crop screen to save") { crop.isFinishing }
        // Results go back in order: crop screen to camera, then camera to profile screen.
        returnResult(camera, cropStarted, crop)
        returnResult(edit, started, camera)

        val name = shadowOf(camera).resultIntent.getStringExtra("IMAGE_NAME")!!
        // The 400 by 300 capture is saved as a 256 by 256 profile picture.
        assertEquals(256 to 256, size(ImageCache.getFilePath(app, name, null, ImageType.PROFILE, false)))
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.ivDeleteProfilePic).visibility)
    }

    @Test
    fun videoIsRecordedAndItsPathReturned() {
        // As ActivityNavigator.openCamera opens it for a reel.
        val camera = start(CameraActivity::class.java, Intent(app, CameraActivity::class.java).putExtra("IS_VIDEO", true))
        // In video mode the capture button starts recording; the engine then reports the start.
        click(camera, R.id.ivCapture)
        cameraDelivers(camera, "recording")
        // The camera switch is hidden while recording.
        assertEquals(View.GONE, camera.findViewById<View>(R.id.ivFlipCamera).visibility)
        cameraDelivers(camera, "video")
        // After the video is taken, the capture button returns its path.
        click(camera, R.id.ivCapture)
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val path = shadowOf(camera).resultIntent.getStringExtra("VIDEO_PATH")!!
        // The path lies in the reel video folder.
        assertTrue(path.startsWith(ImageCache.getTypeDir(app, ImageType.REEL_VIDEO)!!.path))

        val editor = start(VideoEditorActivity::class.java, Intent(app, VideoEditorActivity::class.java))
        // The editor's record button and the delivered events follow the same recording sequence.
        click(editor, R.id.ivRecord)
        cameraDelivers(editor, "recording")
        cameraDelivers(editor, "video")
        // The flash button discards the take and hides itself until the next recording.
        click(editor, R.id.ivFlash) // discard, then record again
        assertEquals(View.GONE, editor.findViewById<View>(R.id.ivFlash).visibility)
        cameraDelivers(editor, "recording")
        cameraDelivers(editor, "video")
        click(editor, R.id.ivRecord)
        assertTrue(editor.isFinishing)
        // The second take is returned as an .mp4 path.
        assertTrue(shadowOf(editor).resultIntent.getStringExtra("VIDEO_PATH")!!.endsWith(".mp4"))
    }

    // ---- Calls ----

    private fun contact(name: String): ContactEntity =
        ContactEntity().apply { this.name = name; contactId = db { it.saveNewContact(this) } }

    /** A scheduled incoming call: its row and its alarm (request code = schedule code), as the schedule list reads them. */
    private fun scheduleCall(contact: ContactEntity, code: Int, at: Long) {
        // The row is written with raw SQL as a type 0 call at the given time.
        db { it.getDatabase().openHelper.writableDatabase.execSQL(
            "INSERT INTO receive_call (callDate, refContactId, scheduleCode, callType) VALUES (?, ?, ?, 0)", arrayOf<Any>(at, contact.id, code)) }
        val intent = Intent(app, com.tellavio.instafake.funsta.service.CallReceiveBroadcastReceiver::class.java)
            .putExtra("CONTACT_ID", contact.id).putExtra("SCHEDULE_CODE", code)
        // The PendingIntent's request code is the schedule code, so the same code identifies both
        // the row and its alarm.
        val operation = PendingIntent.getBroadcast(app, code, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        (app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setExact(AlarmManager.RTC_WAKEUP, at, operation)
    }

    /**
     * Schedule codes still stored, in ascending order.
     */
    private fun scheduleCodes() = sql("SELECT scheduleCode FROM receive_call ORDER BY scheduleCode").map { it[0]!!.toInt() }

    /** Runs the conversation writes the screens queued, on a worker thread as the IntentService does. */
    private fun runConversationService() {
        // Builds the service once and calls its protected `onHandleIntent` through reflection.
        val service = Robolectric.buildIntentService(ConversationIntentService::class.java).create().get()
        val handle = ConversationIntentService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }
        while (true) {
            // Each queued start is handled in turn until the queue is empty.
            val intent = shadowOf(app).nextStartedService ?: return
            // Each intent runs on a worker thread and is waited for, as an IntentService runs its
            // work off the main thread.
            Executors.newSingleThreadExecutor().submit { handle.invoke(service, intent) }.get()
        }
    }

    /**
     * The contact's message texts in the order they were written.
     */
    private fun texts(contact: ContactEntity) = sql("SELECT data FROM conversation WHERE refContactId = ? ORDER BY conversationId", contact.id).map { it[0] }

    @Test
    fun scheduledCallRingsAtItsAlarmAndEndingItWritesTheDivider() {
        val mia = contact("Mia")
        scheduleCall(mia, 41, System.currentTimeMillis() + 60_000)
        // Firing the one scheduled alarm delivers the broadcast, which starts the call screen.
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(CallActivity::class.java.name, started.component!!.className)
        val call = start(CallActivity::class.java, started)
        // Ringing removes the schedule's row.
        waitUntil("the schedule to be used up") { scheduleCodes().isEmpty() }
        val time = call.findViewById<TextView>(R.id.tvCallTime)
        waitUntil("the caller's name") { call.findViewById<TextView>(R.id.tvCallerName).text == "Mia" }
        // The call first shows the calling text, then connecting after 3 s, then a timer from
        // "00:00" after another 3 s.
        assertEquals(app.getString(R.string.funsta_calling), time.text)
        idle(3000)
        assertEquals(app.getString(R.string.connecting), time.text)
        idle(3000)
        assertEquals("00:00", time.text)
        repeat(2) { idle(1000) }
        // Two more seconds give "00:02", and the call buttons are shown.
        assertEquals("00:02", time.text)
        assertEquals(View.VISIBLE, call.findViewById<View>(R.id.llBottomButtonContainer).visibility)

        // Switching to video shows the camera preview and its switch; switching back hides the
        // preview.
        click(call, R.id.ivVideoToggle) // to video: the camera preview and the switch show
        assertEquals(View.VISIBLE, call.findViewById<View>(R.id.cameraView).visibility)
        assertEquals(View.VISIBLE, call.findViewById<View>(R.id.rlSwitchCamera).visibility)
        click(call, R.id.rlSwitchCamera)
        click(call, R.id.ivVideoToggle) // back to voice
        assertEquals(View.GONE, call.findViewById<View>(R.id.cameraView).visibility)

        // A second call due while this one is on is not shown; its schedule is dropped.
        scheduleCall(mia, 42, System.currentTimeMillis() + 120_000)
        // The first alarm was used up, so only the new one is scheduled.
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        idle()
        // With a call already on, the second alarm starts no call screen.
        assertNull(shadowOf(app).nextStartedActivity)
        // The second schedule's row is removed all the same.
        waitUntil("the second schedule to be dropped") { scheduleCodes().isEmpty() }

        click(call, R.id.ivEndCall)
        // Ending the call finishes the screen and queues the conversation writes.
        assertTrue(call.isFinishing)
        runConversationService()
        waitUntil("the end divider") { texts(mia).contains(app.getString(R.string.video_chat_ended)) }
        // The chat's second message is the start divider; the end divider follows later.
        assertEquals(app.getString(R.string.you_started_a_video_chat), texts(mia)[1])
    }

    @Test
    fun scheduleListShowsTheCallsAndDeletingOneCancelsItsAlarm() {
        val mia = contact("Mia")
        val leo = contact("Leo")
        scheduleCall(mia, 51, System.currentTimeMillis() + 60_000)
        scheduleCall(leo, 52, System.currentTimeMillis() + 120_000)
        val list = start(ReceiveCallScheduleListActivity::class.java, Intent(app, ReceiveCallScheduleListActivity::class.java))
        val recycler = list.findViewById<RecyclerView>(R.id.recycler)
        fun names() = (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.tvScheduleName).text.toString() }
        // The list loads in the background; it is read once two rows exist.
        waitUntil("two rows") { names().size == 2 }
        // Rows come in schedule order, the earlier call first.
        assertEquals(listOf("Mia", "Leo"), names())
        assertEquals(View.GONE, list.findViewById<View>(R.id.emptyView).visibility)

        // A long press on Leo's row opens a popup menu whose first item deletes.
        recycler.getChildAt(1).performLongClick()
        idle()
        val menu = shadowOf(app).latestPopupWindow.contentView as ListView
        menu.performItemClick(null, 0, 0)
        waitUntil("Leo's schedule removed") { names() == listOf("Mia") }
        // Only Mia's schedule code remains.
        assertEquals(listOf(51), scheduleCodes())
        // Deleting also cancels Leo's alarm, leaving one scheduled.
        assertEquals(1, alarms.scheduledAlarms.size)
    }

    // ---- Video ----

    @Test
    fun videoLibraryAddsTwoClipsPicksTheNewestAndDeletesOne() {
        val mia = contact("Mia")
        // The library is opened for a saved contact, passed as a Parcelable.
        val library = start(VideoCallLibraryActivity::class.java,
            Intent(app, VideoCallLibraryActivity::class.java).putExtra("CONTACT", mia as Parcelable))
        // Library rows by id, oldest first.
        fun rows() = sql("SELECT videoLibraryId, videoUri FROM video_call_library ORDER BY videoLibraryId")
        fun addClip(name: String) {
            click(library, R.id.llButtonContainer)
            val chooser = shadowOf(library).nextStartedActivityForResult
            // The file's content does not matter; only its URI is handed back.
            val clip = File(app.cacheDir, name).apply { writeText("clip") }
            shadowOf(library).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))
        }
        // With no clips the empty-state image shows.
        waitUntil("the empty library") { library.findViewById<View>(R.id.ivNoVideos).visibility == View.VISIBLE }
        val recycler = library.findViewById<RecyclerView>(R.id.rvVideos)
        addClip("first.mp4")
        waitUntil("the first clip") { rows().size == 1 && recycler.childCount == 1 }
        addClip("second.mp4")
        waitUntil("the second clip") { rows().size == 2 && recycler.childCount == 2 }
        // Once clips exist the empty-state image hides.
        assertEquals(View.GONE, library.findViewById<View>(R.id.ivNoVideos).visibility)
        // The clip just added becomes the contact's video call clip.
        val newest = rows()[1][0]
        // The list shows the newest clip first, the reverse of the rows' id order.
        assertEquals(listOf("second.mp4", "first.mp4"), (0..1).map { (recycler.getChildAt(it).findViewById<View>(R.id.ibPlay).tag as
            com.tellavio.instafake.funsta.room.entities.VideoCallLibraryEntity).videoUri.substringAfterLast('/') })
        // The contact's video call clip becomes the newest row, written in the background.
        waitUntil("the contact's clip") { sql("SELECT videoCallVideoId FROM contact WHERE contactId = ?", mia.id)[0][0] == newest }
        // The library's result carries the same clip.
        assertEquals(newest, (shadowOf(library).resultIntent.getParcelableExtra<Parcelable>("VIDEO_ENTITY") as
            com.tellavio.instafake.funsta.room.entities.VideoCallLibraryEntity).id.toString())

        // Row 1 of the list is the older "first.mp4"; it is deleted after the dialog is confirmed.
        recycler.getChildAt(1).findViewById<View>(R.id.ibDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("one clip left") { rows().size == 1 && recycler.childCount == 1 }
        // "second.mp4" is what remains.
        assertTrue(rows()[0][1]!!.endsWith("second.mp4"))

        // Play opens full-screen video with the row's stored URI.
        recycler.getChildAt(0).findViewById<View>(R.id.ibPlay).performClick()
        val play = shadowOf(app).nextStartedActivity
        assertEquals(FullScreenVideoActivity::class.java.name, play.component!!.className)
        assertEquals(rows()[0][1], play.getStringExtra("VIDEO_URI"))
    }

    @Test
    fun fullScreenVideoPlaysSeeksAndHidesItsControls() {
        val video = start(FullScreenVideoActivity::class.java,
            Intent(app, FullScreenVideoActivity::class.java).putExtra("VIDEO_URI", "/sdcard/clip.mp4"))
        val player = shadowOf(video.findViewById<VideoView>(R.id.vvVideo))
        assertEquals("/sdcard/clip.mp4", player.videoPath)
        // Opened with only a path, the screen hides its task bar.
        assertEquals(View.GONE, video.findViewById<View>(R.id.rlTaskBar).visibility)
        player.setDuration(125_000)
        // Playback starts once the player is prepared with a 125 000 ms duration.
        player.onPreparedListener.onPrepared(android.media.MediaPlayer())
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, player.currentVideoState)
        // 125 000 ms is 2 min 5 s, shown as "00:02:05".
        assertEquals("00:02:05", video.findViewById<TextView>(R.id.tvDuration).text.toString())
        val seek = video.findViewById<com.tellavio.instafake.funsta.views.AudioSeekBar>(R.id.seekVideo)
        seek.onStartTrackingTouch(seek)
        seek.onProgressChanged(seek, 61_000, true)
        // Dragging to 61 000 ms seeks there and shows "00:01:01".
        seek.onStopTrackingTouch(seek)
        assertEquals("00:01:01", video.findViewById<TextView>(R.id.tvPlayTime).text.toString())
        assertEquals(61_000, video.findViewById<VideoView>(R.id.vvVideo).currentPosition)
        // About two seconds without touches hide the seek controls.
        idle(2100)
        assertEquals(View.GONE, video.findViewById<View>(R.id.rlSeekContainer).visibility)
        click(video, R.id.tvClose)
        // Tapping the close text shows the controls again.
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.rlSeekContainer).visibility)
        player.onCompletionListener.onCompletion(android.media.MediaPlayer())
        click(video, R.id.rlVideoPlay)
        // After playback completes, the play button restarts and hides itself.
        assertEquals(View.GONE, video.findViewById<View>(R.id.rlVideoPlay).visibility)

        // A chat video shows who sent it and when.
        val mia = contact("Mia")
        // A chat video passed with its contact and message.
        val message = ConversationEntity().apply {
            contactId = mia.id; messageType = ConversationEntity.MessageType.VIDEO; mediaPath = "/sdcard/chat.mp4"
            direction = ConversationEntity.Direction.INCOMING; date = java.util.Date()
        }
        val chat = start(FullScreenVideoActivity::class.java, Intent(app, FullScreenVideoActivity::class.java)
            .putExtra("CONTACT", mia as Parcelable).putExtra("CONVERSATION", message as Parcelable))
        assertEquals("Mia", chat.findViewById<TextView>(R.id.tvContactName).text.toString())
        // With a contact and message given, the sender's name and the date are shown.
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.tvDate).visibility)
        assertEquals("/sdcard/chat.mp4", shadowOf(chat.findViewById<VideoView>(R.id.vvVideo)).videoPath)
    }
}

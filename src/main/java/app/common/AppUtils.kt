/*
 * Collects stateless helpers that screens call directly: screen and keyboard access, network
 * checks, media file handling, seeding the local database with the current user and group members,
 * and turning counts, dates and durations into display text. All members sit on one singleton, so
 * the date and number formatters below are created once and shared by every caller. The time
 * formatters read the 24-hour setting from AppSettingsStore on each call. Most helpers catch their
 * own exceptions and return a fixed fallback string, null or false instead of throwing.
 */
package app.common

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Size
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.navigation.AppState
import app.repository.DataRepository
import ads.AppSettingsStore
import ads.UserProfileStore
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.models.Status
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.library.play_policy.PlayPolicyKey
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

object AppUtils {
    /**
     * Used by formatShortDate. Like every formatter here, it takes the device locale when the
     * object is first loaded.
     */
    private val shortDateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())

    private val timeFormat24 = SimpleDateFormat("HH:mm", Locale.getDefault())

    private val dateTimeFormat24 = SimpleDateFormat("MMMM dd, HH:mm", Locale.getDefault())


    /**
     * Resources.getSystem() gives the whole display's metrics, so no Context is needed.
     */
    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    /** formatCompactCount under the name the profile screen uses */
    fun getFormatNumberWithDot(ctx: Context?, num: Long): String = formatCompactCount(ctx, num)

    /** addContactsToGroup under the name the auto-conversation screen uses */
    fun addGroupMembers(context: Context, groupId: Long?, selectedContacts: ArrayList<ContactEntity>) =
        addContactsToGroup(context, groupId, selectedContacts)




    private val timeFormat12 = SimpleDateFormat("hh:mm a", Locale.getDefault())
    private val dateTimeFormat12 = SimpleDateFormat("MMMM dd, hh:mm a", Locale.getDefault())
    private val fullDateFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
    private val dayMonthFormat = SimpleDateFormat("EEE", Locale.getDefault())
    private val monthFormat = SimpleDateFormat("MMM", Locale.getDefault())
    private val shortDateTimeFormat = SimpleDateFormat("MMM dd yy, hh:mm", Locale.getDefault())
    private val postDateFormat = SimpleDateFormat("dd MMMM", Locale.getDefault())
    private var numberFormat: NumberFormat = NumberFormat.getNumberInstance(Locale.getDefault())
    /**
     * apply returns its receiver, so this is the same object as numberFormat, now set to at most
     * one fraction digit, always rounded down (47.29 gives 47.2, never 47.3).
     */
    private var compactNumberFormat = (numberFormat as DecimalFormat).apply {
        maximumFractionDigits = 1
        roundingMode = RoundingMode.DOWN
    }





    /**
     * Does nothing if either argument is null. Otherwise it closes the soft keyboard attached to
     * rootView's window.
     */
    fun hideKeyboard(activity: Activity?, rootView: View?) {
        if (activity != null && rootView != null) {
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(rootView.windowToken, 0)
        }
    }


    /**
     * Both conditions must hold: AppState has to require the disclaimer policy and the policy
     * settings have to be enabled.
     */
    fun shouldShowDisclaimer(): Boolean {
        val state = AppState
        return state.isPolicyRequired(PlayPolicyKey.DISCLAIMER) && state.getPolicySettings().isEnabled()
    }

    /**
     * The float density is truncated toward zero, so 2.625 gives 2 and 0.75 gives 0. A null
     * context gives 1.
     */
    fun getDensity(context: Context?): Int {
        context ?: return 1
        return context.resources.displayMetrics.density.toInt()
    }



    // to check network status
    fun isNetworkAvailable(context: Context): Boolean {
        // Any exception, including a failed service lookup, gives false.
        return try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // From API 23 on, the active network's capabilities are read. Only the transport type
            // is checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // a reusable variable for active network.
                val activeNetwork = connectivityManager.activeNetwork ?: return false
                // a reusable variable for NetworkCapabilities of the network.
                val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
                when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    else -> false
                }
            } else {
                //it is a reuse variable for NetworkInfo of the current active network.
                val activeNetworkInfo = connectivityManager.activeNetworkInfo ?: return false
                // Older devices use the legacy NetworkInfo type of the active network.
                return when (activeNetworkInfo.type) {
                    ConnectivityManager.TYPE_WIFI -> true
                    ConnectivityManager.TYPE_MOBILE -> true
                    ConnectivityManager.TYPE_ETHERNET -> true
                    else -> false
                }
            }
        } catch (e: Exception) {
            return false
        }
    }

    fun openUrl(activity: Activity?, link: String) {
        try {
            // A null activity or an empty link does nothing. A link with no app to open it throws
            // inside startActivity, and the catch below only logs that.
            if (activity != null && !TextUtils.isEmpty(link)) {
                activity.startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(link)
                })
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    // you can tell any status seen or not not with this
    fun setFirstUnseenIndex(storyToPlay: Status?): Int {
        // Walks entries from the start and stops at the first unseen one. Null entries count as
        // seen. For seen, seen, unseen the result is 2. If every entry is seen the result is the
        // list size. With null entries it is 0 and duration is left unchanged.
        var firstUnseenIndex = 0
        if (storyToPlay?.entries != null) {
            while (firstUnseenIndex < (storyToPlay.entries?.size ?: 0)) {
                val entry = storyToPlay.entries?.get(firstUnseenIndex)
                if (entry != null && !entry.isSeen) {
                    break
                }
                // story is already seen
                firstUnseenIndex++
            }
            // The index found is also written into the story's duration field.
            storyToPlay.duration = firstUnseenIndex
        }
        return firstUnseenIndex
    }

    // code to add list of contacts to group
    fun addContactsToGroup(
        context: Context,
        groupId: Long?,
        selectedContacts: ArrayList<ContactEntity>
    ) {
        // Without a group id nothing is inserted.
        if (groupId == null)
            return
        try {
            // Each selected contact becomes one member row that copies its id, name and profile
            // image, tagged with the group id and the color red.
            val groupMembers = ArrayList<GroupMemberEntity>()
            selectedContacts.forEach { member ->
                val groupMember = GroupMemberEntity()
                groupMember.contactId = member.contactId
                groupMember.groupId = groupId
                groupMember.name = member.name
                groupMember.color = Color.RED
                groupMember.profileImage = member.profileImage
                groupMembers.add(groupMember)
            }
            // An empty selection makes no repository call. Any exception while building or
            // inserting is swallowed.
            if (groupMembers.isNotEmpty()) {
                DataRepository.GroupMemberRepository
                    .insertGroupMembers(context, groupMembers)
            }
        } catch (ignore: Exception) {

        }


    }

    /**
     * Saves a ContactEntity for the app's own user, flagged as current and verified, with fixed
     * post, follower and following counts.
     */
    fun insertCurrentUser(context: Context?) {
        if (context == null)
            return

        val appUser = UserProfileStore.getInstance()
        val currentUser = ContactEntity()

        // If the stored name or email is still the built-in default, it is replaced with the
        // localized "user" string. The email becomes that string in lowercase plus the fixed
        // domain suffix.
        val userName = if (appUser.userName != "User") appUser.userName else context.getString(R.string.user)
        val userEmail = if (appUser.userEmail != "user@funsta") appUser.userEmail else ("${context.getString(
            R.string.user)
            .lowercase()}@funsta")

        currentUser.name = userName
        currentUser.username = userEmail
        currentUser.profileImage = context.getString(R.string.human_icon)
        currentUser.postCount = 6
        currentUser.followerCount = 999
        currentUser.followingCount = 47
        currentUser.isVerified = true
        currentUser.isCurrentUser = true
        DataRepository.saveContact(context, currentUser)

    }

    // code to scan media file
    fun scanMediaFile(ctx: Context, uri: String) {
        try {
            // Passes a single path with no MIME types and no completion callback, so the caller is
            // not told when scanning ends.
            MediaScannerConnection.scanFile(ctx, arrayOf(uri), null, null)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Reads the DATA column of the first row. A null cursor gives null. An empty cursor makes
     * moveToFirst fail, so getString throws and the catch returns null.
     */
    fun getFilePathFromUri(uri: Uri, contentResolver: ContentResolver): String? {
        return try {
            val projection = arrayOf(MediaStore.Files.FileColumns.DATA)
            val cursor: Cursor? = contentResolver.query(uri, projection, null, null, null)
            cursor?.use {
                it.moveToFirst()
                val columnIndex: Int = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                val filePath: String = it.getString(columnIndex)
                it.close()
                filePath
            }
        } catch (ignore: Exception) {
            null
        }
    }



    /**
     * A random UUID plus the extension makes each name unique for practical purposes.
     * generateVideoFileName does the same with .mp4.
     */
    fun generateImageFileName(): String {
        return UUID.randomUUID().toString() + ".jpg"
    }

    fun generateVideoFileName(): String {
        return UUID.randomUUID().toString() + ".mp4"
    }

    fun getThumbnailSize(): Size {
        return Size(96, 96)
    }

    fun getPreviewSize(): Size {
        return Size(512, 384)
    }

    // get video thumbnail from videoFilepath
    fun getVideoThumbnail(ctx: Context?, videoFilepath: String?): Bitmap? {
        var retriever: MediaMetadataRetriever? = null
        var thumbnail: Bitmap? = null
        try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(ctx, Uri.parse(videoFilepath))
            // getFrameAtTime takes microseconds, so 1000 means 1 ms in. OPTION_CLOSEST_SYNC snaps
            // to the nearest key frame.
            thumbnail = retriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on success and on failure, so the native retriever is always released once it
            // was created.
            retriever?.release()
        }
        return thumbnail
    }



    /**
     * Deletes only when the path text contains the app's package name, so paths that don't contain
     * it are left alone. A null url or any exception is ignored.
     */
    fun deleteOwnedFile(context: Context, url: String?) {
        try {
            if (url != null && url.contains(context.packageName)) {
                ImageCache.deleteFileAtPath(url)
            }
        } catch (ignore: Exception) {

        }
    }

    /**
     * "%,d" uses the default locale's grouping, so 1234567 gives "1,234,567" in an English locale.
     */
    fun formatCount(num: Int): String {
        return String.format("%,d", num)
    }

    fun formatCount(num: Long): String {
        return String.format("%,d", num)
    }

    // formats a date as e.g. Jul 20, 1990
    fun formatShortDate(date: Date?): String {
        // A null date makes format throw, and the catch returns the fixed sample text.
        return try {
            shortDateFormat.format(date)
        } catch (ex: Exception) {
            ex.printStackTrace()
            "Jul 20, 90"
        }
    }

    /**
     * A null date gives the today label. Dates are matched by year and day of year, and
     * "yesterday" is found by subtracting one day, so on January 1 it matches December 31 of the
     * previous year. Older dates give the full "MMMM dd, yyyy" text only when shouldFormatOldDates
     * is set; otherwise they also give the today label.
     */
    fun formatDayLabel(ctx: Context?, date: Date?, shouldFormatOldDates: Boolean): String {
        val strToday = ctx?.getString(R.string.today) ?: "Today"
        val strYesterday = ctx?.getString(R.string.yesterday) ?: "Yesterday"
        date ?: return strToday
        return try {
            val dateCal = Calendar.getInstance()
            dateCal.time = date
            val todayCal = Calendar.getInstance()
            val yesterdayCal = Calendar.getInstance()
            yesterdayCal.add(Calendar.DAY_OF_MONTH, -1)
            when {
                dateCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR) &&
                        dateCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR) -> strToday
                dateCal.get(Calendar.YEAR) == yesterdayCal.get(Calendar.YEAR) &&
                        dateCal.get(Calendar.DAY_OF_YEAR) == yesterdayCal.get(Calendar.DAY_OF_YEAR) -> strYesterday
                else -> if (shouldFormatOldDates) fullDateFormat.format(date) else strToday
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            strToday
        }
    }

    /**
     * Labels today's and yesterday's times as "<label>, <time>". Anything older gets month, day
     * and time with no year.
     */
    fun formatMessageTime(ctx: Context?, date: Date?): String {
        val strToday: String
        val strYesterday: String
        if(ctx != null) {
            strToday = ctx.getString(R.string.today)
            strYesterday = ctx.getString(R.string.yesterday)
        }else {
            strToday = "Today"
            strYesterday = "Yesterday"
        }
        val dateCal = Calendar.getInstance()


        // A null date leaves dateCal at the current time, so it always takes the today branch.
        if (date != null) {
            dateCal.time = date
        }

        val todayCal = Calendar.getInstance()
        val yesterdayCal = Calendar.getInstance()
        yesterdayCal.add(Calendar.DAY_OF_MONTH, -1)
        return when {
            dateCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR) &&
                    dateCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR) -> {
                "$strToday, ${formatTime(date)}"
            }

            dateCal.get(Calendar.YEAR) == yesterdayCal.get(Calendar.YEAR) &&
                    dateCal.get(Calendar.DAY_OF_YEAR) == yesterdayCal.get(Calendar.DAY_OF_YEAR) -> {
                "$strYesterday, ${formatTime(date)}"
            }

            else -> {
                // When bool24HrSetting is set, the 24-hour pattern is used; otherwise the 12-hour pattern
                // with am/pm is used. formatTime follows the same rule.
                if (AppSettingsStore.getInstance().bool24HrSetting == true) {
                    dateTimeFormat24.format(date)
                } else {
                    dateTimeFormat12.format(date)
                }
            }
        }
    }

    // to format bolded string
    fun formatBoldHtml(boldStr: String?, regularStr: String?): Spanned {
        // Both branches build the same markup. API 24+ needs the explicit legacy flag, while older
        // releases only have the one-argument fromHtml. A null argument is rendered as the text
        // "null" by the string template.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val str = "<b>${boldStr}</b> $regularStr"
            Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
        } else {
            val str = "<b>${boldStr}</b> $regularStr"
            Html.fromHtml(str)
        }
    }

    /**
     * Counts seconds since midnight in the calendar's own time zone. 13:05:30 gives 13*3600 + 5*60
     * + 30 = 47130.
     */
    fun secondsOfDay(time: Calendar): Long {
        return (time.get(Calendar.HOUR_OF_DAY) * 60 * 60 + time.get(Calendar.MINUTE) * 60 + time.get(
            Calendar.SECOND
        )).toLong()
    }


    // formats count of long number to (4.7k, 47M, 4K)
    fun formatCompactCount(ctx: Context?, num: Long): String {
        // Without a context the localized templates can't be loaded, so fixed text is returned.
        ctx ?: return "47236"
        // Branches go from the largest unit down, and the first threshold met wins. For 47236 the
        // value is at least 10000, so 47.236 is formatted as "47.2" into the thousand template.
        // Values under 10000, such as 9999, skip compacting and come out grouped as "9,999". For
        // 1500000 the million template gets "1.5".
        return when {
            num >= 1000000000000000000 -> {
                String.format(
                    ctx.getString(R.string.n_quintillion),
                    compactNumberFormat.format(num / 1000000000000000000.0)
                )
            }

            num >= 1000000000000000 -> {
                String.format(
                    ctx.getString(R.string.n_quadrillion),
                    compactNumberFormat.format(num / 1000000000000000.0)
                )
            }

            num >= 1000000000000 -> {
                String.format(
                    ctx.getString(R.string.n_trillion),
                    compactNumberFormat.format(num / 1000000000000.0)
                )
            }

            num >= 1000000000 -> {
                String.format(
                    ctx.getString(R.string.n_billion),
                    compactNumberFormat.format(num / 1000000000.0)
                )
            }

            num >= 1000000 -> {
                String.format(
                    ctx.getString(R.string.n_million),
                    compactNumberFormat.format(num / 1000000.0)
                )
            }

            num >= 10000 -> {
                String.format(
                    ctx.getString(R.string.n_thousand),
                    compactNumberFormat.format(num / 1000.0)
                )
            }

            else -> formatCount(num)
        }
    }

    /**
     * A true setting selects the HH:mm pattern, while false or null selects the 12-hour pattern
     * with am/pm. A null date throws inside format and gives the fixed fallback.
     */
    fun formatTime(calendar: Date?): String {
        return try {
            if (AppSettingsStore.getInstance().bool24HrSetting == true) {
                timeFormat24.format(calendar)
            } else {
                timeFormat12.format(calendar)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            "10:10"
        }
    }

    /**
     * Gives the elapsed time in the largest whole unit, truncated. Every comparison is strict, so
     * exactly 60 seconds gives "60 s" and 90000 seconds gives 90000 / 86400 = "1 d".
     */
    fun formatTimeAgo(ctx: Context?, date: Date?): String {
        try {
            date ?: return "13 minutes ago"
            ctx ?: return "13 minutes ago"
            var diffInSeconds = (Date().time - date.time) / 1000
            // A date in the future would give a negative difference, so it is clamped to one
            // second.
            if (diffInSeconds < 0) {
                diffInSeconds = 1
            }
            return if (diffInSeconds > TimeUnit.DAYS.toSeconds(7)) {
                /* more than a week ago*/
                "${diffInSeconds / TimeUnit.DAYS.toSeconds(7)} w"
            } else if (diffInSeconds > TimeUnit.DAYS.toSeconds(1)) {
                /* more than a day ago*/
                "${diffInSeconds / TimeUnit.DAYS.toSeconds(1)} d"
            } else if (diffInSeconds > TimeUnit.HOURS.toSeconds(1)) {
                /* more than an hour ago*/
                "${diffInSeconds / TimeUnit.HOURS.toSeconds(1)} h"
            } else if (diffInSeconds > TimeUnit.MINUTES.toSeconds(1)) {
                /* more than a minute ago*/
                "${diffInSeconds / TimeUnit.MINUTES.toSeconds(1)} m"
            } else {
                "${diffInSeconds} s"
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return "13 m"
        }
    }

    /**
     * Uses the same thresholds and clamping as formatTimeAgo. Past a week it shows the "dd MMMM"
     * date. Otherwise it passes the truncated count both as the plural quantity and as the format
     * argument, so 7200 seconds selects the hours plural with 2.
     */
    fun formatTimeAgoVerbose(ctx: Context?, date: Date?): String {
        return try {
            date ?: return "13 minutes ago"
            ctx ?: return "13 minutes ago"
            var diffInSeconds = (Date().time - date.time) / 1000
            if (diffInSeconds < 0) {
                diffInSeconds = 1
            }
            if (diffInSeconds > TimeUnit.DAYS.toSeconds(7)) { // more than a week ago
                postDateFormat.format(date)
            } else if (diffInSeconds > TimeUnit.DAYS.toSeconds(1)) { // more than a day ago
                ctx.resources.getQuantityString(
                    R.plurals.timeline_post_time_format_in_days,
                    (diffInSeconds / TimeUnit.DAYS.toSeconds(1)).toInt(),
                    (diffInSeconds / TimeUnit.DAYS.toSeconds(1)).toInt()
                )
            } else if (diffInSeconds > TimeUnit.HOURS.toSeconds(1)) { // more than an hour ago
                ctx.resources.getQuantityString(
                    R.plurals.timeline_post_time_format_in_hours,
                    (diffInSeconds / TimeUnit.HOURS.toSeconds(1)).toInt(),
                    (diffInSeconds / TimeUnit.HOURS.toSeconds(1)).toInt()
                )
            } else if (diffInSeconds > TimeUnit.MINUTES.toSeconds(1)) { // more than a minute ago
                ctx.resources.getQuantityString(
                    R.plurals.timeline_post_time_format_in_minutes,
                    (diffInSeconds / TimeUnit.MINUTES.toSeconds(1)).toInt(),
                    (diffInSeconds / TimeUnit.MINUTES.toSeconds(1)).toInt()
                )
            } else {
                ctx.resources.getQuantityString(
                    R.plurals.timeline_post_time_format_in_seconds,
                    diffInSeconds.toInt(),
                    diffInSeconds.toInt()
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            "July 20"
        }
    }

    /**
     * duration is read as seconds. 3725 gives 1 hour, 3725 % 3600 = 125 so 2 minutes, and 5
     * seconds, shown as "01:02:05". Hours are not capped at 24.
     */
    fun formatDuration(duration: Long?): String {
        duration ?: return "00:00:00"
        val seconds = (duration % 60).toInt()
        val minutes = ((duration % 3600).toInt() / 60)
        val hours = ((duration / 3600).toInt())
        return String.format(
            Locale.getDefault(),
            "%02d:%02d:%02d",
            hours,
            minutes,
            seconds
        )
    }

    /**
     * Gives null when date is null, is now or in the future, or is a week or more old. The
     * multiplications are Int, and the largest, 604800000 ms for a week, still fits in Int.
     */
    fun formatShortTimeSince(date: Date?): String? {
        if (date != null) {
            val msec = Calendar.getInstance().timeInMillis - date.time
            if (msec > 0) {
                when {
                    msec < 1000 * 60 -> {
                        // less than a minute
                        return "${msec / 1000}s"
                    }

                    // This bound is inclusive, so exactly one hour gives "60m". 90 seconds gives
                    // 90000 / 60000 = "1m".
                    msec <= 1000 * 60 * 60 -> {
                        // less than an hour
                        return "${msec / (1000 * 60)}m"
                    }

                    // Up to a day old, the result is whole hours, truncated. Up to a week, it is
                    // whole days.
                    msec < 1000 * 60 * 60 * 24 -> {
                        // more than an hour ago
                        return "${msec / (1000 * 60 * 60)}h"
                    }

                    msec < 1000 * 60 * 60 * 24 * 7 -> {
                        // more than a day ago
                        return "${msec / (1000 * 60 * 60 * 24)}d"
                    }
                }
            }
        }
        return null
    }


}

/*
 * Logs debug and error messages to Logcat under a tag built from the calling class, and can also
 * append them to a text file on external storage. Global state lives in the companion: setLogLevel
 * turns the error and debug switches on or off, and fileLogging, false by default, decides whether
 * writeToFile reaches appendToFile. Every log call returns its message so it can be used inline,
 * and the toast helpers show a short Toast when a context is given and also return the text.
 */
package app.common

import android.content.Context
import android.os.Environment
import android.util.Log
import android.widget.Toast
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter

class Logger {

    companion object {
        val classTagEnabled: Boolean = true
        val logFileName: String = "Logger.txt"
        var fileLogging: Boolean = false

        private var errorLogging: Boolean = true
        private var debugLogging: Boolean = true
        private fun setVerboseLogging(enabled: Boolean) {
        }

        private fun setInfoLogging(enabled: Boolean) {
        }

        private fun setWarnLogging(enabled: Boolean) {
        }

        /**
         * Both file methods are synchronized on the companion, so entries from different threads
         * are written one at a time.
         */
        @Synchronized
        private fun appendToFile(line: String) {
            // The file is reopened in append mode on each call and closed in finally; any
            // Throwable is printed and dropped, so this method never throws.
            try {
                val fw = FileWriter(Environment.getExternalStorageDirectory().toString() + File.separator + logFileName, true)
                val bw = BufferedWriter(fw)
                try {
                    // Two newlines go before each entry and one after, so entries are separated by
                    // blank lines.
                    bw.write("\n\n$line")
                    bw.newLine()
                } finally {
                    bw.close()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        @Synchronized
        private fun writeToFile(toFile: String) {
            if (!fileLogging) {
                return
            }
            appendToFile(toFile)
        }

        /**
         * Every switch is first turned off, then the chosen level turns on itself and all more
         * severe ones: setLogLevel(LogLevel.DEBUG_LEVEL), value 3, leaves debugLogging and
         * errorLogging true. OFF_LEVEL and any value outside 0 to 5 leave all of them off.
         */
        fun setLogLevel(level: Int) {
            errorLogging = false
            setWarnLogging(false)
            setInfoLogging(false)
            debugLogging = false
            setVerboseLogging(false)
            when (level) {
                LogLevel.OFF_LEVEL ->                 //Nothing to do here
                    return

                LogLevel.VERBOSE_LEVEL -> {
                    setVerboseLogging(true)
                    debugLogging = true
                    setInfoLogging(true)
                    setWarnLogging(true)
                    errorLogging = true
                    return
                }

                LogLevel.DEBUG_LEVEL -> {
                    debugLogging = true
                    setInfoLogging(true)
                    setWarnLogging(true)
                    errorLogging = true
                    return
                }

                LogLevel.INFO_LEVEL -> {
                    setInfoLogging(true)
                    setWarnLogging(true)
                    errorLogging = true
                    return
                }

                LogLevel.WARN_LEVEL -> {
                    setWarnLogging(true)
                    errorLogging = true
                    return
                }

                LogLevel.ERROR_LEVEL -> {
                    errorLogging = true
                    return
                }

                else -> return
            }
        }

        fun echo(context: Context, text: String): String {
            return text
        }


        /**
         * The message is returned unchanged whether or not a Toast is shown; a null context skips
         * the Toast, and a failure while showing it is printed and swallowed.
         */
        fun showToast(context: Context?, toEcho: String?): String? {
            if (toEcho != null) {
                if (context == null)
                    return toEcho

                try {
                    Toast.makeText(context, toEcho, Toast.LENGTH_SHORT).show()
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            return toEcho
        }

        /**
         * Returns msg even when error logging is off, so the call can wrap an expression.
         */
        fun logError(msg: String): String {
            if (errorLogging) {
                Log.e(tag, msg)
                writeToFile("$tag : $msg")
            }
            return msg
        }

        fun logDebug(msg: String): String {
            if (debugLogging) {
                Log.d(tag, msg)
                writeToFile("$tag : $msg")
            }
            return msg
        }

        val tag: String
            get() {
                // With classTagEnabled false every tag is the bare prefix; otherwise the caller's
                // fully qualified class name is appended, such as CCUNIQUE followed by
                // app.common.ImageLoader.
                if (!classTagEnabled) {
                    return "CCUNIQUE"
                } else {
                    // element 2 is the caller of the logging method
                    return "CCUNIQUE" + Exception().stackTrace[2].className
                }
            }

        /** The companion, for callers that reach it as Logger.instance */
        val instance: Companion
            get() = this

        /**
         * logDebug and logError under the names the callers use, inlined so that the caller stays
         * frame 2 for tag.
         */
        @Suppress("NOTHING_TO_INLINE")
        inline fun debug(msg: String): String = logDebug(msg)

        @Suppress("NOTHING_TO_INLINE")
        inline fun log(msg: String): String = logDebug(msg)

        @Suppress("NOTHING_TO_INLINE")
        inline fun d(msg: String): String = logDebug(msg)

        /**
         * context is ignored; only msg reaches logError.
         */
        @Suppress("NOTHING_TO_INLINE", "UNUSED_PARAMETER")
        inline fun error(context: Context?, msg: String): String = logError(msg)

        /** showToast under the names the callers use */
        fun toast(context: Context?, msg: String?): String? = showToast(context, msg)

        fun showMessage(context: Context?, msg: String?): String? = showToast(context, msg)

        /**
         * Each level includes all levels with smaller numbers, as setLogLevel applies them.
         */
        object LogLevel {
            val ERROR_LEVEL = 0
            val WARN_LEVEL = 1
            val INFO_LEVEL = 2
            val DEBUG_LEVEL = 3
            val VERBOSE_LEVEL = 4
            val OFF_LEVEL = 5
        }
    }


}

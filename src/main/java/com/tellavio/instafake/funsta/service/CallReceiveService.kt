/*
 * A bound service that hands out a CallRingBinder, which a client uses to start and stop an
 * incoming-call alert. The binder picks ringtone or vibration from the current ringer mode. It
 * keeps the ringtone going by checking on the main looper every 3 seconds. The vibration and the
 * checking loop continue until stopAlert runs. onUnbind only drops the service's reference to the
 * binder and stops nothing.
 */
package com.tellavio.instafake.funsta.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import app.common.Logger

class CallReceiveService : Service() {

    /**
     * The binder is created in onCreate and set to null in onUnbind. onBind returns whatever is
     * held at that moment.
     */
    private var ringBinder: CallRingBinder? = null
    override fun onBind(intent: Intent): IBinder? {
        return ringBinder
    }

    override fun onCreate() {
        super.onCreate()
        ringBinder = CallRingBinder(applicationContext)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.logDebug("CallReceiveService onDestroy")
    }

    override fun onUnbind(intent: Intent): Boolean {
        ringBinder = null
        Logger.logDebug("CallReceiveService onUnbind")
        return super.onUnbind(intent)
    }

    class CallRingBinder(private val context: Context) : Binder() {

        /**
         * These hold the active alert so that stopAlert can end it.
         */
        private var ringtone: Ringtone? = null
        private var vibrator: Vibrator? = null

        /**
         * Because the handler uses the main looper, the polling runnable runs on the main thread
         * whatever thread calls startAlert.
         */
        private val handler = Handler(Looper.getMainLooper())

        // Restarts the ringtone every 3 seconds if it has stopped playing
        private val ringtoneRunnable: Runnable = object : Runnable {
            override fun run() {
                if (ringtone != null && ringtone?.isPlaying != true) {
                    ringtone?.play()
                }
                // The runnable always posts itself again. Only the removal in stopAlert ends the
                // loop, and a null ringtone just skips the play.
                handler.postDelayed(this, 3000L)
            }
        }

        private fun startRingtone() {
            try {
                val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                ringtone = RingtoneManager.getRingtone(context, uri)
                ringtone?.play()
                // The first check comes 3 seconds after the initial play.
                handler.postDelayed(ringtoneRunnable, 3000L)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        private fun startVibration() {
            try {
                vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (vibrator != null && vibrator!!.hasVibrator()) {
                    // The pattern waits 0 ms, vibrates for 1000 ms, then pauses for 1000 ms. A
                    // repeat index of 0 loops the whole pattern until cancel is called.
                    val pattern = longArrayOf(0, 1000, 1000)

                    // VibrationEffect exists from API 26 onward. Older devices use the older
                    // overload with the same pattern and repeat index.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val vibrationEffect = VibrationEffect.createWaveform(pattern, 0)
                        vibrator?.vibrate(vibrationEffect)
                    } else {
                        vibrator?.vibrate(pattern, 0)
                    }
                }
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }

        }

        fun startAlert() {
            try {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Silent mode matches neither branch, so no alert starts.
                when (audioManager.ringerMode) {
                    AudioManager.RINGER_MODE_VIBRATE -> startVibration()
                    AudioManager.RINGER_MODE_NORMAL -> startRingtone()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure while reading the ringer mode or starting the ringtone falls back to
                // vibration.
                startVibration()
            }

        }

        fun stopAlert() {
            try {
                // The ringtone is stopped and cleared only if it is playing at this moment.
                if (ringtone?.isPlaying == true) {
                    ringtone?.stop()
                    ringtone = null
                }
                if (vibrator != null) {
                    vibrator?.cancel()
                    vibrator = null
                }
                handler.removeCallbacks(ringtoneRunnable)
                // Passing null also clears every other pending post on this binder's handler.
                handler.removeCallbacksAndMessages(null)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }

        }

    }

}

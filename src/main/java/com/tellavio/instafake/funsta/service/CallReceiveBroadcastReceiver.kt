/*
 * Reacts to an incoming call broadcast. If CallActivity does not report itself active, it starts
 * CallActivity with the broadcast's extras. Otherwise it only cancels the scheduled alarm named by
 * the SCHEDULE_CODE extra.
 */
package com.tellavio.instafake.funsta.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tellavio.instafake.funsta.CallActivity
import app.common.Logger
import repository.LiveRepository

class CallReceiveBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Logger.logDebug("CallReceiveBroadcastReceiver onReceive")
        val bundle = intent.extras
        // A broadcast without extras does nothing.
        if (bundle != null) {
            try {
                if (!CallActivity.isActive()) {
                    val callincomingIntent = Intent(context, CallActivity::class.java)
                    callincomingIntent.putExtras(bundle)
                    // NEW_TASK is required to start an activity from a receiver's context.
                    // CLEAR_TASK removes any activities already in that task first.
                    callincomingIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    context.startActivity(callincomingIntent)
                } else {
                    try {
                        if (intent.hasExtra("SCHEDULE_CODE")) {
                            // -1 stands for an absent or unusable code, so no cancel call is made
                            // with it.
                            val scheduleCode = intent.getIntExtra("SCHEDULE_CODE", -1)
                            if (scheduleCode != -1) {
                                LiveRepository.ScheduleAlarmManager.cancelAlarm(context, scheduleCode)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

/*
 * Lists the scheduled incoming calls from LiveRepository and shows an empty view when there are
 * none. observeSchedules gives a fresh list to the adapter, then passes each new value to the
 * adapter and notifies it. A long press on a row opens a menu whose delete item first cancels the
 * AlarmManager alarm and then removes the stored schedule.
 */
package com.tellavio.instafake.funsta

import adapters.ScheduleAdapter
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.tellavio.instafake.funsta.models.ReceiveCallSchedule
import com.tellavio.instafake.funsta.service.CallReceiveBroadcastReceiver
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import databinding.ReceiveCallScheduleBinding
import repository.LiveRepository

class ReceiveCallScheduleListActivity : AdActivity<ReceiveCallScheduleBinding>(), View.OnClickListener, View.OnLongClickListener {
    private var adapter: ScheduleAdapter? = null
    private lateinit var scheduleList: ArrayList<ReceiveCallSchedule>

    override fun createBinding(): ReceiveCallScheduleBinding {
        return ReceiveCallScheduleBinding.inflate(layoutInflater)
    }

    override fun onClick(v: View?) {
        when(v?.id) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupRecycler()
        observeSchedules()
    }

    private fun setupRecycler() {
        binding.recycler.setLayoutManager(
            WrapContentLinearLayoutManager(
                this.applicationContext
            )
        )
    }

    private fun observeSchedules() {
        scheduleList = ArrayList()
        // This activity is both the click and the long-click listener, and onLongClick offers the
        // deletion.
        adapter = ScheduleAdapter(scheduleList, this, this)
        binding.recycler.setAdapter(adapter)
        LiveRepository.ScheduleAlarmManager.schedules(this.applicationContext).observe(this, ReceiveCallScheduleObserver {
            // Only a non-null list reaches the adapter, while both null and an empty list show the
            // empty view.
            if (it != null && adapter != null) {
                adapter?.updateItems(it)
                refreshOnUiThread()
            }
            if (it == null || it.isEmpty()) {
                binding.emptyView.visibility = View.VISIBLE
            } else {
                binding.emptyView.visibility = View.GONE
            }
        })
    }

    private fun refreshOnUiThread() {
        if (adapter != null)
            // The notify runs straight after the list changes, so no layout pass sees the changed
            // list before the RecyclerView is told.
            notifyAdapterChanged()
    }

    private fun notifyAdapterChanged() {
        try {
            adapter?.notifyDataSetChanged()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onLongClick(view: View): Boolean {
        // Only views tagged with a ReceiveCallSchedule get the menu, and any other view goes
        // straight to false.
        if (view.tag is ReceiveCallSchedule) {
            val schedule: ReceiveCallSchedule = view.tag as ReceiveCallSchedule

            PopupMenu(this, view).apply {
                inflate(R.menu.menu_schedule)
                setOnMenuItemClickListener { item: MenuItem ->
                    return@setOnMenuItemClickListener when (item.itemId) {
                        R.id.menu_schedule_delete -> {
                            cancelAlarm(schedule)
                            // The stored schedule is found by its durationMillis value, and the
                            // listener returns false in every case.
                            LiveRepository.ScheduleAlarmManager.remove(this@ReceiveCallScheduleListActivity.applicationContext, schedule.durationMillis)
                            false
                        }
                        else -> false
                    }
                }
                show()
            }

        }
        // False leaves the long press unconsumed.
        return false
    }

    /**
     * AlarmManager.cancel only drops an alarm whose PendingIntent matches the one scheduled: same
     * receiver class and same request code, here repeatCount. Extras do not count in that match.
     * FLAG_UPDATE_CURRENT would only overwrite the extras of an existing broadcast, and
     * FLAG_IMMUTABLE gives the mutability flag that newer Android versions require.
     */
    private fun cancelAlarm(schedule: ReceiveCallSchedule) {
        (this.getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.let {
            val intent: Intent = Intent(this, CallReceiveBroadcastReceiver::class.java)
            val contactBundle: Bundle = Bundle()
            contactBundle.putLong("CONTACT_ID", schedule.endTime)
            contactBundle.putInt("SCHEDULE_CODE", schedule.repeatCount)
            intent.putExtras(contactBundle)
            it.cancel(
                PendingIntent.getBroadcast(
                    this.applicationContext,
                    schedule.repeatCount,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }
    }
}

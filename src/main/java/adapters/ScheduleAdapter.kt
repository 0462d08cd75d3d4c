/*
 * Holds a mutable schedule list that updateItems refills in place. onCreateViewHolder attaches the
 * same two listeners to each new row view. onBindViewHolder sets the row's tag to the schedule it
 * shows, which is how a listener learns which schedule was touched; rows are recycled, so the tag
 * is rewritten on every bind.
 */
package adapters

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.models.ReceiveCallSchedule
import java.util.Date

/**
 * Rows of scheduled incoming calls: caller, date and time, call type. Each row carries its
 * schedule as the view tag for the click and long-click listeners.
 */
class ScheduleAdapter(
    private val schedules: MutableList<ReceiveCallSchedule>,
    private val clickListener: View.OnClickListener?,
    private val longClickListener: View.OnLongClickListener?
) : RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder>() {

    class ScheduleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tvScheduleName)
        val date: TextView = itemView.findViewById(R.id.tvScheduleDate)
        val type: TextView = itemView.findViewById(R.id.tvScheduleType)
    }

    /** Replaces the rows; the caller notifies the adapter. */
    fun updateItems(items: List<ReceiveCallSchedule>) {
        schedules.clear()
        schedules.addAll(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_receive_call_schedule, parent, false)
        // Set once per view, not per bind; the shared listeners rely on the tag from
        // onBindViewHolder to know the row's current schedule.
        view.setOnClickListener(clickListener)
        view.setOnLongClickListener(longClickListener)
        return ScheduleViewHolder(view)
    }

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        val schedule = schedules[position]
        val context = holder.itemView.context
        // Falls back to the label when no owner name is set.
        holder.name.text = schedule.ownerName ?: schedule.label
        // startTime is taken as milliseconds since the epoch, which is what Date expects.
        val date = Date(schedule.startTime)
        // Both parts follow the device locale and its 12/24-hour setting, joined by one space.
        holder.date.text = DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date)
        // A schedule with no type gets an empty field, so a recycled row keeps no old type.
        holder.type.text = schedule.type?.name ?: ""
        holder.itemView.tag = schedule
    }

    override fun getItemCount(): Int = schedules.size
}

package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R
import layoutbinding.BindingBase

/**
 * Views of R.layout.receive_call_schedule: the list of scheduled calls and the text shown when
 * it is empty.
 */
class ReceiveCallScheduleBinding private constructor(private val rootView: View) : BindingBase {
    val recycler: RecyclerView = rootView.findViewById(R.id.recycler)
    val emptyView: View = rootView.findViewById(R.id.emptyView)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ReceiveCallScheduleBinding =
            ReceiveCallScheduleBinding(inflater.inflate(R.layout.receive_call_schedule, null, false))
    }
}

/*
 * Shows a pull-to-refresh list of generated user events and tracks follow toggles on them. Events
 * are held in a companion list that outlives the view, and the adapter is built directly over that
 * list. When the view is created, initViews wires the list, the reels observer and the refresh
 * listener; loadEvents then either generates 30 events off the main thread or redisplays the kept
 * ones and schedules more. New events go back to the main thread, are appended through the
 * adapter, and the list scrolls to the top.
 */
package com.tellavio.instafake.funsta.fragments

import app.adapters.UserEventAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import com.tellavio.library.play_bot.models.PlayUser
import com.tellavio.library.play_bot.models.PlayUserEvent
import app.common.ActivityNavigator
import app.repository.DataRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import fake.playbot.UserEventFactory
import java.util.LinkedHashMap

class EventsFragment : BaseContactFragment(2131558524), View.OnClickListener {

    /**
     * Keyed by view id; cleared in onDestroyView so a recreated view never gets views from the old
     * layout.
     */
    private val viewCache = LinkedHashMap<Int,View>()
    private var adapter: UserEventAdapter? = null
    private val handler = Handler(Looper.getMainLooper())
    companion object{
        // Shared by every instance of this fragment, so events survive leaving and returning to
        // the screen.
        private val events=ArrayList<PlayUserEvent>()
    }

    // Looks up a view of this fragment's layout once and keeps it until the view is destroyed
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T? {
        var found = viewCache[id]
        if (found == null) {
            found = getView()?.findViewById<View>(id) ?: return null
            viewCache[id] = found
        }
        return found as T
    }

    private fun scheduleLoad(delay: Long) {
        // Cancelling first leaves at most one pending load, so repeated pulls within the delay
        // restart the wait instead of stacking loads.
        cancelScheduledLoad()
        try { handler.postDelayed(loadMoreTask, delay) } catch (e: Exception) {}
    }


    private fun cancelScheduledLoad() {
        try {
            handler.removeCallbacks(loadMoreTask)
            // Clears every callback and message on this handler, not only loadMoreTask.
            handler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {}
    }
    private val loadMoreTask = Runnable {
        // Adds a random batch of one to six events.
        loadMoreEvents(1,6)
    }
    private fun initViews() {
        findCachedView<SwipeRefreshLayout>(R.id.swipeRefresh)!!.isRefreshing = true
        findCachedView<RecyclerView>(R.id.rvInboxEvent)!!.apply {
            layoutManager = WrapContentLinearLayoutManager(context).apply {
                stackFromEnd = true
            }
            this@EventsFragment.adapter = UserEventAdapter(events, context, this@EventsFragment)
            adapter = this@EventsFragment.adapter
        }
        // Tied to viewLifecycleOwner, so updates stop with the view; only entries with currentUser
        // set are kept, and mapNotNull drops those without an entity.
        DataRepository.ReelsRepository.getReels(context)?.observe(viewLifecycleOwner) { loaded ->
            adapter?.reels?.run { clear(); addAll(loaded.filter { it.currentUser }.mapNotNull { it.entity }) }
            adapter?.notifyDataSetChanged()
        }
        findCachedView<SwipeRefreshLayout>(R.id.swipeRefresh)!!.setOnRefreshListener {
            scheduleLoad(1000)
        }
    }

    private fun loadEvents() {

        // Empty only on the first showing in the process, because the list is never cleared here.
        if (events.isEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
               loadRandomEvents(30)
            }
        } else {
            // The adapter is built over the kept list itself, so the kept events show once as they are.
            adapter?.notifyDataSetChanged()
            try { findCachedView<RecyclerView>(R.id.rvInboxEvent)?.scrollToPosition(0) } catch (e: Exception) {}
            scheduleLoad(1000)
        }
    }
    private fun loadMoreEvents(minRandom: Int, maxRandom: Int) {
        // The range is inclusive, so (1..6).random() gives any of 1 to 6.
        val count = (minRandom..maxRandom).random()
        CoroutineScope(Dispatchers.IO).launch {
            loadRandomEvents(count)
        }
    }

    private suspend fun loadRandomEvents(count: Int){
        val newEvents = UserEventFactory.createEvents(count)
        // Adapter and view updates must happen on the main thread, while event creation runs on
        // IO.
        withContext(Dispatchers.Main){
            adapter?.addEvents(newEvents)
            try {
                adapter?.notifyDataSetChanged()
                // Posting defers the scroll until the RecyclerView has processed the data change.
                findCachedView<RecyclerView>(R.id.rvInboxEvent)!!.post { scrollToTop(this@EventsFragment) }

            } catch (e: Exception) {
                try { adapter?.notifyDataSetChanged()
                    findCachedView<RecyclerView>(R.id.rvInboxEvent)!!.smoothScrollToPosition(0)
                } catch (ignored: Exception) {}
            }
            // The coroutine is not bound to the fragment's lifecycle, so it may finish after the
            // fragment is detached; isAdded guards the view lookup.
            if (isAdded) findCachedView<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = false
        }
    }
    private fun scrollToTop(fragment: EventsFragment) {
        try { fragment.findCachedView<RecyclerView>(R.id.rvInboxEvent)?.smoothScrollToPosition(0) } catch (e: Exception) {}
    }

    override fun onClick(view: View?) {
        if (view == null) return
        when (view.id) {

            R.id.llUserProfile -> (view.tag as? PlayUser)?.let { ActivityNavigator.openProfile(activity, null, it) }
            R.id.tvFollow -> {
                val user = view.tag as? PlayUser
                // The row's adapter position is carried in a view tag next to the user.
                val pos = view.getTag(com.github.appintro.R.id.position) as? Int
                if (user != null && pos != null) {
                    user.apply {
                        this.areYouFollowing = !this.areYouFollowing
                    }
                    // Only notifies for a position inside the adapter's current range.
                    if (pos >= 0 && pos < (adapter?.itemCount ?: 0)) {
                        adapter?.run {
                            notifyItemChanged(pos)
                        }
                    }
                }
            }
        }
    }
    override fun onDestroyView() {
        // Cancelling before teardown keeps a delayed load from running against a destroyed view.
        cancelScheduledLoad()
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        loadEvents()
    }
}

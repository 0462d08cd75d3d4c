/*
 * Shows a list of generated users in a RecyclerView and handles taps on its rows. onViewCreated
 * builds the adapter first, then starts a background coroutine that generates users and hands them
 * to the main thread to append to that adapter. onDestroyView cancels that coroutine. Each row
 * view carries its PlayUser as the view tag, and follow buttons also carry their adapter position
 * under R.id.position, which onClick reads back.
 */
package com.tellavio.instafake.funsta.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapters.UserListAdapter2
import app.common.ActivityNavigator
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import com.tellavio.library.play_bot.models.PlayUser
import fake.playbot.FakeUserGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowersFragment : BaseContactFragment(R.layout.app_fragment_users), View.OnClickListener {

    /**
     * Created in setupRecyclerView, so it is null before the view exists; while null, clicks and
     * refreshes do nothing.
     */
    private var adapter: UserListAdapter2? = null
    /**
     * Kept so onDestroyView can cancel a load that is still running.
     */
    private var loadJob: Job? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvRemove -> {
                val user = v?.tag as? PlayUser
                if (user != null) {
                    adapter?.removeUser(user)
                }
            }

            R.id.tvFollow -> {
                val user = v?.tag as? PlayUser
                val position = v?.getTag(R.id.position) as? Int
                // Following here only turns on: a user who is already followed is left as is, and
                // no redraw is requested.
                if (user != null && position != null && !user.areYouFollowing) {
                    user.areYouFollowing = true
                    // Elvis binds tighter than <, so a missing adapter counts as 0 items and the
                    // redraw is skipped. For example, position 5 with 3 items is ignored.
                    if (position >= 0 && position < adapter?.itemCount ?: 0)
                        adapter?.notifyItemChanged(position)
                }
            }

            R.id.userNameLayout -> {
                (v?.tag as? PlayUser)?.let {
                    ActivityNavigator.openProfile(activity, null, it)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // This scope is created on the spot and not tied to the fragment's lifecycle, so its Job
        // is stored here for cancellation.
        loadJob = CoroutineScope(Dispatchers.IO).launch {
            loadRandomUsers(30)
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvUsers)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(recyclerView.context)
        adapter = UserListAdapter2(false, this)
        recyclerView.adapter = adapter
    }

    private suspend fun loadRandomUsers(maxId: Int) {
        val fakeUsers = FakeUserGenerator.generateUsers(maxId)
        // The view lookup and the adapter change must run on the main thread, so the generated
        // list is handed over here.
        withContext(Dispatchers.Main) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvUsers)
            // post defers the refresh to a later main-thread message instead of running it inside
            // this coroutine.
            recyclerView.post {
                refreshAdapter(fakeUsers)
            }
        }
    }

    private fun refreshAdapter(fakeUsers: List<PlayUser>) {
        try {
            adapter?.run {
                addUsers(fakeUsers)
                // The whole list is redrawn after the new users are appended.
                notifyDataSetChanged()
            }
        } catch (_: Exception) {
        }
    }

    override fun onDestroyView() {
        // Cancelling before super lets a load that has not yet reached withContext stop there,
        // instead of calling requireView after the view is gone.
        loadJob?.cancel()
        loadJob = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): FollowersFragment {
            return FollowersFragment()
        }
    }
}

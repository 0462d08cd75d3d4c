/*
 * Shows the users being followed in a RecyclerView, where each follow button toggles its user's
 * following flag. newInstance can store a user id in the arguments, and setupRecyclerView reads it
 * back while creating the adapter. onViewCreated then starts a background coroutine that generates
 * users and posts them to the main thread to append to the adapter. onDestroyView cancels that
 * load. Rows pass their PlayUser and their position to onClick through view tags.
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

class FollowingsFragment : BaseContactFragment(R.layout.app_fragment_users), View.OnClickListener {

    /**
     * Null until setupRecyclerView runs, so earlier clicks or refreshes have no effect.
     */
    private var adapter: UserListAdapter2? = null
    /**
     * Held so onDestroyView can cancel the generation coroutine.
     */
    private var loadJob: Job? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.userNameLayout -> {
                (v?.tag as? PlayUser)?.let {
                    ActivityNavigator.openProfile(activity, null, it)
                }
            }

            R.id.tvFollow -> {
                val user = v?.tag as? PlayUser
                val position = v?.getTag(R.id.position) as? Int
                if (user != null && position != null) {
                    // Unlike the followers list, a tap here flips the flag in both directions, so
                    // a second tap unfollows the user.
                    user.areYouFollowing = !user.areYouFollowing
                    // With no adapter, itemCount falls back to 0 and every position fails the
                    // check, so nothing is redrawn.
                    if (position >= 0 && position < adapter?.itemCount ?: 0)
                        adapter?.notifyItemChanged(position)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // The IO scope is independent of the view, which is why the returned Job is kept.
        loadJob = CoroutineScope(Dispatchers.IO).launch {
            loadRandomUsers(30)
        }
    }

    private fun setupRecyclerView() {
        // Without arguments this is null. With arguments, the value is the id that newInstance
        // stored.
        val userId = arguments?.getLong("USER_ID")
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvUsers)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(recyclerView.context)
        // The first argument is true here and false in the followers screen; the adapter decides
        // what it changes.
        adapter = UserListAdapter2(true, this)
        recyclerView.adapter = adapter
    }

    private suspend fun loadRandomUsers(maxId: Int) {
        val fakeUsers = FakeUserGenerator.generateUsers(maxId)
        // Generation happens on IO, but the view and the adapter may only be touched on the main
        // thread.
        withContext(Dispatchers.Main) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvUsers)
            recyclerView.post {
                refreshAdapter(fakeUsers)
            }
        }
    }

    private fun refreshAdapter(fakeUsers: List<PlayUser>) {
        try {
            adapter?.run {
                addUsers(fakeUsers)
                // A full refresh follows the append, because no positions are tracked for the new
                // users.
                notifyDataSetChanged()
            }
        } catch (_: Exception) {
        }
    }

    override fun onDestroyView() {
        // Cancelling first stops a load that is still generating from reaching requireView after
        // the view is destroyed.
        loadJob?.cancel()
        loadJob = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(userId: Long?): FollowingsFragment {
            return FollowingsFragment().apply {
                // A null id leaves arguments unset instead of storing a placeholder, so
                // setupRecyclerView then reads null.
                userId?.let {
                    val args = Bundle()
                    args.putLong("USER_ID", it)
                    this.arguments = args
                }
            }
        }
    }
}

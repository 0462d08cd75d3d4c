/*
 * Lists the users from FakeUserGenerator and lets the user delete them one at a time. loadUsers
 * fetches the users on an IO coroutine and switches to Main to refill the list that backs
 * UserAdapter. Each delete removes the user from the generator and from the list. The scope is
 * cancelled in onDestroy, so late results are dropped.
 */
package com.tellavio.instafake.funsta

import app.adapters.UserAdapter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import automation.AutomationSettings
import com.tellavio.library.play_bot.models.PlayUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import fake.playbot.FakeUserGenerator

class BotUserListActivity : AdBannerActivity() {

    /**
     * This is the same list instance the adapter reads. It is refilled in place on the main thread
     * only.
     */
    private val users = ArrayList<PlayUser>()
    private var userAdapter: UserAdapter? = null
    private val loadScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setReloadOnResume(true)
        setContentView(R.layout.activity_bot_user_list)

        setupViews()
        loadUsers()
    }

    private fun setupViews() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = getString(R.string.bot_users)

        val rvUsers = findViewById<RecyclerView>(R.id.rvUsers)
        rvUsers.layoutManager = LinearLayoutManager(this)
        userAdapter = UserAdapter(users, this)
        rvUsers.adapter = userAdapter

        val swipeRefresh = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipeRefresh.setOnRefreshListener {
            // The spinner is cleared right away, before the reload starts.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            loadUsers()
        }
    }

    private suspend fun loadBotUsers() {
        val users = FakeUserGenerator.getUsers()
        // Results come back to Main because updateUsers changes adapter data.
        withContext(Dispatchers.Main) {
            updateUsers(users)
        }
    }

    private fun loadUsers() {
        // Each call starts a new load without cancelling older ones.
        loadScope.launch {
            loadBotUsers()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadScope.cancel()
    }

    private fun updateUsers(newUsers: List<PlayUser>) {
        users.clear()
        users.addAll(newUsers)
        userAdapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fabRefresh -> {}

            R.id.ivDelete -> {
                try {
                    // A tag that is absent or not a PlayUser makes the tap a no-op.
                    val user: PlayUser? = v.tag as? PlayUser
                    user?.let {
                        FakeUserGenerator.removeUser(applicationContext, it)

                        users.remove(it)
                        userAdapter?.notifyDataSetChanged()
                        // Fewer than 10 users left sets the need-users flag. For example, deleting
                        // one of 10 leaves 9, so the flag is set.
                        if (users.size < 10) {
                            AutomationSettings.setNeedUsers(true)
                        }
                    }
                } catch (e: Exception) {
                }
            }

        }
    }
}

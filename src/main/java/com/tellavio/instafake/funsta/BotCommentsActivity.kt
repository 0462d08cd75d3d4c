/*
 * Shows the comments held by CommentCatalog and lets the user delete them. A radio choice picks
 * live comments or post comments. loadUsers reads that choice on the main thread, then fetches the
 * list on an IO coroutine. It then switches to Main, where updateComments refills the list that
 * the adapter draws from. When the screen closes, pending loads are cancelled, then PlayBot is
 * enabled and reset.
 */
package com.tellavio.instafake.funsta

import app.adapters.CommentAdapter
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import config.BotConfig
import com.tellavio.library.play_bot.models.PlayUserComment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import fake.playbot.CommentCatalog
import fake.playbot.PlayBot

class BotCommentsActivity : AdBannerActivity() {

    /**
     * This list is the same instance handed to CommentAdapter, so it is changed in place and never
     * reassigned. Changes happen only on the main thread.
     */
    private val comments = ArrayList<PlayUserComment>()
    private var commentAdapter: CommentAdapter? = null
    /**
     * With a SupervisorJob, one failed load does not cancel the scope, so later loads can still
     * run.
     */
    private val loadScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setReloadOnResume(true)
        setContentView(R.layout.activity_bot_comments)

        PlayBot.configure(BotConfig(1000L, 5000L))

        setupViews()

        loadUsers()
    }

    private fun setupViews() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = getString(R.string.action_bot_comments)

        val rvComments = findViewById<RecyclerView>(R.id.rvComments)
        rvComments.layoutManager = LinearLayoutManager(this)
        commentAdapter = CommentAdapter(comments, this)
        rvComments.adapter = commentAdapter

        val rbPostComment: RadioButton = findViewById(R.id.rbPostComment)
        // The listener ignores the new checked state. It fires when a button is checked and also
        // when it is unchecked, and each time it reloads.
        rbPostComment.setOnCheckedChangeListener { _, _ -> loadUsers() }

        val rbLiveComment: RadioButton = findViewById(R.id.rbLiveComment)
        rbLiveComment.setOnCheckedChangeListener { _, _ -> loadUsers() }

        val swipeRefresh = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipeRefresh.setOnRefreshListener {
            // The refresh spinner is cleared at once instead of waiting for the load to finish.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            loadUsers()
        }
    }

    private suspend fun loadBotComments() {
        val comments = CommentCatalog.getUserComments()
        // The list is fetched on IO but handed to updateComments on Main, because that method
        // touches the adapter.
        withContext(Dispatchers.Main) {
            updateComments(comments)
        }
    }

    private suspend fun loadBotLiveComments() {
        val comments = CommentCatalog.getLiveUserComments()
        withContext(Dispatchers.Main) {
            updateComments(comments)
        }
    }

    private fun loadUsers() {
        val rbLiveComment: RadioButton = findViewById(R.id.rbLiveComment)
        // The comment type is read here on the main thread, before launching, so the IO coroutine
        // never reads the view.
        val commentType = if (rbLiveComment.isChecked) {PlayUserComment.CommentType.LIVE_COMMENT}
        else {PlayUserComment.CommentType.COMMENT}
        // Earlier loads are not cancelled. If several run at once, whichever finishes last sets
        // the list.
        loadScope.launch {
            when (commentType) {
                PlayUserComment.CommentType.LIVE_COMMENT -> loadBotLiveComments()
                else -> loadBotComments()
            }
        }
    }

    private fun updateComments(newComments: List<PlayUserComment>) {
        comments.clear()
        comments.addAll(newComments)
        commentAdapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fabRefresh -> {}

            R.id.ivDelete -> {
                try {
                    // A missing tag or one of another type yields null, so the tap does nothing.
                    // Any exception from removal is silently dropped.
                    val comment: PlayUserComment? = v.tag as? PlayUserComment
                    comment?.let {
                        CommentCatalog.removeComment(applicationContext, it)
                        comments.remove(it)
                        commentAdapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops pending loads from posting results to a destroyed activity.
        loadScope.cancel()

        PlayBot.setEnabled(true)
        PlayBot.reset()
    }
}

/*
 * Displays the user live entries supplied by LiveRepository in a RecyclerView and reacts to taps
 * on rows and on two toolbar icons. onCreate reads the tutorial flag, wires the toolbar and
 * adapter, then subscribes to the repository's observable list. Each emission replaces the
 * contents of liveList, which the adapter holds by reference, and schedules a full refresh. The
 * second toolbar icon is visible only while some entry has live set, and a one-off hint is
 * anchored to it while the tutorial flag is still unset. Tapping a row's media view either flips
 * that entry's live flag through the repository or opens its live room.
 */
package com.tellavio.instafake.funsta

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.tellavio.instafake.funsta.models.UserLive
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import adapters.UserLiveAdapter
import databinding.ToolbarBinding
import databinding.UserLiveListBinding
import ads.TapTargetHelper
import ads.GeneralPreferences
import repository.LiveRepository
import helpers.MediaPickerHelper

class UserLiveListActivity : AdActivity<UserLiveListBinding>(), View.OnClickListener, UserLiveAdapter.UserLiveActionListener {

    private lateinit var toolBarBinding: ToolbarBinding
    private var adapter: UserLiveAdapter? = null
    /**
     * The adapter holds this list by reference, and only handleLiveList changes its contents, so
     * the adapter must be notified after each refill.
     */
    private val liveList: MutableList<UserLive> = ArrayList()
    private var showTutorial = false

    override fun createBinding() = UserLiveListBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAdsPending(true)
        toolBarBinding = binding.toolBar
        val prefsHelper = GeneralPreferences.getInstance()
        // Stays true until "TutWatchLive" is stored, which happens right after the hint is first
        // shown.
        showTutorial = !prefsHelper.isClassFlagSet(applicationContext, "TutWatchLive")
        setupToolbar()
        observeLiveList()
    }

    private fun setupToolbar() {
        toolBarBinding.tvToolbarTitle.text = getString(R.string.live_list)
        binding.recyclerView.layoutManager = WrapContentLinearLayoutManager(this)
        // The adapter and this activity share liveList, and the activity receives row taps through
        // onItemAction.
        adapter = UserLiveAdapter(liveList, this)
        binding.recyclerView.adapter = adapter

        toolBarBinding.ivToolbarIcon1.setImageResource(R.drawable.ic_arrow_back)
        toolBarBinding.rlToolbarIcon1.setOnClickListener(this)
        toolBarBinding.rlToolbarIcon1.visibility = View.VISIBLE

        toolBarBinding.ivToolbarIcon2.setImageResource(R.drawable.ic_call_active)
        toolBarBinding.rlToolbarIcon2.setOnClickListener(this)
        toolBarBinding.rlToolbarIcon2.visibility = View.GONE
    }

    private fun observeLiveList() {
        LiveRepository.getUserLiveList(applicationContext).observe(this, Observer { list: List<UserLive>? ->
            handleLiveList(list)
        })
    }

    private fun handleLiveList(list: List<UserLive>?) {
        // The list is cleared and refilled under its own lock, so the adapter's list is never left
        // half-replaced by a concurrent update.
        synchronized(liveList) {
            liveList.clear()
            if (list != null) {
                liveList.addAll(list)
                postNotifyDataSetChanged()
            }
            // For example, entries with live flags false, true, false make the icon visible, while
            // an empty list hides it.
            toolBarBinding.rlToolbarIcon2.visibility = if (list!!.any { it.live }) View.VISIBLE else View.GONE
            // The watch-live hint is shown only once, the first time the icon becomes visible
            if (toolBarBinding.rlToolbarIcon2.visibility == View.VISIBLE && showTutorial) {
                showTutorialPopup()
                val prefsHelper = GeneralPreferences.getInstance()
                prefsHelper.setClassFlag(applicationContext, "TutWatchLive", true)
                showTutorial = false
            }
        }
    }

    /**
     * The notify is posted to the RecyclerView's queue, so it runs after any layout pass already
     * in progress instead of during it.
     */
    private fun postNotifyDataSetChanged() {
        runOnUiThread {
            binding.recyclerView.post {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun postItemChanged(position: Int) {
        runOnUiThread {
            binding.recyclerView.post {
                notifyItemChangedNow(position)
            }
        }
    }

    private fun notifyItemChangedNow(position: Int) {
        try {
            // Stale positions are dropped; for example, position 5 with 3 items returns without
            // notifying.
            if (position < 0 || position >= (adapter?.itemCount ?: 0)) return
            adapter?.notifyItemChanged(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View?) {
        val id = view?.id
        if (id == R.id.rlToolbarIcon1) {
            MediaPickerHelper.pickMediaDefault(this, null, null)
        } else if (id == R.id.rlToolbarIcon2) {
            MediaPickerHelper.pickMedia(this)
        }
    }

    override fun onItemAction(view: View?, position: Int, item: UserLive?) {
        val id = view?.id
        when (id) {
            R.id.contentLayout -> {
                // A tap on the row body always opens the room, whatever the entry's live state.
                item?.let { openLiveRoom(it) }
            }
            R.id.media -> {
                item?.let {
                    // Entries with a nonzero liveId get their flag flipped locally first, so the
                    // row can be redrawn once the repository reports completion. A liveId of 0
                    // opens the room instead.
                    if (it.liveId != 0L) {
                        it.live = !it.live
                        LiveRepository.LiveActions.updateLiveStatus(this, it.liveId, it.live, position, object : LiveRepository.LiveCallback {
                            override fun onComplete(value: Any?) {
                                onResult((value as Number).toInt())
                            }
                            fun onResult(updatedPosition: Int) {
                                if (!isFinishing) {
                                    postItemChanged(position)
                                }
                            }
                        })
                    } else {
                        openLiveRoom(it)
                    }
                }
            }
        }
    }

    private fun openLiveRoom(item: UserLive) {
        // A missing contact is passed as contact id 0.
        MediaPickerHelper.openLiveContact(this, item.liveId, item.contact?.contactId ?: 0L, null)
    }

    private fun showTutorialPopup() {
        try {
            val popupHelper = TapTargetHelper.getInstance()
            // The hint is anchored to the second toolbar icon, and any exception from the helper
            // is printed and ignored.
            popupHelper.show(this, toolBarBinding.rlToolbarIcon2, getString(R.string.click_to_watch_live), "", true, true, false, 30, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object
}

/*
 * Shows the live items from LiveRepository in a two-column grid that refreshes whenever the
 * repository data changes. onCreate builds the recycler first and then subscribes. The observer
 * clears and refills liveItems, the same list the adapter holds, and then notifies the adapter.
 * Tapping an item opens its live.
 */
package com.tellavio.instafake.funsta

import adapters.LiveAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.models.LiveItem
import app.common.AppUtils
import com.tellavio.instafake.funsta.utils.WrapContentGridLayoutManager
import databinding.LiveNowBinding
import databinding.ToolbarBinding
import helpers.MediaPickerHelper
import repository.LiveRepository

class LiveNowActivity : AdActivity<LiveNowBinding>(), LiveAdapter.ItemClickListener {
    private lateinit var adapter: LiveAdapter
    private val liveItems: MutableList<LiveItem> = ArrayList()
    private lateinit var toolBar: ToolbarBinding

    override fun createBinding(): LiveNowBinding {
        return LiveNowBinding.inflate(layoutInflater)
    }

    override fun onItemClick(view: View?, position: Int, t: LiveItem?) {
        // A null item or entity passes a null id on to openLive.
        MediaPickerHelper.openLive(this, t?.liveEntity?.userLiveId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set at first before any Ops
        toolBar = binding.toolBar
        setupRecycler()
        observeLiveItems()
    }

    private fun setupRecycler() {
        toolBar.title.setText(getString(R.string.live_now))

        binding.recycler.layoutManager =
            object :  WrapContentGridLayoutManager(this, 2) {
                override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                    // Each item's height is forced to 45% of the screen width before the check, so
                    // a 1080 px wide screen gives 486 px rows, whatever the item layout asks for.
                    lp?.height = (AppUtils.getScreenWidth() * 0.45f).toInt()
                    return super.checkLayoutParams(lp)
                }
            }
        // The adapter keeps this list, so later data arrives by changing liveItems and notifying,
        // not by a new adapter.
        adapter = LiveAdapter(liveItems, this)
        binding.recycler.adapter = adapter
    }

    private fun observeLiveItems() {
        LiveRepository.LiveActions.liveItems(applicationContext).observe(this, LiveNowObserver {
            liveItems.clear()
            // A null or empty value leaves the list cleared, so the grid shows nothing.
            it?.let { if(it.isNotEmpty()) liveItems.addAll(it) }
            refreshAdapter()
        })
    }

    private fun refreshAdapter() {
        try {
            runOnUiThread {
                // The notify runs straight after the list changes, so no layout pass sees the
                // changed list before the RecyclerView is told.
                adapter.notifyDataSetChanged()
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }
}

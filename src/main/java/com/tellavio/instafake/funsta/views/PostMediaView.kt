/*
 * A media carousel that inflates a layout with a ViewPager2, a page indicator, a volume icon and a
 * profile icon, and feeds PostMediaEntity items to a PostMediaAdapter. setData loads the items.
 * The page-change callback updates the indicator and volume icon and, from the second selection
 * on, hands the selected page's view holder to the listener through bindItemAt. onMeasure sets the
 * height to the width times a ratio that setHeightRatio clamps and also passes to the adapter.
 */
package com.tellavio.instafake.funsta.views

import adapters.PostMediaAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.PostEntity
import com.tellavio.instafake.funsta.room.entities.PostMediaEntity

class PostMediaView(context: Context?, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    interface PostMediaViewListener {
        fun onVolumeClick(view: ImageView)
        fun onMediaClick(view: PostMediaView, vh: PostMediaAdapter.ViewHolder, item: PostMediaEntity, position: Int)
    }

    companion object

    private lateinit var vpPager: ViewPager2
    private lateinit var tvIndicator: TextView
    lateinit var ivVolume: ImageView
    lateinit var ivProfile: ImageView

    private var defaultSize = 100
    /**
     * The first onPageSelected call only updates the indicator and volume icon; every later call
     * also calls bindItemAt.
     */
    private var pendingInitialPage = true
    private var heightRatio = 1f
    private lateinit var adapter: PostMediaAdapter

    var postMediaViewListener: PostMediaViewListener? = null

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context)
            .inflate(R.layout.view_multiple_media, this, true)

        vpPager = findViewById(R.id.vpPager)
        tvIndicator = findViewById(R.id.tvIndicator)
        ivVolume = findViewById(R.id.ivVolume)
        ivProfile = findViewById(R.id.ivProfile)

        adapter = PostMediaAdapter()
        vpPager.adapter = adapter
        vpPager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // On the second of three items the indicator reads 2/3.
                tvIndicator.text = "${position + 1}/${adapter.itemCount}"
                val item = adapter.getItem(position)
                // The volume icon is shown only for video items.
                ivVolume.visibility = if (item.postMediaType == PostEntity.PostMediaType.VIDEO) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                if (!pendingInitialPage) {
                    bindItemAt(position)
                }
                pendingInitialPage = false
            }
        })

        ivVolume.setOnClickListener {
            postMediaViewListener?.onVolumeClick(ivVolume)
        }
    }

    private fun bindItemAt(position: Int) {
        // The pager's first child is expected to be a RecyclerView. If it is not, or no holder
        // exists yet for that position, the listener is not called.
        val child = vpPager[0]
        val rv = child as? RecyclerView ?: return
        val vh = rv.findViewHolderForAdapterPosition(position) as? PostMediaAdapter.ViewHolder ?: return
        val item = adapter.getItem(position)
        postMediaViewListener?.onMediaClick(this, vh, item, position)
    }

    /**
     * Re-reports the current page to the listener, with the same early returns as bindItemAt.
     */
    fun rebindCurrentItem() {
        bindItemAt(vpPager.currentItem)
    }

    fun setProfileVisible(visible: Boolean) {
        ivProfile.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setVolumeVisible(visible: Boolean) {
        ivVolume.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val contentWidth = measuredWidth
        if (contentWidth > 0) {
            // Height follows width: a width of 1080 with ratio 1.25 measures 1080 by 1350. A zero
            // width keeps the size from super.
            val contentHeight = (contentWidth * heightRatio).toInt()
            val finalWidth = contentWidth
            val finalHeight = contentHeight
            setMeasuredDimension(finalWidth, finalHeight)
        }
    }

    fun setData(postMediaList: List<PostMediaEntity>) {
        // The indicator appears only for more than one item, so an empty or single-item list hides
        // it.
        tvIndicator.visibility = if (postMediaList.size > 1) View.VISIBLE else View.GONE
        adapter.setItems(postMediaList)
        adapter.notifyDataSetChanged()
    }

    fun setHeightRatio(ratio: Float) {
        // Ratios above 1.3 are capped at 1.3, and negative ratios become 1. For example, 1.8
        // becomes 1.3, -0.5 becomes 1, and 0 stays 0, which gives zero height.
        heightRatio = if (ratio > 1.3f) {
            1.3f
        } else if (ratio < 0) {
            1f
        } else {
            ratio
        }
        adapter.setHeightRatio(heightRatio)
        // Needed so onMeasure runs again with the new ratio.
        requestLayout()
        invalidate()
    }
}

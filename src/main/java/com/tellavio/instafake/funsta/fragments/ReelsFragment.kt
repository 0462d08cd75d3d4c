/*
 * Shows the stored reels in a ViewPager2 whose adapter shares the fragment's reels list. Each
 * emission from the reels LiveData refills that list, shows or hides the create-post prompt, shows
 * one of two alerts depending on the flags and requests a redraw. Buttons pressed in the no-reels
 * alert come back through onButtonClicked. The public methods pass playback calls to the adapter,
 * so they may only run after setupPager has set the lateinit adapter; onDestroyView releases it.
 */
package com.tellavio.instafake.funsta.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.tellavio.instafake.funsta.BaseActivity
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.dialogs.MessageDialog2
import com.tellavio.instafake.funsta.models.Reels
import ads.FeatureFlags
import app.adapters.ReelsPagerAdapter
import app.common.ActivityNavigator
import app.repository.DataRepository

class ReelsFragment : BaseContactFragment(R.layout.fragment_reels), View.OnClickListener, MessageDialog2.ButtonListener {
    /**
     * Set in setupPager; any earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var reelsPagerAdapter: ReelsPagerAdapter

    /**
     * Shared by reference with the adapter; the observer clears and refills it in place.
     */
    private val reels: MutableList<Reels> = ArrayList()

    /**
     * The notify is moved to the UI thread and then posted on the pager, so it runs after any
     * pending work there. Failures at both levels are ignored, and nothing happens without an
     * activity.
     */
    private fun notifyAdapterChanged() {
        try {
            activity?.runOnUiThread {
                requireView().findViewById<ViewPager2>(R.id.vpReels).post {
                    try {
                        reelsPagerAdapter.notifyDataSetChanged()
                    } catch (ignored: Exception) {
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Request code 101 is the value onButtonClicked checks, and passing this fragment as listener
     * sends the dialog's buttons there. Nothing is shown if the activity is not a BaseActivity.
     */
    private fun showNoReelsAlert() {
        if (FeatureFlags.isHomeScreenPending) {
            activity?.runOnUiThread {
                val baseActivity = activity as? BaseActivity ?: return@runOnUiThread
                baseActivity.showAlertDialog(101, getString(R.string.reels), getString(R.string.no_reels_alert), getString(R.string.create_post), getString(R.string.cancel), getString(R.string.never_show), R.drawable.ic_reels, this@ReelsFragment)
            }
        }
    }

    /**
     * The dialog gets no listener; the flag is marked seen as soon as the dialog is requested.
     */
    private fun showEditAlertIfNeeded() {
        if (FeatureFlags.isEditPostPending()) {
            activity?.runOnUiThread {
                (activity as? BaseActivity)?.showAlertDialog(101, getString(R.string.reels), getString(R.string.edit_post_alert), getString(R.string.ok), null, null, R.drawable.ic_reels, null)
                FeatureFlags.markEditPostSeen()
            }
        }
    }

    /**
     * An offscreenPageLimit of 1 keeps one page built on each side of the current page.
     */
    private fun setupPager() {
        reelsPagerAdapter = ReelsPagerAdapter(requireContext(), this, reels)
        requireView().findViewById<ViewPager2>(R.id.vpReels).adapter = reelsPagerAdapter
        requireView().findViewById<ViewPager2>(R.id.vpReels).offscreenPageLimit = 1
        requireView().findViewById<ViewPager2>(R.id.vpReels).registerOnPageChangeCallback(PageChangeListener())
        requireView().findViewById<ImageView>(R.id.ivCamera).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCreatePost).setOnClickListener(this)
    }

    /**
     * If getReels returns null, nothing is observed. A null or empty result shows the prompt and
     * the no-reels alert. Otherwise the prompt is hidden, and the edit alert and a storage
     * permission request follow. The adapter is notified in both cases, so an emptied list also
     * clears its pages.
     */
    private fun observeReels() {
        DataRepository.ReelsRepository.getReels(context?.applicationContext)?.observe(viewLifecycleOwner) { loadedReels ->
            reels.clear()
            if (loadedReels.isNullOrEmpty()) {
                showNoReelsAlert()
                requireView().findViewById<TextView>(R.id.tvCreatePost).visibility = View.VISIBLE
            } else {
                reels.addAll(loadedReels)
                requireView().findViewById<TextView>(R.id.tvCreatePost).visibility = View.GONE
                showEditAlertIfNeeded()
                requestStoragePermission()
            }
            notifyAdapterChanged()
        }
    }

    fun setPagerInputEnabled(enabled: Boolean) {
        requireView().findViewById<ViewPager2>(R.id.vpReels).isUserInputEnabled = !enabled
    }

    fun pauseVideos() {
        reelsPagerAdapter.pause()
    }

    fun hasPlayingVideo(): Boolean = reelsPagerAdapter.toggleMute()

    /**
     * Only request code 101 is handled: button 201 opens reel creation, 203 marks the home-screen
     * flag seen, and any other button does nothing.
     */
    override fun onButtonClicked(requestCode: Int, buttonId: Int) {
        if (requestCode == 101) {
            when (buttonId) {
                201 -> ActivityNavigator.openCreateReels(activity, null)
                203 -> FeatureFlags.markHomeScreenSeen()
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivCamera, R.id.tvCreatePost -> ActivityNavigator.openCreateReels(activity, null)
        }
    }

    /**
     * Releases the adapter after the view is torn down; this assumes setupPager already ran.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        reelsPagerAdapter.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPager()
        observeReels()
    }

    fun playReel(rlVideoContainer: ViewGroup, imagePreview: ImageView, ivVolume: ImageView, videoUrl: String?) {
        reelsPagerAdapter.playVideo(rlVideoContainer, imagePreview, ivVolume, videoUrl)
    }

    companion object {
        @JvmStatic
        fun onPageChanged(position: Int) {}
    }

    /**
     * Passes every selected position to the companion's onPageChanged, then calls super.
     */
    class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            onPageChanged(position)
            super.onPageSelected(position)
        }
    }
}

/*
 * Shows a vertical list of reels as ViewPager2 pages, one fragment per reel keyed by its reel id,
 * while one ExoPlayer and one player view are shared by every page. A page calls playVideo with
 * its container and thumbnail. The adapter then moves the player view into that container, loads
 * the video and plays it, and puts the thumbnail back on the page it left. The thumbnail is hidden
 * only once playback reaches the ready state. The mute flag lives in the companion, so every
 * adapter instance shares it, and release must be called at the end to free the player.
 */
package app.adapters

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.tellavio.instafake.funsta.fragments.ReelsViewFragment
import com.tellavio.instafake.funsta.models.Reels
import app.common.Logger

class ReelsPagerAdapter(context: Context, fragment: Fragment, private val reels: List<Reels>) : FragmentStateAdapter(fragment) {
    /**
     * Thumbnail of the page that currently owns the player; playVideo compares against it by
     * reference to tell a new page from a repeat call.
     */
    private var thumbnail: ImageView? = null

    companion object {
        private var muted: Boolean = false
    }

    private val playerListener = object : Player.Listener {
        // Only STATE_READY is handled, so the thumbnail stays visible while buffering and after an
        // error.
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    thumbnail?.visibility = View.INVISIBLE
                }
            }
        }
    }

    private val player: ExoPlayer = SimpleExoPlayer.Builder(context).build().apply {
        // The single media item loops endlessly, so a reel never reaches the ended state.
        repeatMode = Player.REPEAT_MODE_ALL
        addListener(playerListener)
    }

    private val playerView: StyledPlayerView = StyledPlayerView(context)

    init {
        playerView.apply {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            useController = false
            this.player = this@ReelsPagerAdapter.player
            setBackgroundColor(Color.BLACK)
            useController = false
        }
    }


    /**
     * Pauses first, then returns quietly if the view has no parent; otherwise it removes the view,
     * rewinds to 0 and unbinds the player, so the next page starts from the beginning.
     */
    private fun detachPlayerView() {
        try {
            player.playWhenReady = false
            val parent = playerView.parent as? ViewGroup ?: return
            val childIndex = parent.indexOfChild(playerView)
            if (childIndex >= 0) {
                parent.removeViewAt(childIndex)
                player.seekTo(0)
                playerView.player = null
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Writes the shared flag before the volume, so the next playVideo applies the same state;
     * volume is 0 when muted, 1 otherwise.
     */
    private fun setMuted(isMuted: Boolean) {
        try {
            muted = isMuted
            player.volume = if (isMuted) 0f else 1f
        } catch (e: Exception) {
        }
    }

    private fun attachPlayerView(container: ViewGroup) {
        container.addView(playerView)
        playerView.requestFocus()
        playerView.visibility = View.VISIBLE
        playerView.alpha = 1f
    }

    /**
     * After this the ExoPlayer is released and must not be used again, so the adapter should not
     * play anything afterwards.
     */
    fun release() {
        detachPlayerView()
        player.playWhenReady = false
        try {
            player.release()
        } catch (e: Exception) {
        }
        thumbnail = null
    }

    /**
     * Example: muted false becomes true, volume drops to 0 and true is returned.
     */
    fun toggleMute():Boolean {
        setMuted(!muted)
        return muted
    }

    /**
     * Reels without an entity match id 0 here.
     */
    override fun containsItem(itemId: Long): Boolean {
        return reels.any {
            (it.entity?.reelId ?: 0L) == itemId
        }
    }

    override fun createFragment(position: Int): Fragment {
        val reels = reels.get(position).entity
        return ReelsViewFragment.newInstance(reels?.reelId ?: 0L)
    }

    override fun getItemCount(): Int {
        return reels.size
    }

    /**
     * Stable reel ids let FragmentStateAdapter keep each fragment with its reel when the list
     * changes; without an entity the position is used.
     */
    override fun getItemId(position: Int): Long {
        return reels[position].entity?.reelId ?: super.getItemId(position)
    }

    fun playVideo(container: ViewGroup, ivThumb: ImageView, ivVolume: ImageView, videoPath: String?) {
        if (ivThumb != thumbnail) {
            // The player is leaving the previous page, so its thumbnail has to cover the empty
            // container again.
            thumbnail?.visibility = View.VISIBLE
            thumbnail = ivThumb
            detachPlayerView()
            Logger.instance.d("ReelsPagerAdapter videoPath " + videoPath)
            // With a null path the view stays detached, nothing plays and the new thumbnail stays
            // visible.
            videoPath?.let {
                playerView.player = player
                attachPlayerView(container)
                player.clearMediaItems()
                // Passing true resets the position, so the new reel starts at 0.
                player.setMediaItem(MediaItem.fromUri(videoPath), true)
                player.prepare()
                player.volume = if (muted) 0f else 1f
                player.playWhenReady = true
            }
        } else {
            // Same page again: if it is already playing only the thumbnail is hidden, otherwise
            // playback resumes from where it stopped.
            if (player.isPlaying) {
                ivThumb.visibility = View.INVISIBLE
            } else player.playWhenReady = true
        }
    }

    fun pause() {
        player.playWhenReady = false
    }
}

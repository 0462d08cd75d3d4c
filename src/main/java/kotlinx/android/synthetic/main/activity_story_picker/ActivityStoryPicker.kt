/*
 * Gives an Activity the views of the story-picker screen: the highlights list, the view shown when
 * there is no story, and the next, add and title texts, each found on every read.
 */
package kotlinx.android.synthetic.main.activity_story_picker

import android.app.Activity
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R

val Activity.rvHighlights: RecyclerView get() = findViewById<RecyclerView>(R.id.rvHighlights)
val Activity.rlNoStoryContainer: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlNoStoryContainer)
val Activity.tvNext: TextView get() = findViewById<TextView>(R.id.tvNext)
val Activity.tvAddStatus: TextView get() = findViewById<TextView>(R.id.tvAddStatus)
val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)

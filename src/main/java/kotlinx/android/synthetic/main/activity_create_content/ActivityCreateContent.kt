/*
 * Gives an Activity the title, back and toolbar icon views and the rvCreate list of the
 * create-content screen, each found with findViewById on every read.
 */
package kotlinx.android.synthetic.main.activity_create_content

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R

val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)
val Activity.ivBack: ImageView get() = findViewById<ImageView>(R.id.ivBack)
val Activity.ivToolbarIcon1: ImageView get() = findViewById<ImageView>(R.id.ivToolbarIcon1)
val Activity.rvCreate: RecyclerView get() = findViewById<RecyclerView>(R.id.rvCreate)

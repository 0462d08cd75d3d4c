/*
 * Wraps a string callback: non-empty text goes to the callback, with a caption toast first when
 * showPrefix is set, and empty text shows a not-found toast only when showPrefix is set.
 */
package com.tellavio.instafake.funsta

import android.text.TextUtils
import app.common.Logger

internal class ConversationTextResultHandler(private val showPrefix: Boolean, private val activity: ConversationActivity, private val callback: (String) -> Unit) : (String) -> Unit
{
	override fun invoke(s: String)
	{
		if (!TextUtils.isEmpty(s))
		{
			if (showPrefix)
			{
				Logger.showToast(activity.applicationContext, "${activity.getString(R.string.caption)}: $s")
			}

			callback(s)
		}
		else if (showPrefix)
		{
			Logger.showToast(activity.applicationContext, activity.getString(R.string.no_location_text_found))
		}
	}
}

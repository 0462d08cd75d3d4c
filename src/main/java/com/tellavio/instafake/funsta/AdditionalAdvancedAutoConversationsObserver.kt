/*
 * Receives one list of advanced auto conversations from a LiveData and appends it to the
 * activity's shared list while holding that list's lock. It calls scheduleAutoSendFor only when
 * the list is non-empty.
 */
package com.tellavio.instafake.funsta

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.tellavio.instafake.funsta.room.entities.AdvancedAutoConversationEntity

class AdditionalAdvancedAutoConversationsObserver internal constructor(private val liveData: LiveData<List<AdvancedAutoConversationEntity>>, private val activity: ConversationActivity) : Observer<List<AdvancedAutoConversationEntity>>
{
	override fun onChanged(items: List<AdvancedAutoConversationEntity>?)
	{
		onItemsLoaded(items)
	}

	// Handles only the first emitted list, then stops observing
	private fun onItemsLoaded(items: List<AdvancedAutoConversationEntity>?)
	{
		// The observer is removed first, so a later emission cannot append the same entities
		// again.
		liveData.removeObserver(this)

		synchronized(ConversationActivity.getAdvancedAutoConversations(activity))
		{
			if (!items.isNullOrEmpty())
			{
				ConversationActivity.getAdvancedAutoConversations(activity).addAll(items)
				ConversationActivity.scheduleAutoSendFor(activity, false)
			}
		}
	}
}

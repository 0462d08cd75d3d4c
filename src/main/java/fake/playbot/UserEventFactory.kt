/*
 * Creates PlayUserEvent objects for generated users and attaches a random scenery id to every
 * event type except follow and unfollow.
 */
package fake.playbot

import android.content.Context
import com.tellavio.library.play_bot.models.PlayUserEvent
import java.util.Calendar
import java.util.Date

object UserEventFactory : BaseComponent() {

	override fun reset(context: Context) {
	}

	fun createEvent(date: Date? = null): PlayUserEvent {
		val eventDate = date ?: Calendar.getInstance().time
		val user = FakeUserGenerator.generateUser()

		return PlayUserEvent(user, eventDate).apply {
			if (eventType !in arrayOf(PlayUserEvent.EventType.FOLLOWED, PlayUserEvent.EventType.UNFOLLOWED))
				setValue(AvatarPicker.pickScenery())
		}
	}

	fun createEvents(count: Int): List<PlayUserEvent> {
		val events = arrayListOf<PlayUserEvent>()
		val calendar = Calendar.getInstance()
		var time = calendar.timeInMillis
		// Each event is dated a little earlier than the previous one
		for (i in 1..count) {
			time -= (500L..2000L).random()
			calendar.timeInMillis = time
			val event = createEvent(calendar.time)
			events += event
		}
		return events
	}
}

/*
 * Holds at most one LobbyBot session: start resets and drops any running session before creating a
 * new one, and getController returns null when no session is active.
 */
package fake.playbot

import android.content.Context
import app.lobby.LobbyBot
import model.BotController
import config.BotConfig

object BotManager : BaseComponent() {

	private var session: LobbyBot? = null

	fun start(config: BotConfig) {
		close()
		session = LobbyBot(config)
	}

	fun close() {
		session?.reset()
		session = null
	}

	override fun reset(context: Context) {
		close()
	}

	fun getController(): BotController? {
		return session?.nextTick()
	}
}

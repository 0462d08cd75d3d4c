package config

/**
 * Settings of one live-bot session: the audience level it starts at, and the level up to which
 * it keeps growing before it drifts up and down (see app.lobby.LobbyBot).
 */
data class BotConfig(val initialActivity: Long, val activityThreshold: Long)

package fake.playbot

/**
 * Whether generated users get random follower, following and like counts. No screen turns this
 * off, so generated users always carry counts.
 */
object ProfileStatsSettings {

    fun isEnabled(): Boolean = true
}

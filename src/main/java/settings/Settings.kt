package settings

/**
 * The search text typed on the home screens, kept in memory for the lists that filter by it.
 */
class Settings private constructor() {
    var searchText: String? = null

    fun getSearchQuery(): String? = searchText

    companion object InstanceHolder {
        private val settings = Settings()

        fun getInstance(): Settings = settings

        val instanceHolder: InstanceHolder get() = this
    }
}

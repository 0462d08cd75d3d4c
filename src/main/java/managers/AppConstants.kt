package managers

/**
 * Constants shared between screens.
 */
object AppConstants {
    /**
     * What a shared screenshot shows; passed to ShareActivity.
     */
    enum class ShareType(val value: Int) {
        CONVERSATION(1)
    }
}

/*
 * Supplies the fixed components used to build Version.current.
 */
package core.runtime

internal object VersionHolder
{
    @JvmStatic
    fun create(): core.runtime.Version =
        core.runtime.Version(1, 6, 21)
}

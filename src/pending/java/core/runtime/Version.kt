package core.runtime

/**
 * Each component must lie in 0..255. Anything else throws IllegalArgumentException when the object
 * is built.
 */
public class Version(
    /**
     * The major version.
     */
    private val major: Int,
    /**
     * The minor version.
     */
    private val minor: Int,
    /**
     * The patch number.
     */
    private val patch: Int
): Comparable<core.runtime.Version> {
    /**
     * The code representing the version, packed as `major << 16 | minor << 8 | patch`.
     */
    private val code: Int = pack(major, minor, patch)

    /**
     * For example, 1.6.21 packs to 0x010615, which is 65536 + 1536 + 21 = 67093.
     */
    private fun pack(major: Int, minor: Int, patch: Int): Int {
        require (
            major in 0 .. 0xFF && minor in 0 .. 0xFF && patch in 0 .. 0xFF) {
            "Version components are out of range: ${major}.${minor}.${patch}"
        }
        // Infix calls group left to right, so this is ((major shl 16) or (minor shl 8)) or patch.
        return major shl 16 or (minor shl 8) or patch
    }

    /**
     * Compares this version with the specified [other] version.
     *
     * @param other the version to compare with.
     * @return 0 if the versions are equal, negative number if this version is less than the [other] version,
     * or positive number if this version is greater than the [other] version.
     */
    override fun compareTo(other: core.runtime.Version): Int {
        // Codes stay within 0..0xFFFFFF, so the subtraction cannot overflow and its sign orders
        // the versions.
        return this.code - other.code
    }

    /**
     * Checks if the specified [other] version is equal to this version.
     */
    override fun equals(other: Any?): Boolean {
        // Equality uses the packed code, which keeps it consistent with hashCode.
        return this === other || other is core.runtime.Version && this.code == other.code
    }

    /**
     * Returns a hash code value for the object.
     */
    override fun hashCode(): Int {
        return this.code;
    }

    /**
     * Returns a string representation of this version in the form `<major>.<minor>.<patch>`.
     */
    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    public companion object {
        /**
         * The current version.
         */
        @JvmField
        public val current: core.runtime.Version = core.runtime.VersionHolder.create()
    }
}

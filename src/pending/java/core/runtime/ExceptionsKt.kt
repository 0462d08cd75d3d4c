/*
 * Records a suppressed exception through PlatformSupport, but ignores an attempt to suppress the
 * exception itself.
 */
package core.runtime

import platform.PlatformSupport

fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) {
        PlatformSupport.addSuppressed(this, exception)
    }
}

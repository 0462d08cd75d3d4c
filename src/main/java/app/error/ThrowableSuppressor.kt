/*
 * Adds a suppressed exception to a Throwable and supplies a Random source, both open so that
 * subclasses can replace them. The addSuppressed method is looked up by reflection once, when the
 * private holder object is first touched.
 */
package app.error

import app.random.ThreadLocalRandomSource
import java.lang.reflect.Method
import kotlin.random.Random

open class ThrowableSuppressor {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // The safe call skips the invoke when the lookup found no method, so on such runtimes
        // nothing is recorded.
        AddSuppressedHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createHandler(): Random = ThreadLocalRandomSource()

    /**
     * Looks up Throwable#addSuppressed reflectively; the method reference stays null
     * where it is not available.
     */
    private object AddSuppressedHolder {
        val addSuppressedMethod: Method?

        init {
            val publicMethods = Throwable::class.java.methods

            // The name is checked first, so single() only runs on methods named addSuppressed.
            addSuppressedMethod = publicMethods
                .firstOrNull { method ->
                    method.name == "addSuppressed" && method.parameterTypes.single() == Throwable::class.java
                }

            // check if getSuppressed is available
            @Suppress("UNUSED_VARIABLE")
            val getSuppressedMethod = publicMethods
                .firstOrNull { method ->
                    method.name == "getSuppressed"
                }
        }
    }
}

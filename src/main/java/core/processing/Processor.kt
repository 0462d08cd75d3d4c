/*
 * Declares how an untyped request is handled, both directly and as a suspending call.
 */
package core.processing

interface Processor {
    fun process(request: Any?)

    suspend fun accept(request: Any?)
}

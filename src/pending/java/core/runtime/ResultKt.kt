/*
 * Creates the raw Failure kept inside a Result, and rethrows the exception of a failed Result.
 */
package core.runtime

internal fun createFailure(exception: Throwable): Any =
    Result.Failure(exception)

internal fun Result<*>.throwOnFailure() {
    if (value is Result.Failure) throw value.exception
}

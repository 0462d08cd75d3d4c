/*
 * Keeps an outcome in one untyped field. A Failure instance means an exception; any other value,
 * null included, means success. isSuccess, isFailure and exceptionOrNull all just test the type of
 * that field.
 */
package core.runtime

import java.io.Serializable

@JvmInline
public value class Result<T> internal constructor(internal val value: Any?) : Serializable {

    val isSuccess: Boolean get() = value !is Failure

    val isFailure: Boolean get() = value is Failure

    fun exceptionOrNull(): Throwable? =
        when (value) {
            is Failure -> value.exception
            else -> null
        }

    companion object

    internal class Failure(
        @JvmField
        val exception: Throwable
    ) : Serializable {
        /**
         * Two failures are equal when their exceptions are equal, so wrapping the same exception
         * twice gives equal Results.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
}

/*
 * Returns a lazy value that SynchronizedLazyImpl computes under a lock on first read.
 */
package core.runtime

public fun <T> lazy(initializer: () -> T): core.runtime.Lazy<T> = core.runtime.SynchronizedLazyImpl(initializer)

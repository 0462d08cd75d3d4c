package random

/**
 * The random source type app.error.ThrowableSuppressor hands out: Kotlin's Random.
 */
typealias Random2 = kotlin.random.Random

/**
 * The ThreadLocalRandom-backed source the first commit already has, under the name ThrowableSuppressor uses.
 */
typealias Random2Impl = app.random.ThreadLocalRandomSource

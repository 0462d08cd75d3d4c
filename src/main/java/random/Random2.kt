package random

import java.util.concurrent.ThreadLocalRandom

/**
 * The random source type app.error.ThrowableSuppressor hands out: Kotlin's Random.
 */
typealias Random2 = kotlin.random.Random

/**
 * Random numbers from the calling thread's ThreadLocalRandom.
 */
class Random2Impl : kotlin.random.Random() {
    override fun nextBits(bitCount: Int): Int =
        ThreadLocalRandom.current().nextInt().ushr(32 - bitCount) and (-bitCount shr 31)
}

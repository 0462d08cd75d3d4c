package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Random source backed by [ThreadLocalRandom].
 */
class ThreadLocalRandomSource : ra.a_2() {
    /**
     * until is exclusive; nextInt throws IllegalArgumentException unless from < until.
     */
    override fun d(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
    override fun f(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
    override fun g(): Random = ThreadLocalRandom.current()
}

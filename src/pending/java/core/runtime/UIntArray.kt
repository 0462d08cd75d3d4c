/*
 * Presents an IntArray as a collection of UnsignedInt. Each element is kept as its raw bits, so
 * get and set only wrap and unwrap the value without converting it.
 */
package core.runtime

@JvmInline
value class UIntArray(private val storage: IntArray) : Collection<UnsignedInt> {

    constructor(size: Int) : this(IntArray(size))

    operator fun get(index: Int): UnsignedInt = UnsignedInt(storage[index])

    operator fun set(index: Int, value: UnsignedInt) {
        storage[index] = value.data
    }

    override val size: Int
        get() = storage.size

    override fun isEmpty(): Boolean = storage.isEmpty()

    /**
     * Matching compares the raw int bits, so two elements are equal exactly when their bit
     * patterns are.
     */
    override fun contains(element: UnsignedInt): Boolean = storage.contains(element.data)

    override fun containsAll(elements: Collection<UnsignedInt>): Boolean = elements.all { contains(it) }

    override fun iterator(): Iterator<UnsignedInt> = object : Iterator<UnsignedInt> {
        private var index = 0

        override fun hasNext(): Boolean = index < storage.size

        // Reading past the end throws with the index as the message; for a three-element array
        // that message is "3".
        override fun next(): UnsignedInt =
            if (index < storage.size) UnsignedInt(storage[index++]) else throw NoSuchElementException(index.toString())
    }
}

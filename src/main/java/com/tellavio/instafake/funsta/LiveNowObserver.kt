package com.tellavio.instafake.funsta

import androidx.lifecycle.Observer
import com.tellavio.instafake.funsta.models.LiveItem

/**
 * Observer that passes each change of the live items to the given function
 */
internal class LiveNowObserver(val function: (List<LiveItem>?) -> Unit) : Observer<List<LiveItem>?> {
    /**
     * Invokes the function with the new value
     */
    override fun onChanged(t: List<LiveItem>?) {
        // A null value is passed through to the function as it is.
        function(t)
    }

    /**
     * Two observers are equal when they wrap the same function
     */
    override fun equals(other: Any?): Boolean {
        // Two observers are equal only when they wrap the same function instance. Two separate
        // lambdas with the same body are not equal.
        if (other is Observer<*> && other is LiveNowObserver) {
            return function == other.function
        }
        return false
    }

    /**
     * returns the hashcode of the function
     */
    override fun hashCode(): Int {
        // The hash matches equals(), since both depend only on the wrapped function.
        return function.hashCode()
    }
}

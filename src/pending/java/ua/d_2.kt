/*
 * A generic interface that combines e_2 and a_2 and adds get() returning V.
 */
package ua

import na.a_2

interface d_2<V> : e_2<V>, a_2<V> {
    fun get(): V
}

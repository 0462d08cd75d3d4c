/*
 * Declares k_2 as an abstract class extending xa.f0_2 with no members of its own.
 */
package androidx.lifecycle

abstract class k_2 : xa.f0_2

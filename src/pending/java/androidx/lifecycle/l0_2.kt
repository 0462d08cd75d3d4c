@file:JvmName("l0_2")

package androidx.lifecycle

/** Returns the default creation extras of [owner], or the empty extras when it provides none */
fun a(owner: n0_2): c0.a_2 =
    if (owner is i_2) owner.defaultViewModelCreationExtras else c0.a_2.a_3.b

/*
 * Turns a stored ordinal back into a match mode, and any ordinal that matches no constant, such as
 * 3 or -1, yields PHRASE_EXACT_MATCH.
 */
package com.tellavio.instafake.funsta.room.entities

enum class MatchMode { SINGLE_WORD, PHRASE_EXACT_MATCH, PHRASE_ANY_MATCH;
    companion object lookup {
        fun fromOrdinal(ordinal: Int): MatchMode = MatchMode.values()
            .firstOrNull { it.ordinal == ordinal } ?: PHRASE_EXACT_MATCH
    }
}

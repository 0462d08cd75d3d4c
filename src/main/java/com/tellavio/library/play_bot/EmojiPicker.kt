/*
 * Picks random emoji from two integer-array resources of code points. loadEmojis must run first,
 * since it fills the lateinit arrays and the combined list that randomEmoji reads.
 */
package com.tellavio.library.play_bot

import android.content.Context
import fake.playbot.BaseComponent

object EmojiPicker : BaseComponent() {

    enum class EmojiKind {
        ALL, FACE, LOVE
    }

    private lateinit var faceEmotion: IntArray
    private lateinit var emotion: IntArray

    private var emojiCodes = ArrayList<Int>()

    override fun loadEmojis(context: Context) {
        faceEmotion = context.resources.getIntArray(R.array.emoji_face_affection)
        emotion = context.resources.getIntArray(R.array.emoji_emotion)
        // Face codes are added before the others, so the combined list starts with them, which the
        // FACE case relies on.
        for (c in faceEmotion) emojiCodes.add(c)
        for (c in emotion) emojiCodes.add(c)
    }

    fun randomEmojis(
        from: Int,
        to: Int,
        type: EmojiKind = EmojiKind.ALL
    ): String {
        // Both bounds are inclusive, so 1 and 3 yield one to three emoji, each followed by a
        // space. If from is greater than to, the range is empty and random() throws.
        val count = (from..to).random()
        val result = StringBuilder()
        for (i in 1..count) {
            result.append(randomEmoji(type).toString()).append(" ")
        }
        return result.toString()
    }

    fun randomEmoji(type: EmojiKind): String {
        // FACE bounds the index by its own array size and reads from the combined list; LOVE reads its own array
        val code = when (type) {
            EmojiKind.ALL -> {
                val index = (0..emojiCodes.size - 1).random()
                emojiCodes[index]
            }
            EmojiKind.FACE -> {
                val index = (0..faceEmotion.size - 1).random()
                emojiCodes[index]
            }
            EmojiKind.LOVE -> {
                val index =
                    (0..emotion.size - 1).random()
                emotion[index]
            }
        }
        // Character.toChars turns the code point into one or two UTF-16 chars.
        return String(Character.toChars(code))
    }
}

/*
 * Builds random comment text for live streams and posts from string-array resources and from
 * comments the user has saved. loadResources fills the line pools and must run before any
 * generator, because an empty pool makes random() throw. loadUserComments and addComment fill the
 * saved-comment lists, which pickUserComment prefers with a probability that grows as the list
 * gets longer. Saved comments are written to and removed from DbExecutor and are kept in memory at
 * the same time.
 */
package fake.playbot

import android.content.Context
import automation.AutomationSettings
import app.storage.DbExecutor
import com.tellavio.library.play_bot.EmojiPicker
import com.tellavio.library.play_bot.R
import com.tellavio.library.play_bot.models.PlayUserComment
import java.util.Calendar

object CommentCatalog : BaseComponent() {

    /**
     * Each of these is unset until loadResources runs, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var liveComments: Array<String>
    lateinit var liveCommentsSymbols: Array<String>
    lateinit var greetComments: Array<String>
    lateinit var postComments: Array<String>
    lateinit var questions: Array<String>
    lateinit var countries: Array<String>
    lateinit var countrySentence: Array<String>

    /**
     * this is for live comments.
     * is composed of [liveComments], [questions] and [liveCommentsSymbols]
     */
    private val liveLines: ArrayList<String> = ArrayList()

    /**
     * is composed of [questions] and [greetComments]
     */
    private val greetLines: ArrayList<String> = ArrayList()

    /**
     * this is for auto generated comments.
     * is composed of [greetComments]
     */
    private val questionLines: ArrayList<String> = ArrayList()

    /**
     * is composed of [questions]
     */
    private val questionPool: ArrayList<String> = ArrayList()

    /**
     * this is for auto generated comments.
     * is composed of [postComments] and [greetComments]
     */
    private val postLines: ArrayList<String> = ArrayList()


    /**
     * is composed of [liveComments], [greetComments], [postComments], [questions] and [liveCommentsSymbols]
     */
    private val allLines: ArrayList<String> = ArrayList()

    /**
     * These in-memory copies of saved comments are split by CommentType, with LIVE_COMMENT in the
     * first list and every other type in the second.
     */
    private val liveUserComments: ArrayList<PlayUserComment> = ArrayList()
    private val userComments: ArrayList<PlayUserComment> = ArrayList()

    private val allUserComments: ArrayList<PlayUserComment> = ArrayList()
    private val postUserComments: ArrayList<PlayUserComment> = ArrayList()

    /**
     * Returns the message, one space, a second space half of the time, and then EmojiPicker's
     * output, so a result looks like "hi " or "hi  " followed by emojis.
     */
    private fun decorate(message: String): String {
        return buildString {
            append(message + " ")
            if ((0..1).random() == 0) {
                append(" ")
            }

            append(EmojiPicker.randomEmojis(1, 3))
        }
    }

    /**
     * Clamps chance to 0..1 and compares it with a draw from 0..100, which has 101 values. For
     * 0.7f the threshold is 70, so 70 of 101 draws pass, and even 1f passes only 100 of 101.
     */
    private fun rollChance(chance: Float): Boolean {
        val safeChance = if (chance > 1f) 1f else if (chance <= 0f) 0f else chance
        return (0..100).random() < (safeChance * 100).toInt()
    }

    /**
     * A saved comment is returned as stored and is never decorated. Otherwise a random pool line
     * is returned, with decoration only if decorateValue is set.
     */
    private fun pickComment(
        pool: ArrayList<String>,
        userPool: ArrayList<PlayUserComment>,
        decorateValue: Boolean
    ): String {
        val comment = pickUserComment(userPool)
        if (comment != null)
            return comment.comment
        val raw = pool[(0..pool.size - 1).random()]
        return if (decorateValue) decorate(raw) else raw
    }

    /**
     * Returns null for an empty pool. When user settings are not respected, every call with a
     * non-empty pool returns a saved comment.
     */
    private fun pickUserComment(pool: ArrayList<PlayUserComment>): PlayUserComment? {
        if (pool.size <= 0) return null
        val respectUserSettings = AutomationSettings.isRespectingUserSettings()
        if (respectUserSettings.not()) {
            return pool[pool.indices.random()]
        }
        // The more saved comments there are, the more often one of them is picked
        val chance = when {
            pool.size >= 30 -> 1
            pool.size >= 20 -> 3
            pool.size >= 10 -> 5
            pool.size >= 5 -> 20
            else -> 30
        }
        // The range 0..chance has chance+1 values, so 12 saved comments give chance 5 and a 1 in 6
        // pick, while 30 or more give 1 in 2.
        return if ((0..chance).random() == 0) {
            pool[pool.indices.random()]
        } else {
            null
        }
    }

    /**
     * Replaces every "$c" in a random sentence with a random country. The result is decorated when
     * asked, or otherwise on 30 of 101 draws.
     */
    private fun buildCountryComment(decorateValue: Boolean): String {
        val countryIndex = countries.indices.random()
        val countrySentenceIndex = countrySentence.indices.random()

        val message = countrySentence[countrySentenceIndex].replace("\$c", countries[countryIndex])
        return if (decorateValue || (0..100).random() < 30) decorate(message) else message
    }

    private fun randomEmoji(): String {
        return EmojiPicker.randomEmojis(1, 8)
    }


    private fun loadLiveUserComments(context: Context) {
        val liveList = DbExecutor.CommentOps.instance.getCommentsByType(context, PlayUserComment.CommentType.LIVE_COMMENT)
        if (liveList.isNotEmpty()) {
            liveUserComments.clear()
            liveUserComments.addAll(liveList)
        }
    }

    private fun loadUserComments2(context: Context) {
        val liveList = DbExecutor.CommentOps.instance.getCommentsByType(context, PlayUserComment.CommentType.COMMENT)
        if (liveList.isNotEmpty()) {
            userComments.clear()
            userComments.addAll(liveList)
        }
    }

    /**
     * Saves to the database first and then appends to the matching in-memory list, using the same
     * type split as removeComment.
     */
    fun addComment(context: Context, userComment: PlayUserComment) {
        DbExecutor.CommentOps.instance.saveComment(context, userComment)
        when (userComment.type) {
            PlayUserComment.CommentType.LIVE_COMMENT -> liveUserComments.add(userComment)
            else -> userComments.add(userComment)
        }
    }

    /**
     * Returns a snapshot copy, so callers cannot change the internal list.
     */
    fun getLiveUserComments(): List<PlayUserComment> {
        return liveUserComments.toList()
    }

    fun getUserComments(): List<PlayUserComment> {
        return userComments.toList()
    }

    /**
     * this is used for generating comments for live.
     */
    fun generateComments(
        amount: Int,
        emojiChance: Float,
    ): List<String> {
        // With no emoji chance, every line is an undecorated live comment.
        if (emojiChance <= 0f) {
            return generateLiveComments(amount)
        }
        val image = ArrayList<String>()
        repeat(amount) {
            // On a hit, half of the results are emoji-only. Of the rest, about 10 in 101 become a
            // decorated country comment and the others become a decorated live line.
            if (rollChance(emojiChance)) {
                if ((0..1).random() == 0) {
                    image += randomEmoji()
                } else if ((0..100).random() < 10) {
                    image += buildCountryComment(false)
                } else {
                    image += pickComment(liveLines, liveUserComments, true)
                }
            } else {
                image += pickComment(liveLines, liveUserComments, false)
            }
        }
        return image
    }

    /**
     * this is used for generating comments for post.
     */
    fun generateUserComments(amount: Int): List<PlayUserComment> {
        val image = ArrayList<PlayUserComment>()
        repeat(amount) {
            // About 60 of 101 post comments are emoji-only.
            val emojiOnly = (0..100).random() < 60
            val text = if (emojiOnly) {
                randomEmoji()
            } else {
                // The text is decorated on roughly 70 of 101 draws, unless a saved comment is
                // picked.
                pickComment(postLines, userComments, rollChance(0.7f))
            }
            // Each comment gets id 0L, a newly generated user and the current time.
            image += PlayUserComment(
                0L, FakeUserGenerator.generateUser(), text, Calendar.getInstance().time
            )
        }
        return image
    }


    fun generateLiveComments(amount: Int): List<String> {
        val image = ArrayList<String>()
        repeat(amount) {
            image += pickComment(liveLines, liveUserComments, false)
        }
        return image
    }

    fun generatePostComments(amount: Int): List<String> {
        val image = ArrayList<String>()
        repeat(amount) {
            image += pickComment(questionLines, postUserComments, false)
        }
        return image
    }

    /**
     * All pools are cleared first, so calling this again rebuilds them instead of adding
     * duplicates.
     */
    fun loadResources(context: Context) {
        liveLines.clear()
        greetLines.clear()
        questionLines.clear()
        questionPool.clear()
        postLines.clear()
        allLines.clear()

        liveComments = context.resources.getStringArray(R.array.live_comments)
        liveCommentsSymbols = context.resources.getStringArray(R.array.live_comments_symbols)
        greetComments = context.resources.getStringArray(R.array.greet_comments)
        postComments = context.resources.getStringArray(R.array.post_comments)
        questions = context.resources.getStringArray(R.array.questions)
        countries = context.resources.getStringArray(R.array.countries)
        countrySentence = context.resources.getStringArray(R.array.country_sentence)


        questionLines.addAll(greetComments)
        questionPool.addAll(questions)

        liveLines.addAll(liveComments)
        liveLines.addAll(questions)
        liveLines.addAll(liveCommentsSymbols)

        postLines.addAll(postComments)
        postLines.addAll(greetComments)

        allLines.addAll(liveComments)
        allLines.addAll(greetComments)
        allLines.addAll(postComments)
        allLines.addAll(questions)
        allLines.addAll(liveCommentsSymbols)

        greetLines.addAll(questions)
        greetLines.addAll(greetComments)
    }

    /**
     * Any exception from the database reads is caught and ignored, which leaves the lists in
     * whatever state they had reached. allUserComments is appended to without being cleared.
     */
    fun loadUserComments(context: Context) {
        try {
            loadLiveUserComments(context)
            loadUserComments2(context)

            allUserComments.apply {
                addAll(liveUserComments)
                addAll(userComments)
            }

        }catch (e: Exception) {
        }
    }

    /**
     * Removes the comment from the database and from the in-memory list chosen by its type, and
     * the list lookup relies on PlayUserComment equality.
     */
    fun removeComment(context: Context, playUserComment: PlayUserComment) {
        DbExecutor.CommentOps.instance.removeComment(context, playUserComment)
        when (playUserComment.type) {
            PlayUserComment.CommentType.LIVE_COMMENT -> liveUserComments.remove(playUserComment)
            else -> userComments.remove(playUserComment)
        }
    }
}

/*
 * Copies CommentCatalog's questions and greetComments into a private list, replacing the old
 * contents. This must run after CommentCatalog.loadResources, because those arrays are lateinit.
 */
package fake.playbot

import android.content.Context

object MessageTemplates : BaseComponent() {

    private val values = ArrayList<String>()
    override fun populate(context: Context) {
        values.clear()
        values += CommentCatalog.questions
        values += CommentCatalog.greetComments
    }
}

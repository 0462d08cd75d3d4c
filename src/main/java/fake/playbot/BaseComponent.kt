package fake.playbot

import android.content.Context

/**
 * Base of the play-bot singletons. PlayBot.init calls one hook on each of them once at start;
 * a component overrides the hook it needs and the others do nothing.
 */
abstract class BaseComponent {

    open fun reset(context: Context) {
    }

    open fun populate(context: Context) {
    }

    open fun prepare(context: Context) {
    }

    open fun loadImages(context: Context) {
    }

    open fun loadNameLists(context: Context) {
    }

    open fun loadEmojis(context: Context) {
    }
}

package observers

import java.util.Observable

/**
 * Process-wide "conversations changed" signal (a java.util.Observable). Chat screens register
 * as observers and redraw their lists when it fires.
 */
class ChangeNotifier private constructor() : Observable() {

    companion object {
        @JvmStatic
        val instance: ChangeNotifier = ChangeNotifier()

        @JvmName("obtainInstance")
        fun getInstance(): ChangeNotifier = instance
    }
}

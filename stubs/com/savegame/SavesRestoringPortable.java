// Stand-in for com.savegame.SavesRestoringPortable (a repackager's save-restore hook, not served):
// the app calls DoSmth(context) first thing in Application.onCreate; here it does nothing.
package com.savegame;

import android.content.Context;

public final class SavesRestoringPortable {
    private SavesRestoringPortable() {}

    public static void DoSmth(Context context) {
    }
}

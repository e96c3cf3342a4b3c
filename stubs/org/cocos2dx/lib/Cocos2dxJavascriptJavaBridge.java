/*
 * Stand-in for the Cocos2d-x engine's Java-to-JS bridge, which this project does not rebuild (see README.md).
 * The engine would run the line of the game's JS; the stand-in writes it to the log under one tag, so a run
 * shows what the game was told.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}

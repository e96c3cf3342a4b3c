/*
 * Stand-in for the Cocos2d-x engine's activity, which this project does not rebuild (see README.md).
 * There is no GL thread without the engine, so runOnGLThread posts the task to the main thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

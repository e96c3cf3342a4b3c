/*
 * Starts the helpers when the activity is created and drives MoPubHelper's timer once a second
 * from the main thread until the activity is destroyed.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.helper.utils.AndroidUtils;
import com.helper.utils.MoPubHelper;
import com.helper.utils.TapjoyHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The app's activity: it sets the helpers going and ticks MoPubHelper once a second while it lives.
 */
public class AppActivity extends Cocos2dxActivity {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The runnable posts itself again after each tick, so it runs about every 1000 ms. The chain
     * stops only when removeCallbacks drops the pending post.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            MoPubHelper.timerTick();
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidUtils.init(this);
        MoPubHelper.init(this);
        TapjoyHelper.init(this);
        // The first tick comes one second after creation.
        mHandler.postDelayed(mTick, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick before super.onDestroy ends the chain, so the handler no
        // longer ticks or keeps this destroyed activity reachable.
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }
}

package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.helper.utils.MoPubHelper;
import com.helper.utils.TapjoyHelper;
import com.tapjoy.Tapjoy;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches the app under Robolectric and reads what the game is told through the bridge stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void resetStaticState() throws Exception {
        // The helpers and the Tapjoy stand-in keep their state in static fields, which outlive a test in this JVM.
        setStatic(MoPubHelper.class, "mCheckInterstitialIsFailedCountDown", -1);
        setStatic(MoPubHelper.class, "mCheckRewardedVideoIsFailedCountDown", -1);
        setStatic(MoPubHelper.class, "mInterstitialShowDelay", -1);
        setStatic(MoPubHelper.class, "mShowVideoReward", false);
        setStatic(TapjoyHelper.class, "mOfferwallPlacement", null);
        setStatic(Tapjoy.class, "sConnected", false);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** Runs what the main thread has due within that many seconds, the activity's ticks among it. */
    protected static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Makes the call from a thread of its own, as the game's scripts call the helpers from the GL thread. */
    protected static void onGameThread(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity.getActiveNetworkInfo()).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** The lines of JS that the game was told to run, oldest first. */
    protected static List<String> told() {
        return logged("Cocos2dxJavascriptJavaBridge");
    }

    protected static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks the ad on show, then closes it, as a player would. */
    protected static void clickThenClose() {
        AlertDialog ad = latestDialog();
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ad.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
    }
}

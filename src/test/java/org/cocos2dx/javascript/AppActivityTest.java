/*
 * Checks that launching the activity both connects Tapjoy and prefetches an interstitial, which
 * then shows on request.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.helper.utils.MoPubHelper;
import com.tapjoy.Tapjoy;

import java.util.List;

import org.junit.Test;

public class AppActivityTest extends AppTest {
    @Test
    public void launchSetsBothHelpersGoing() {
        launch();
        // Six seconds cover the connect and the one-second ad load.
        idle(6);

        assertTrue(Tapjoy.isConnected());
        MoPubHelper.showInterstitial();
        idle(0);
        assertEquals(List.of("window.AndroidUtils.interstitialCallbackSuccessed()"), told());
    }
}

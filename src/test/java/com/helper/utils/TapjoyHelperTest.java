/*
 * Checks TapjoyHelper's connect retries and its offerwall show path, reading the toasts it raises
 * and the dialog that stands for the offerwall.
 */
package com.helper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tapjoy.Tapjoy;

import org.cocos2dx.javascript.AppTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TapjoyHelperTest extends AppTest {
    @Test
    public void connectIsRetriedUntilTheNetworkIsBack() {
        setOnline(false);
        launch();
        idle(5);
        assertFalse(Tapjoy.isConnected());

        // One second after the network returns, the helper is still not connected, but it is
        // within another 30 s, so a retry follows within 31 s.
        setOnline(true);
        idle(1);
        assertFalse(Tapjoy.isConnected());
        idle(30);
        assertTrue(Tapjoy.isConnected());
    }

    @Test
    public void showTapjoyOfferwallConnectsLoadsThenShows() {
        setOnline(false);
        launch();
        idle(0);
        TapjoyHelper.showTapjoyOfferwall();
        // Offline with nothing requested, a show only raises the disconnected toast.
        assertEquals("Network disconnected, please check your network!", ShadowToast.getTextOfLatestToast());

        setOnline(true);
        idle(1);
        setOnline(false);
        // After one second online, a show made offline gets the loading toast rather than the
        // disconnected one.
        TapjoyHelper.showTapjoyOfferwall();
        assertEquals("Task list is loading, please wait a moment!", ShadowToast.getTextOfLatestToast());
        idle(1);

        // The failed request waits before it is tried again, so this show asks anew.
        setOnline(true);
        idle(1);
        TapjoyHelper.showTapjoyOfferwall();
        // This show only requests content, so no dialog is open yet.
        assertNull(latestDialog());
        idle(1);
        TapjoyHelper.showTapjoyOfferwall();
        // The request was answered a second later, so this show opens the offerwall.
        assertTrue(latestDialog().isShowing());
    }
}

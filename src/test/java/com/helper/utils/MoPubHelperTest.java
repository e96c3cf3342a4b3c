/*
 * Checks under Robolectric how MoPubHelper prefetches, shows and reports interstitials and
 * rewarded videos. Each test launches the activity and advances the main looper by whole seconds,
 * so loads are answered and the activity's ticks run. It then compares the JS lines the game was
 * told, oldest first. Shown ads are dialogs that the tests click or dismiss, and ShadowLog.clear()
 * starts a new phase with nothing told.
 */
package com.helper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.cocos2dx.javascript.AppTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MoPubHelperTest extends AppTest {
    /**
     * told() compares whole strings, so these must match the helper's JS lines exactly, including
     * case.
     */
    private static final String SHOWN = "window.AndroidUtils.interstitialCallbackSuccessed()";
    private static final String NOT_SHOWN = "window.AndroidUtils.interstitialCallbackfailed()";
    private static final String CLOSED = "window.AndroidUtils.interstitialClose()";
    private static final String REWARDED = "window.AndroidUtils.rewardedVideoCallbackSuccessed()";
    private static final String VIDEO_CLOSED = "window.AndroidUtils.rewardedVideoClose()";

    /**
     * Matches any line that MoPubHelper logged containing the listener's name.
     */
    private static boolean loaded(String event) {
        return logged("MoPubHelper").stream().anyMatch(msg -> msg.contains(event));
    }

    @Test
    public void prefetchRetriesOfflineAndLoadsOnceOnline() {
        setOnline(false);
        launch();
        idle(10);
        assertFalse(loaded("onInterstitialLoaded"));
        assertFalse(loaded("onRewardedVideoLoadSuccess"));

        // Back online, both loads succeed within 5 s with no call from the test, so the helper
        // must retry failed loads by itself.
        setOnline(true);
        idle(5);
        assertTrue(loaded("onInterstitialLoaded"));
        assertTrue(loaded("onRewardedVideoLoadSuccess"));
    }

    @Test
    public void showInterstitialShowsALoadedOneThenCoolsDown() {
        launch();
        idle(6);
        MoPubHelper.showInterstitial();
        idle(0);
        clickThenClose();
        // The click is reported between the show and the close.
        assertEquals(List.of(SHOWN, "window.AndroidUtils.interstitialClickCount()", CLOSED), told());
        ShadowLog.clear();

        MoPubHelper.showInterstitial();
        idle(10);
        assertFalse(MoPubHelper.checkShowInterstitial());
        // Refused in the cooldown; prefetching goes on, and what it loads is kept, not shown.
        assertEquals(List.of(NOT_SHOWN), told());
        assertTrue(loaded("onInterstitialLoaded"));
        // The first show came at about t=6 s. At t=36 s (30 s later) showing is still refused, and
        // at t=37 s it is allowed, so the cooldown ends between 30 and 31 s after a show.
        idle(20);
        assertFalse(MoPubHelper.checkShowInterstitial());
        idle(1);
        assertTrue(MoPubHelper.checkShowInterstitial());
    }

    @Test
    public void showRewardedVideoShowsALoadedOne() throws Exception {
        launch();
        idle(5);
        // Two calls from a thread other than the main one must still give exactly one video.
        onGameThread(() -> {
            MoPubHelper.showRewardedVideo();
            MoPubHelper.showRewardedVideo();
        });
        idle(0);
        clickThenClose();
        // The reward is reported on close, after the click and before the close.
        assertEquals(List.of("window.AndroidUtils.rewardedVideoClickCount()", REWARDED, VIDEO_CLOSED), told());
    }

    @Test
    public void showWithNothingLoadedShowsAsSoonAsLoaded() {
        launch();
        idle(0);
        MoPubHelper.showInterstitial();
        // With nothing loaded, the show is held and the ad appears once the one-second load
        // answers.
        idle(1);
        assertEquals(List.of(SHOWN), told());
        latestDialog().dismiss();
        idle(0);

        MoPubHelper.showRewardedVideo();
        idle(1);
        latestDialog().dismiss();
        idle(0);
        assertEquals(List.of(SHOWN, CLOSED, REWARDED, VIDEO_CLOSED), told());
    }

    @Test
    public void rewardedVideoWaitFailsUnlessCancelled() {
        setOnline(false);
        launch();
        idle(0);
        MoPubHelper.showRewardedVideo();
        MoPubHelper.checkRewardedVideoIsFailed();
        MoPubHelper.cancelVideoRewardRequest();
        // The cancelled wait tells the game nothing, even after 16 s.
        idle(16);
        assertEquals(List.of(), told());

        MoPubHelper.showRewardedVideo();
        MoPubHelper.checkRewardedVideoIsFailed();
        idle(16);
        assertEquals(List.of("window.AndroidUtils.rewardedVideoCallbackfailed()"), told());
    }

    @Test
    public void loadedInterstitialStandsInForAMissingVideo() {
        launch();
        idle(6);
        // Both ads were loaded by t=6 s. Going offline leaves only the loaded ones to show.
        setOnline(false);
        MoPubHelper.showRewardedVideo();
        idle(0);
        latestDialog().dismiss();
        idle(0);
        ShadowLog.clear();

        MoPubHelper.showRewardedVideo();
        MoPubHelper.checkRewardedVideoIsFailed();
        idle(2);
        assertEquals(List.of(), told());
        // With no video, the loaded interstitial shows between 2 and 3 s after the check. Closing
        // it grants the reward but tells no video close.
        idle(1);
        latestDialog().dismiss();
        idle(0);
        assertEquals(List.of(SHOWN, CLOSED, REWARDED), told());
    }

    @Test
    public void checkInterstitialIsFailedTellsTheGameWhenNoneShows() {
        setOnline(false);
        launch();
        idle(0);
        MoPubHelper.showInterstitial();
        MoPubHelper.checkInterstitialIsFailed();
        idle(3);
        assertEquals(List.of(), told());
        // The failure is told between 3 and 4 s after the check, with nothing shown offline.
        idle(1);
        assertEquals(List.of(NOT_SHOWN), told());
    }

    @Test
    public void requestInterstitialIgnoresAnUnregisteredId() {
        launch();
        idle(0);
        // An id the helper does not know starts no load.
        MoPubHelper.requestInterstitial("unregistered");
        idle(2);
        assertFalse(loaded("onInterstitialLoaded"));
    }
}

/*
 * Keeps MoPub interstitial and rewarded video ads prefetched for a Cocos2d-x game, and reports
 * each outcome back to JavaScript through Cocos2dxJavascriptJavaBridge on the GL thread. init
 * stores the activity, sets the unit ids and starts the SDK. Only the SDK's initialization
 * callback builds the interstitial objects and turns on auto requests, so request and show calls
 * depend on that order. All state is static: caches of ready unit ids, per-id LoadStatus maps, and
 * counters that timerTick, called from outside, decrements to pace prefetch loads, limit how often
 * interstitials show and give up on a pending reward. SDK loads and shows are posted to the UI
 * thread.
 */
package com.helper.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MoPubHelper {
    private static final String TAG = "MoPubHelper";

    /**
     * The countdowns and delays below are counted in timerTick calls, and -1 means a counter is
     * off.
     */
    private static final int INTERSTITIAL_ISFAILED_COUNTDOWN = 3;
    /**
     * Starting from 15, timerTick offers an interstitial at 12, tries any cached ad on each tick
     * from 9 down to 0, and reports failure on the sixteenth tick.
     */
    private static final int VIDEO_ISFAILED_COUNTDOWN = 15;
    private static final int AUTO_VIDEO_DELAY = 2;
    private static final int AUTO_INTERSTITIAL_DELAY = 3;
    /**
     * Set after an interstitial shows outside the reward path; showInterstitial refuses while this
     * delay is above 0.
     */
    private static final int INTERSTITIAL_SHOW_DELAY = 30;
    private static int mCheckInterstitialIsFailedCountDown = -1;
    private static int mCheckRewardedVideoIsFailedCountDown = -1;
    private static int mAutoRequestInterstitialDelay = -1;
    private static int mAutoRequestRewardedVideoDelay = -1;
    private static int mInterstitialShowDelay = -1;

    private static String[] mInterstitialIds;
    private static String[] mRewardedVideoIds;
    /**
     * Unit ids whose ad has loaded and not yet been shown; a show takes any one id out of the set.
     */
    private static HashSet<String> mInterstitialCache;
    private static HashSet<String> mRewardedVideoCache;
    /**
     * Per unit id, whether a load is in flight; requestInterstitial and requestRewardedVideo skip
     * ids marked Loading.
     */
    private static HashMap<String, LoadStatus> mInterstitialLoadStatus;
    private static HashMap<String, LoadStatus> mRewardedVideoLoadStatus;
    /**
     * Maps each unit id to its interstitial object; getInterstitialId searches it in reverse, by
     * identity.
     */
    private static HashMap<String, MoPubInterstitial> mInterstitials;

    private static AppActivity mActivity = null;
    /**
     * True means prefetch mode: timerTick requests loads and a finished load is only cached. False
     * means a show is waiting, so the load callback shows the ad at once and timerTick stops
     * requesting.
     */
    private static boolean mAutoRequestInterstitial = false;
    private static boolean mAutoRequestRewardedVideo = false;
    /**
     * True while a rewarded video was asked for but none was cached; a dismissed interstitial then
     * counts as the reward.
     */
    private static boolean mShowVideoReward = false;

    /**
     * Must run before any other method, since each of them dereferences mActivity or the
     * collections created here.
     */
    public static void init(AppActivity activity) {
        mActivity = activity;
        mInterstitials = new HashMap<>();

        //initiates the keys
        mInterstitialIds = new String[]{"YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID"};
        mRewardedVideoIds = new String[]{"YOUR_MOPUB_REWARDED_VIDEO_AD_UNIT_ID"};

        mInterstitialCache = new HashSet<>();
        mRewardedVideoCache = new HashSet<>();
        mRewardedVideoLoadStatus = new HashMap<>();
        mInterstitialLoadStatus = new HashMap<>();

        // The first interstitial unit id also serves as the id for the SDK configuration.
        initMoPubsdk(mInterstitialIds[0]);
    }

    public static void initMoPubsdk(String initid) {
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder(initid);
        builder.withLogLevel(MoPubLog.LogLevel.DEBUG);
        // The listener passed here sets up the ad objects only after the SDK reports it is ready.
        mActivity.runOnUiThread(() -> MoPub.initializeSdk(mActivity, builder.build(), initSdkListener()));
    }

    private static SdkInitializationListener initSdkListener() {
        return () -> {
            initInterstitial();
            initRewardedVideo();
        };
    }

    /**
     * One interstitial is created per id, each marked None, and prefetching is enabled; with the
     * delay at 3, timerTick issues the first load on the fourth tick.
     */
    private static void initInterstitial() {
        for (String adId : mInterstitialIds) {
            MoPubInterstitial interstitial = new MoPubInterstitial(mActivity, adId);
            interstitial.setInterstitialAdListener(createInterstitialAdListener());
            mInterstitials.put(adId, interstitial);

            mInterstitialLoadStatus.put(adId, LoadStatus.None);
        }
        mAutoRequestInterstitial = true;
        mAutoRequestInterstitialDelay = AUTO_INTERSTITIAL_DELAY;
    }

    private static void initRewardedVideo() {
        // One global listener serves every rewarded unit id, since its callbacks name the unit by
        // id string.
        MoPubRewardedVideos.setRewardedVideoListener(createMoPubRewardedVideoListener());
        for (String id : mRewardedVideoIds) {
            mRewardedVideoLoadStatus.put(id, LoadStatus.None);
        }
        mAutoRequestRewardedVideo = true;
        // With the delay at 2, the first rewarded load is requested on the third timerTick, and
        // every third tick after that while prefetching.
        mAutoRequestRewardedVideoDelay = AUTO_VIDEO_DELAY;
    }

    private static MoPubInterstitial.InterstitialAdListener createInterstitialAdListener() {
        return new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                String adUnitId = getInterstitialId(interstitial);
                Log.d(TAG, "MoPub onInterstitialLoaded --------> adUnitId = " + adUnitId + "---" + interstitial.isReady());
                mInterstitialLoadStatus.put(adUnitId, LoadStatus.Loaded);

                // Only a ready ad enters the cache; when a show is waiting (auto request off), it
                // is shown right away.
                if (interstitial.isReady()) {
                    if (!mInterstitialCache.contains(adUnitId)) {
                        mInterstitialCache.add(adUnitId);
                    }
                    if (!mAutoRequestInterstitial) {
                        mShowInterstitial();
                    }
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                String adUnitId = getInterstitialId(interstitial);
                // Status leaves Loading so that later requestInterstitial calls for this id are
                // not skipped.
                mInterstitialLoadStatus.put(adUnitId, LoadStatus.Loaded);
                if (mInterstitialCache.contains(adUnitId)) {
                    mInterstitialCache.remove(adUnitId);
                }
                // Returns to prefetching so timerTick retries the load.
                mAutoRequestInterstitial = true;
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                // A shown ad stops the pending interstitial failure report.
                mCheckInterstitialIsFailedCountDown = -1;

                // If the interstitial stands in for a rewarded video, the video fallback countdown
                // stops; otherwise the 30-tick frequency window starts.
                if (mShowVideoReward) {
                    mCheckRewardedVideoIsFailedCountDown = -1;
                } else {
                    mInterstitialShowDelay = INTERSTITIAL_SHOW_DELAY;
                }
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.interstitialClickCount()"));
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                // The id leaves the cache so requestInterstitial will load a fresh ad for it.
                String adUnitId = getInterstitialId(interstitial);
                if (mInterstitialCache.contains(adUnitId)) {
                    mInterstitialCache.remove(adUnitId);
                }

                mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.interstitialClose()"));

                mAutoRequestInterstitial = true;
                // An interstitial closed while a reward was pending is reported to JavaScript as a
                // successful rewarded video, and the flag is cleared so this happens once.
                if (mShowVideoReward) {
                    mShowVideoReward = false;
                    Log.d(TAG, "MoPub onInterstitialDismissed --------> Replace VideoReward");
                    mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.rewardedVideoCallbackSuccessed()"));
                }
            }
        };
    }

    private static MoPubRewardedVideoListener createMoPubRewardedVideoListener() {
        return new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
                mRewardedVideoLoadStatus.put(adUnitId, LoadStatus.Loaded);
                // Load success is checked again against hasRewardedVideo; an id that cannot play
                // is dropped from the cache and loaded again.
                if (hasRewardedVideo(adUnitId)) {
                    if (!mRewardedVideoCache.contains(adUnitId)) {
                        Log.d(TAG, "MoPub onRewardedVideoLoadSuccess --------> add adUnitId ---" + adUnitId);
                        mRewardedVideoCache.add(adUnitId);
                    }

                    if (!mAutoRequestRewardedVideo) {
                        mShowRewardedVideo();
                    }
                } else {
                    if (mRewardedVideoCache.contains(adUnitId))
                        mRewardedVideoCache.remove(adUnitId);
                    requestRewardedVideo(adUnitId);
                }
            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                // Status moves off Loading so the requestRewardedVideo that follows is not
                // skipped.
                mRewardedVideoLoadStatus.put(adUnitId, LoadStatus.Loaded);
                if (mRewardedVideoCache.contains(adUnitId)) {
                    mRewardedVideoCache.remove(adUnitId);
                }

                requestRewardedVideo(adUnitId);
            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                // Playback start cancels the fallback countdown set by checkRewardedVideoIsFailed.
                mCheckRewardedVideoIsFailedCountDown = -1;
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                // The same id is loaded again at once; its cache entry was already removed when it
                // was shown.
                requestRewardedVideo(adUnitId);
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.rewardedVideoClickCount()"));
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                // Closing resumes prefetching and clears any pending-reward state.
                mAutoRequestRewardedVideo = true;
                mShowVideoReward = false;
                mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.rewardedVideoClose()"));
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                // The reward is reported as soon as the SDK signals completion, separately from
                // the close callback.
                mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.rewardedVideoCallbackSuccessed()"));
            }
        };
    }

    /**
     * Linear search by reference equality, because the interstitial callbacks pass the object, not
     * its unit id.
     */
    private static String getInterstitialId(MoPubInterstitial interstitial) {
        for (Map.Entry<String, MoPubInterstitial> entry : mInterstitials.entrySet()) {
            if (entry.getValue() == interstitial) {
                return entry.getKey();
            }
        }
        return "";
    }

    private static boolean hasRewardedVideo(String id) {
        return MoPubRewardedVideos.hasRewardedVideo(id);
    }

    /**
     * On the UI thread, the load is skipped while the id is Loading or already cached, so repeated
     * timer ticks do not start a second load. An id missing from the status map reads as null and
     * is loaded.
     */
    public static void requestRewardedVideo(String id) {
        mActivity.runOnUiThread(() -> {
            if (mRewardedVideoLoadStatus.get(id) != LoadStatus.Loading && !mRewardedVideoCache.contains(id)) {
                mRewardedVideoLoadStatus.put(id, LoadStatus.Loading);
                MoPubRewardedVideos.loadRewardedVideo(id);
            }
        });
    }

    public static void requestInterstitial(String id) {
        mActivity.runOnUiThread(() -> {
            // Also requires a created interstitial for the id, so calls made before the SDK
            // callback has run do nothing.
            if (mInterstitialLoadStatus.get(id) != LoadStatus.Loading && mInterstitials.containsKey(id) && !mInterstitialCache.contains(id)) {
                mInterstitialLoadStatus.put(id, LoadStatus.Loading);
                mInterstitials.get(id).load();
            }
        });
    }

    /**
     * Shows a cached video when one exists; otherwise it switches to show-on-load mode, marks the
     * reward pending and requests the first unit id.
     */
    public static void showRewardedVideo() {
        if (mRewardedVideoCache.size() > 0) {
            mShowRewardedVideo();
        } else {
            mAutoRequestRewardedVideo = false;
            mShowVideoReward = true;

            // With auto request off, onRewardedVideoLoadSuccess shows the video as soon as this
            // load finishes.
            requestRewardedVideo(mRewardedVideoIds[0]);
        }
    }

    /**
     * The id leaves the cache before show, so it is not shown twice; a posted task that finds the
     * cache emptied by an earlier one shows nothing.
     */
    private static void mShowRewardedVideo() {
        mActivity.runOnUiThread(() -> {
            if (mRewardedVideoCache.size() == 0) {
                return;
            }
            String id = mRewardedVideoCache.iterator().next();
            mRewardedVideoCache.remove(id);
            MoPubRewardedVideos.showRewardedVideo(id);
        });
    }

    /**
     * A call inside the frequency window reports failure at once instead of showing. A call that
     * passes sets the delay to 10, which onInterstitialShown raises to 30 when the ad appears; if
     * no ad shows, further calls are refused for 10 ticks.
     */
    public static void showInterstitial() {
        if (mInterstitialShowDelay > 0) {//比如说int=30,30秒内只展示一次
            mCheckInterstitialIsFailed();
            return;
        } else {
            mInterstitialShowDelay = 10;
        }

        if (mInterstitialCache.size() > 0) {
            mShowInterstitial();
        } else {
            mAutoRequestInterstitial = false;

            requestInterstitial(mInterstitialIds[0]);
        }
    }

    /**
     * Used by timerTick's rewarded fallback; it works like showInterstitial but skips the
     * frequency window.
     */
    private static void mShowInterstitialReplaceVideo() {
        Log.d(TAG, "MoPub showInterstitialReplaceVideo -------------> size =  " + mInterstitialCache.size());
        if (mInterstitialCache.size() > 0) {
            mShowInterstitial();
        } else {
            Log.d(TAG, "MoPub showInterstitialReplaceVideo -------------> now requestInterstitial ");

            mAutoRequestInterstitial = false;
            requestInterstitial(mInterstitialIds[0]);
        }
    }

    /**
     * Takes any cached id on the UI thread, removes it before showing, and tells JavaScript the
     * interstitial succeeded before show() is called.
     */
    private static void mShowInterstitial() {
        mActivity.runOnUiThread(() -> {
            String id = mInterstitialCache.iterator().next();
            mInterstitialCache.remove(id);
            mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.interstitialCallbackSuccessed()"));
            mInterstitials.get(id).show();
        });
    }

    /**
     * A rewarded video takes priority over an interstitial when both are cached.
     */
    private static void mCheckHasRewardedVideoOrInterstitial() {
        if (mRewardedVideoCache.size() > 0) {
            mShowRewardedVideo();
        } else if (mInterstitialCache.size() > 0) {
            mShowInterstitial();
        }
    }

    /**
     * Starts the 15-tick fallback run by timerTick; onRewardedVideoStarted, onInterstitialShown
     * during a pending reward, or cancelVideoRewardRequest stop it.
     */
    public static void checkRewardedVideoIsFailed() {
        mCheckRewardedVideoIsFailedCountDown = VIDEO_ISFAILED_COUNTDOWN;
    }

    /**
     * Reports failure to JavaScript and restores prefetching for both formats, ending any pending
     * reward.
     */
    public static void mCheckRewardedVideoIsFailed() {
        mActivity.runOnGLThread(() -> {
            Log.d(TAG, "MoPub checkRewardedVideoIsFialed ------------->2");
            Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.rewardedVideoCallbackfailed()");
        });

        mAutoRequestRewardedVideo = true;
        mAutoRequestInterstitial = true;
        mShowVideoReward = false;
    }

    /**
     * Arms a 3-tick timer: unless an interstitial shows first, timerTick reports failure on the
     * fourth tick.
     */
    public static void checkInterstitialIsFailed() {
        mCheckInterstitialIsFailedCountDown = INTERSTITIAL_ISFAILED_COUNTDOWN;
    }

    public static void mCheckInterstitialIsFailed() {
        mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.interstitialCallbackfailed()"));

        // Back to prefetch mode, so a later interstitial load is kept, not shown after the failure.
        mAutoRequestInterstitial = true;
    }

    /**
     * Drives every counter in this class, with each call counting as one tick. The sections run in
     * order: rewarded prefetch, interstitial prefetch, rewarded fallback, interstitial failure,
     * then the frequency window.
     */
    public static void timerTick() {
        if (mAutoRequestRewardedVideo) {
            // The delay counts 2, 1, 0, requests on the tick it finds 0, then restarts at 2, so a
            // load is tried every third tick while prefetching.
            if (mAutoRequestRewardedVideoDelay > 0) {
                mAutoRequestRewardedVideoDelay--;
            } else if (mAutoRequestRewardedVideoDelay == 0) {
                requestRewardedVideo(mRewardedVideoIds[0]);

                mAutoRequestRewardedVideoDelay = AUTO_VIDEO_DELAY;
            }
        }

        if (mAutoRequestInterstitial) {
            if (mAutoRequestInterstitialDelay > 0) {
                mAutoRequestInterstitialDelay--;
            } else if (mAutoRequestInterstitialDelay == 0) {
                requestInterstitial(mInterstitialIds[0]);

                mAutoRequestInterstitialDelay = AUTO_INTERSTITIAL_DELAY;
            }
        }

        // Traced from 15: the third tick reaches 12 and offers an interstitial in place of the
        // video; ticks that reach 9 through 0 each try any cached ad; the sixteenth tick finds 0,
        // reports failure and sets -1.
        if (mCheckRewardedVideoIsFailedCountDown != -1) {
            if (mCheckRewardedVideoIsFailedCountDown > 0) {
                mCheckRewardedVideoIsFailedCountDown--;

                if (mCheckRewardedVideoIsFailedCountDown == 12) {
                    mAutoRequestRewardedVideo = true;
                    mShowInterstitialReplaceVideo();
                } else if (mCheckRewardedVideoIsFailedCountDown <= 9) {
                    // Interstitial prefetching stays on, so a replacement load is cached and then
                    // picked up by mCheckHasRewardedVideoOrInterstitial on a later tick.
                    mAutoRequestInterstitial = true;
                    mCheckHasRewardedVideoOrInterstitial();
                }
            } else if (mCheckRewardedVideoIsFailedCountDown == 0) {
                mCheckRewardedVideoIsFailed();
                // Stepping to -1 disarms the countdown, so failure is reported only once.
                mCheckRewardedVideoIsFailedCountDown--;
            }
        }

        if (mCheckInterstitialIsFailedCountDown != -1) {
            if (mCheckInterstitialIsFailedCountDown > 0) {
                mCheckInterstitialIsFailedCountDown--;
            } else if (mCheckInterstitialIsFailedCountDown == 0) {
                mCheckInterstitialIsFailed();
                mCheckInterstitialIsFailedCountDown--;
            }
        }

        // The window drops by one per tick until it reaches -1, where it stops.
        if (mInterstitialShowDelay != -1) {
            mInterstitialShowDelay--;
        }
    }

    /**
     * True only after the window has counted down to -1, one tick after it reaches 0.
     */
    public static boolean checkShowInterstitial() {
        return mInterstitialShowDelay < 0;
    }

    /**
     * Abandons a pending reward: it stops the fallback countdown and returns rewarded videos to
     * prefetching, so a later load is cached rather than shown.
     */
    public static void cancelVideoRewardRequest() {
        mShowVideoReward = false;
        mAutoRequestRewardedVideo = true;
        mCheckRewardedVideoIsFailedCountDown = -1;
    }

}

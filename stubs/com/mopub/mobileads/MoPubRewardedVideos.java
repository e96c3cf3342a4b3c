/*
 * Stand-in for the MoPub ad SDK's rewarded videos (see README.md). A load is answered one second later, and a
 * loaded video shows as a plain dialog on the context that the SDK was initialized with; closing it completes
 * the video with a reward, and the video is spent.
 */
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final Set<String> sLoaded = new HashSet<>();
    private static MoPubRewardedVideoListener sListener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        AdStandIn.answerLoad(MoPub.getContext(), () -> {
            sLoaded.add(adUnitId);
            sListener.onRewardedVideoLoadSuccess(adUnitId);
        }, () -> sListener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_CONNECTION));
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return sLoaded.contains(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        if (!sLoaded.remove(adUnitId)) {
            return;
        }
        AdStandIn.show((Activity) MoPub.getContext(), "Rewarded video", () -> sListener.onRewardedVideoClicked(adUnitId), () -> {
            sListener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
            sListener.onRewardedVideoClosed(adUnitId);
        });
        sListener.onRewardedVideoStarted(adUnitId);
    }
}

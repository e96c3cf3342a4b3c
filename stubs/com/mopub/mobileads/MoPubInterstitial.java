/*
 * Stand-in for the MoPub ad SDK's interstitial (see README.md). A load is answered one second later, and a
 * ready interstitial shows as a plain dialog; once shown it is spent.
 */
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity mActivity;
    private InterstitialAdListener mListener;
    private boolean mReady = false;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mActivity = activity;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {
        AdStandIn.answerLoad(mActivity, () -> {
            mReady = true;
            mListener.onInterstitialLoaded(this);
        }, () -> mListener.onInterstitialFailed(this, MoPubErrorCode.NO_CONNECTION));
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        if (!mReady) {
            return;
        }
        mReady = false;
        AdStandIn.show(mActivity, "Interstitial", () -> mListener.onInterstitialClicked(this),
                () -> mListener.onInterstitialDismissed(this));
        mListener.onInterstitialShown(this);
    }
}

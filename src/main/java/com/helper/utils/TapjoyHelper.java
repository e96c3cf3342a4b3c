/*
 * Connects to Tapjoy at startup with logging enabled, and after a successful connect builds the
 * offerwall placement that showTapjoyOfferwall displays. init must run first, since it stores the
 * activity every later call uses. Connection, content requests and retries meet through the static
 * mOfferwallPlacement and Tapjoy.isConnected: a failed connect or failed content request is tried
 * again after RETRY_DELAY, and a show with no ready content shows a toast and requests content.
 * Purchase and reward action requests are acknowledged at once, and the currency balance is
 * fetched after connect and after each offerwall video.
 */
package com.helper.utils;

import android.os.Handler;
import android.os.Looper;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import org.cocos2dx.javascript.AppActivity;

public class TapjoyHelper {
    public static String TAG = "TapjoyHelper";
    public static String KEY = "YOUR_TAPJOY_SDK_KEY";
    public static String PLACEMENT = "offerwall";
    /**
     * Milliseconds that a failed connect or content request waits before it is tried again.
     */
    private static final int RETRY_DELAY = 30000;

    private static Hashtable<String, Object> mConnectFlags;

    private static AppActivity mActivity = null;

    private static TJPlacement mOfferwallPlacement;

    public static void init(AppActivity activity) {
        mActivity = activity;

        // The same flags are passed to Tapjoy.connect on every attempt, including retries.
        mConnectFlags = new Hashtable<String, Object>();
        mConnectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

        connectToTapjoy();
    }


    private static void connectToTapjoy() {
        Tapjoy.connect(mActivity, KEY, mConnectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                onTapjoyConnectSuccess();
            }

            @Override
            public void onConnectFailure() {
                // Retries RETRY_DELAY after every failure, unless a connect has succeeded in the
                // meantime.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (!Tapjoy.isConnected()) {
                        connectToTapjoy();
                    }
                }, RETRY_DELAY);
            }
        });
    }

    /**
     * Runs from the connect listener; each call builds a new placement and replaces the one held
     * before.
     */
    public static void onTapjoyConnectSuccess() {
        //set current activity
        Tapjoy.setActivity(mActivity);

        // Assigned only here, so mOfferwallPlacement stays null until the first connect succeeds;
        // showTapjoyOfferwall treats null as offline.
        mOfferwallPlacement = Tapjoy.getPlacement(PLACEMENT, new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement tjPlacement) {

            }

            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                //Request content again after RETRY_DELAY
                new Handler(Looper.getMainLooper()).postDelayed(TapjoyHelper::requestContent, RETRY_DELAY);
            }

            @Override
            public void onContentReady(TJPlacement tjPlacement) {

            }

            @Override
            public void onContentShow(TJPlacement tjPlacement) {

            }

            @Override
            public void onContentDismiss(TJPlacement tjPlacement) {

            }

            @Override
            public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
                // Purchase and reward requests are marked completed at once, with no other
                // handling.
                tjActionRequest.completed();
            }

            @Override
            public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
                tjActionRequest.completed();
            }

            @Override
            public void onClick(TJPlacement tjPlacement) {

            }
        });

        // Only video completion is acted on, by refreshing the currency balance.
        mOfferwallPlacement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement tjPlacement) {

            }

            @Override
            public void onVideoError(TJPlacement tjPlacement, String s) {

            }

            @Override
            public void onVideoComplete(TJPlacement tjPlacement) {
                //Update currency balance
                Tapjoy.getCurrencyBalance(createTJGetCurrencyBalanceListener());
            }
        });

        Tapjoy.setEarnedCurrencyListener((s, i) -> {
        });

        // The balance is fetched once right after connect; both response callbacks ignore the
        // result.
        Tapjoy.getCurrencyBalance(createTJGetCurrencyBalanceListener());
    }

    private static TJGetCurrencyBalanceListener createTJGetCurrencyBalanceListener() {
        return new TJGetCurrencyBalanceListener() {
            @Override
            public void onGetCurrencyBalanceResponse(String s, int i) {
            }

            @Override
            public void onGetCurrencyBalanceResponseFailure(String s) {
            }
        };
    }

    /**
     * On the UI thread, it requests content only when connected and not already ready, and
     * reconnects otherwise. Its callers reach it only once the placement exists: the
     * request-failure retry and the non-null branch of showTapjoyOfferwall.
     */
    private static void requestContent() {
        mActivity.runOnUiThread(() -> {
            if (Tapjoy.isConnected()) {
                if (mOfferwallPlacement.isContentReady()) {
                    return;
                }
                mOfferwallPlacement.requestContent();
            } else {
                connectToTapjoy();
            }
        });
    }

    /**
     * A null placement means no connect has succeeded yet, so it reconnects if needed and shows a
     * network toast.
     */
    public static void showTapjoyOfferwall() {
        mActivity.runOnUiThread(() -> {
            if (mOfferwallPlacement == null) {
                if (!Tapjoy.isConnected()) {
                    connectToTapjoy();
                }
                AndroidUtils.showToast("Network disconnected, please check your network!");
            } else {
                //判断内容是否加载成功
                if (mOfferwallPlacement.isContentReady()) {
                    //Show Tapjoy view List
                    mOfferwallPlacement.showContent();
                } else {
                    // Content that is not ready gets a loading toast and a fresh request, so a
                    // later call can show it.
                    AndroidUtils.showToast("Task list is loading, please wait a moment!");
                    requestContent();
                }
            }
        });
    }
}

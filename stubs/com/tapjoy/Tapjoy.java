/*
 * Stand-in for the Tapjoy offerwall SDK, which no registry serves and this project does not rebuild (see
 * README.md). A connect is answered one second later on the main thread, as a round trip would: it succeeds
 * while the device has an active network connection. The balance that it holds is never earned to.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
    private static final String CURRENCY = "coins";
    private static Context sContext;
    private static Activity sActivity;
    private static boolean sConnected = false;
    private static final int BALANCE = 0;

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
        sContext = context;
        later(() -> {
            if (isOnline()) {
                sConnected = true;
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        });
    }

    public static boolean isConnected() {
        return sConnected;
    }

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }

    /**
     * The stand-in earns no currency, so the listener is never called.
     */
    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        if (sConnected) {
            listener.onGetCurrencyBalanceResponse(CURRENCY, BALANCE);
        } else {
            listener.onGetCurrencyBalanceResponseFailure("Not connected");
        }
    }

    static Activity getActivity() {
        return sActivity;
    }

    static boolean isOnline() {
        NetworkInfo network = ((ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, 1000);
    }
}

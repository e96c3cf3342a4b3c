/*
 * Part of the stand-in for the MoPub ad SDK (see README.md): how a load is answered and how an ad shows.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

class AdStandIn {
    /**
     * Answers a load one second later on the main thread, as a round trip would: it succeeds while the device
     * has an active network connection.
     */
    static void answerLoad(Context context, Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                loaded.run();
            } else {
                failed.run();
            }
        }, 1000);
    }

    /**
     * Opens a plain dialog that stands for the ad: its "Open" button is the ad's click and leaves the ad open,
     * and closing the dialog closes the ad.
     */
    static void show(Activity activity, String title, Runnable clicked, Runnable closed) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton("Open", null)
                .setNegativeButton("Close", null)
                .setOnDismissListener(d -> closed.run())
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> clicked.run());
    }
}

/*
 * Stand-in for the Tapjoy offerwall SDK's placement (see README.md). A content request is answered one second
 * later, and ready content shows as a plain dialog that stands for the offerwall; once shown it is spent.
 */
package com.tapjoy;

import android.app.AlertDialog;

public class TJPlacement {
    private final TJPlacementListener mListener;
    private boolean mContentReady = false;

    TJPlacement(TJPlacementListener listener) {
        mListener = listener;
    }

    public boolean isContentReady() {
        return mContentReady;
    }

    public void requestContent() {
        Tapjoy.later(() -> {
            if (Tapjoy.isConnected() && Tapjoy.isOnline()) {
                mContentReady = true;
                mListener.onRequestSuccess(this);
                mListener.onContentReady(this);
            } else {
                mListener.onRequestFailure(this, new TJError("No connection"));
            }
        });
    }

    public void showContent() {
        if (!mContentReady) {
            return;
        }
        mContentReady = false;
        new AlertDialog.Builder(Tapjoy.getActivity())
                .setTitle("Offerwall")
                .setNegativeButton("Close", null)
                .setOnDismissListener(d -> mListener.onContentDismiss(this))
                .show();
        mListener.onContentShow(this);
    }

    /**
     * The stand-in plays no video, so the listener is never called.
     */
    public void setVideoListener(TJPlacementVideoListener listener) {
    }
}

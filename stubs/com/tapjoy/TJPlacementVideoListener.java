/*
 * Stand-in for the Tapjoy offerwall SDK's placement video listener (see README.md).
 */
package com.tapjoy;

public interface TJPlacementVideoListener {
    void onVideoStart(TJPlacement placement);

    void onVideoError(TJPlacement placement, String message);

    void onVideoComplete(TJPlacement placement);
}

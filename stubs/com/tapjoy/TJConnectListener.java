/*
 * Stand-in for the Tapjoy offerwall SDK's connect listener (see README.md).
 */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}

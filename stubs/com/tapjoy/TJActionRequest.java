/*
 * Stand-in for the Tapjoy offerwall SDK's action request (see README.md).
 */
package com.tapjoy;

public interface TJActionRequest {
    void completed();
}

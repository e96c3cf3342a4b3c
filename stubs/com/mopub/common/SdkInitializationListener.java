/*
 * Stand-in for the MoPub ad SDK's initialization listener (see README.md).
 */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}

/*
 * Stand-in for the MoPub ad SDK's error codes (see README.md): the stand-in fails a load only when offline.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_CONNECTION
}

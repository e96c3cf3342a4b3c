/*
 * Stand-in for the MoPub ad SDK, which no registry serves and this project does not rebuild (see README.md).
 * It keeps the context that the SDK is initialized with, for the ad stand-ins to show on.
 */
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    private static Context sContext;

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        sContext = context;
        new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }

    public static Context getContext() {
        return sContext;
    }
}

package com.helper.utils;

import android.widget.Toast;

import org.cocos2dx.javascript.AppActivity;

/**
 * Android helpers for the game's scripts, on the activity that init hands in.
 */
public class AndroidUtils {
    private static AppActivity mActivity = null;

    public static void init(AppActivity activity) {
        mActivity = activity;
    }

    public static void showToast(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }
}

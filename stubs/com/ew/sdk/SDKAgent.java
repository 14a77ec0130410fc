/*
 * Stand-in for the ad SDK's front (com.ew.sdk), which is not to be had here: it shows no ads and
 * only logs what the app asks of it.
 */
package com.ew.sdk;

import android.app.Activity;
import android.util.Log;

public class SDKAgent {

    private static final String TAG = "SDKAgent";

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + activity.getLocalClassName());
    }

    public static void onLoadAds(Activity activity) {
        Log.i(TAG, "onLoadAds");
    }

    public static void showBanner(Activity activity) {
        Log.i(TAG, "showBanner " + activity.getLocalClassName());
    }

    public static void hideBanner(Activity activity) {
        Log.i(TAG, "hideBanner " + activity.getLocalClassName());
    }

    public static void showInterstitial(Activity activity, String page) {
        Log.i(TAG, "showInterstitial " + page);
    }
}

/*
 * Initialises the Smaato SDK once per process and parses ad unit ids for the bidding adapters.
 * isInitSmatto is set only after SmaatoSdk.init succeeds, so callers may call init repeatedly
 * until it does.
 */
package com.ew.sdk.nads.ad.smaato;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.common.utils.DLog;
import com.ew.sdk.nads.AdManager;
import com.ew.sdk.plugin.AppStart;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;

public class SmaatoSDK {
    /**
     * Shared by both adapters, which check it before calling init.
     */
    public static boolean isInitSmatto = false;

    protected static String extractAdUnitId(String adId) {
        if (TextUtils.isEmpty(adId)) return null;
        String[] spStrings = adId.split("_");
        // The id needs at least two parts, e.g. "x_42" gives "42". An empty or null id, or one
        // without '_', gives null.
        if (spStrings.length >= 2) return spStrings[1];
        return null;
    }

    public static void init() {
        if (isInitSmatto) {
            if (DLog.isDebug()) {
                DLog.d("NGAds_SmattoSDK Has been initialized...");
            }
            return;
        }

        try {
            AdManager.getInstance();
            String publisherId = AdManager.getAppMetaData(AppStart.mApp, "com.smaato.sdk.android.PUBLISHER_ID");
            // Without a publisher ID in the manifest meta-data, init returns with the flag still
            // false, so a later call tries again.
            if (publisherId == null || publisherId.equals("")) {
            	if (DLog.isDebug()) {
                    if (DLog.isDebug())DLog.d("NGAds_SmattoSDK publisherId is null...");
                }
                return;
            }
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppStart.mApp).edit();
            // IAB consent values stored before the SDK is initialised
            editor.putString("IABConsent_SubjectToGDPR", "0");
            editor.putString("IABConsent_ConsentString", "0");
            // commit blocks until the values are written, unlike apply.
            editor.commit();
            // Requests are HTTPS only. An exception here leaves isInitSmatto false.
            SmaatoSdk.init(AppStart.mApp, Config.builder().setHttpsOnly(true).build(), publisherId);
            isInitSmatto = true;
        } catch (Exception e) {
            DLog.e(e);
        }
    }
}

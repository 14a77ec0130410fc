/*
 * Unity Ads interstitial adapter that leaves initialization and event routing to the UnityAdSdk
 * singleton and asks UnityAds directly for readiness. loadAd triggers init and reports success at
 * once if the zone is already ready; otherwise success comes from the shared listener. show plays
 * the zone from adData.adId on the current activity.
 */
package com.ew.sdk.nads.ad.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.common.utils.DLog;
import com.ew.sdk.ads.model.AdBase;
import com.ew.sdk.nads.ad.InterstitialAdAdapter;
import com.ew.sdk.plugin.BaseAgent;
import com.unity3d.ads.UnityAds;

public class UnityInterstitial extends InterstitialAdAdapter {

    @Deprecated
    @Override
    public boolean isReady() {
        // Always false; readiness is checked through isReady(String).
        return false;
    }

    @Override
    public boolean isReady(String page) {
        boolean result = false;
        try {
            String zoneId = UnityAdSdk.getInstance().getZoneId(adData.adId);
            if (!TextUtils.isEmpty(zoneId)) {
                // The page argument is not used; readiness depends only on the zone parsed from
                // adData.adId.
                result = UnityAds.isReady(zoneId);

                if (result) {
                    AdBase adData = UnityAdSdk.getInstance().findAdByZoneId(zoneId);
                    // When the zone is ready, adData is replaced by the configured entry for that
                    // zone, if one exists.
                    if (adData != null) this.adData = adData;
                }
            } else {
                // Without a zone id, the default placement is checked.
                result = UnityAds.isReady();
            }
        } catch (Exception e) {
            DLog.d("Unity interstitial ready Exception!");
        }

        return result;
    }


    @Override
    public void loadAd() {
        String zoneId = UnityAdSdk.getInstance().getZoneId(adData.adId);
        if (DLog.isDebug()) DLog.d("NGAds_UnityAds_interstitial_loadAd_zoneId: " + zoneId);

        UnityAdSdk.getInstance().init(this, adData, zoneId, adsListener);

        if (isReady(adData.adId)) {
            adsListener.onAdLoadSucceeded(adData);
            loading = false;
        }
    }

    @Override
    public void show(String page) {
        try {
            // The page is stored on adData so later callbacks for this ad carry it.
            adData.page = page;

            Activity activity = BaseAgent.currentActivity;

            String zoneId = UnityAdSdk.getInstance().getZoneId(adData.adId);
            if (DLog.isDebug()) {
                DLog.d("NGAds_UnityAds_interstitial_show_zoneId: " + zoneId);
            }

            if (!TextUtils.isEmpty(zoneId)) {
                UnityAds.show(activity, zoneId);
            } else {
                // With no zone id, the default placement is shown.
                UnityAds.show(activity);
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "Unity interstitial show error!", e);
        }
    }

    @Override
    public String getName() {
        return "unityads";
    }


}

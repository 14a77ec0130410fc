/*
 * Unity Ads rewarded-video adapter that follows the same flow as the interstitial. UnityAdSdk
 * handles initialization and routes callbacks, and onUnityAdsFinish reports a reward for a
 * completed playback. isReady asks UnityAds about the zone from adData.adId. loadAd reports
 * success at once when that zone is already ready, and show plays it on the current activity.
 */
package com.ew.sdk.nads.ad.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.common.utils.DLog;
import com.ew.sdk.ads.model.AdBase;
import com.ew.sdk.nads.ad.VideoAdAdapter;
import com.ew.sdk.plugin.BaseAgent;
import com.unity3d.ads.UnityAds;

public final class UnityVideo extends VideoAdAdapter {

    @Deprecated
    @Override
    public boolean isReady() {
        // Always false; callers must use isReady(String).
        return false;
    }

    @Override
    public boolean isReady(String page) {
        boolean result = false;
        try {
            String zoneId = UnityAdSdk.getInstance().getZoneId(adData.adId);
            if (!TextUtils.isEmpty(zoneId)) {
                // The zone is parsed from adData.adId, so "unityads_rewardedVideo" checks
                // "rewardedVideo"; the page argument is ignored.
                result = UnityAds.isReady(zoneId);

                if (result) {
                    AdBase adData = UnityAdSdk.getInstance().findAdByZoneId(zoneId);
                    // A found config entry replaces adData so later callbacks use it.
                    if (adData != null) this.adData = adData;
                }
            } else {
                result = UnityAds.isReady();
            }

        } catch (Exception e) {
            // Unlike the interstitial, a readiness exception is reported as an error, and isReady
            // then returns false.
            adsListener.onAdError(adData, "Unity video ready Exception!", e);
        }

        return result;
    }

    @Override
    public void loadAd() {
        String zoneId = UnityAdSdk.getInstance().getZoneId(adData.adId);
        if (DLog.isDebug())
            DLog.d("NGAds_UnityAds_video_loadAd_zoneId: " + zoneId);

        UnityAdSdk.getInstance().init(this, adData, zoneId, adsListener);

        // Success is reported here only if the zone is already ready; otherwise onUnityAdsReady
        // reports it.
        if (isReady(adData.adId)) {
            adsListener.onAdLoadSucceeded(adData);
            loading = false;
        }
    }

    @Override
    public void show(String page) {
        try {
            adData.page = page;

            Activity activity = BaseAgent.currentActivity;

            String zoneId = UnityAdSdk.getInstance().getZoneId(adData.adId);
            if (DLog.isDebug()) DLog.d("NGAds_UnityAds_video_show_zoneId: " + zoneId);

            if (!TextUtils.isEmpty(zoneId)) {
                UnityAds.show(activity, zoneId);
            } else {
                // With no zone id, the default placement is shown.
                UnityAds.show(activity);
            }

        } catch (Exception e) {
            adsListener.onAdError(adData, "Unity video show error!", e);
        }
    }

    @Override
    public String getName() {
        return "unityads";
    }


}

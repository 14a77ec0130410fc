/*
 * Shares one Unity Ads initialization and one SDK listener among all Unity adapters. Adapters call
 * init with their zone id, and initSdk starts UnityAds once, using the initializing flag and a
 * retry counter to avoid repeated attempts. The SDK reports events by placement id, so the
 * listener maps each id back to its AdBase through findAdByZoneId. It then fetches the created
 * adapter from AdManager and forwards load, show, click, reward and close events to that adapter's
 * adsListener.
 */
package com.ew.sdk.nads.ad.unity;

import android.text.TextUtils;

import com.common.utils.DLog;
import com.ew.sdk.ads.model.AdBase;
import com.ew.sdk.nads.AdManager;
import com.ew.sdk.nads.ad.AdAdapter;
import com.ew.sdk.nads.ad.VideoAdAdapter;
import com.ew.sdk.nads.listener.AdsListener;
import com.ew.sdk.nads.service.AdConfigService;
import com.ew.sdk.plugin.BaseAgent;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityAdSdk {

    /**
     * 实例化
     */
    private static class SingletonHolder {
        /**
         * Holder idiom: the instance is built when getInstance first runs, and class loading makes
         * its creation thread-safe.
         */
        private static final UnityAdSdk instance = new UnityAdSdk();
    }

    public static UnityAdSdk getInstance() {
        return SingletonHolder.instance;
    }

    private final String logTag = "NGads_UnityAdSdk ";

    /**
     * For example, "unityads_rewardedVideo" gives "rewardedVideo"; an empty id, or one without an
     * underscore, gives null.
     */
    protected String getZoneId(String adid) {
        if (TextUtils.isEmpty(adid)) return null;

        String[] split = adid.split("_");
        if (split.length >= 2) return split[1];
        return null;
    }

    public static String interstitialZoneID = "interstitial";
    public static String rewardedZoneID = "rewardedVideo";

    /**
     * The last zone id passed to init or reported ready by the SDK; it is cleared when init gets
     * no adapter or no zone id.
     */
    private String zoneId = null;
    private boolean initializing = false;
    /**
     * Counts the calls made while an initialization is still pending.
     */
    private int initRetryCount = 0;
    private final UnityAdsListener unityAdsListener;

    /**
     * With a null adapter or an empty zone id, nothing is initialized and no start-load event is
     * sent.
     */
    public void init(AdAdapter adAdapter, AdBase adData, String zoneId, AdsListener adsListener) {
        if (adAdapter == null || TextUtils.isEmpty(zoneId)) {
            this.zoneId = null;
        } else {
            this.zoneId = zoneId;
            initSdk(adData, adsListener);
        }
    }

    private UnityAdSdk() {
        unityAdsListener = new UnityAdsListener();
    }

    private void initSdk(AdBase adData, AdsListener adsListener) {
        try {
            // The initializing flag guards against repeated initialize calls while one is pending;
            // it is cleared by ready, start, click, error, a missing game id or an exception.
            if (!initializing) {
                initializing = true;

                if (!UnityAds.isInitialized()) {
                    String gameId =
                            AdConfigService.getInstance().unityGameId;
                    if (DLog.isDebug()) DLog.d(logTag + "UnityAds start Init gameId: " + gameId);

                    if (TextUtils.isEmpty(gameId)) {
                        initializing = false;
                        adsListener.onAdError(adData, "init unity error, gameId is null", null);
                        return;
                    }

                    // Initialization is asynchronous. onAdInit only means the request was made;
                    // readiness arrives through onUnityAdsReady.
                    UnityAds.initialize(BaseAgent.currentActivity, gameId, unityAdsListener);
                    adsListener.onAdInit(adData);
                } else if (DLog.isDebug()) DLog.d(logTag + "UnityAds.isInitialized: true");
            } else {
                initRetryCount++;
                //过多次初始化标示没有成功，设置为初始化状态，再进行一次初始化
                if (initRetryCount > 3) {
                    initRetryCount = 0;
                    initializing = false;
                }

                if (DLog.isDebug()) DLog.d(logTag + "unity initIng loadCount:" + initRetryCount);

            }
            // Reached in every branch except a missing game id or an exception, so such calls
            // still produce a start event.
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            initializing = false;
            adsListener.onAdError(adData, "Unity Init Exception!", e);
        }
    }

    protected AdBase findAdByZoneId(String zoneId) {
        AdBase adBase = null;
        if (TextUtils.isEmpty(zoneId)) return adBase;

        // Ads are keyed by the hash of "unityads" plus the zone id, so zone "video1" looks up
        // "unityadsvideo1".hashCode(); a missing entry yields null.
        return AdConfigService.getInstance().adDatas_AdIds.get(("unityads" + zoneId).hashCode());
    }

    private class UnityAdsListener implements IUnityAdsExtendedListener {
        @Override
        public void onUnityAdsReady(String variantId) {
            initializing = false;
            // The placement that became ready is now the current zone id.
            zoneId = variantId;
            AdBase adData = findAdByZoneId(variantId);
            // Only an adapter that AdManager has already created receives the event; otherwise the
            // event is dropped.
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
            if (adapter != null) {
                if (DLog.isDebug()) {
                    DLog.d(
                            logTag +
                            "UnityAdsListener", "onUnityAdsReady",
                            adData.name, adData.type, adData.page, "zoneId=" + variantId
                    );
                }
                // Marks the load as finished; the adapters still check readiness through
                // UnityAds.isReady.
                adapter.loading = false;
                adapter.adsListener.onAdLoadSucceeded(adData);
            }
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String
                                                            placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        }

        @Override
        public void onUnityAdsStart(String variantId) {
            initializing = false;
            AdBase adData = findAdByZoneId(variantId);
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
            if (adapter != null) {
                adapter.adsListener.onAdShow(adData);
            }
        }

        @Override
        public void onUnityAdsClick(String variantId) {
            initializing = false;
            AdBase adData = findAdByZoneId(variantId);
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
            if (adapter != null) {
                adapter.adsListener.onAdClicked(adData);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            if (DLog.isDebug()) {
                DLog.d(logTag + "onUnityAdsError:" + message);
            }

            //出错时重置初始化状态，以便重新初始化
            initializing = false;

        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
            AdBase adData = findAdByZoneId(zoneId);
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
            if (adapter != null) {
                if (DLog.isDebug()) {
                    DLog.d(
                            logTag +
                            "UnityAdsListener", "onUnityAdsFinish",
                            adData.name, adData.type, adData.page, "zoneId=" + zoneId
                    );
                }
                // A reward needs a video ad, an adapter whose needRewarded is set and a COMPLETED
                // finish state. Because of short-circuit evaluation, the cast runs only after the
                // type check passes.
                if ("video".equals(adData.type) &&
                    ((VideoAdAdapter) adapter).needRewarded &&
                    finishState == UnityAds.FinishState.COMPLETED) {
                    adapter.adsListener.onRewarded(adData);
                }
                // Close is reported for every finish state, after any reward.
                adapter.loading = false;
                adapter.adsListener.onAdClosed(adData);
            }
        }
    }
}

/*
 * Loads a TouTiao full-screen video ad and shows it as an interstitial, reporting each stage to
 * adsListener. loadAd initializes the SDK if needed, builds a slot from the code id inside
 * adData.adId and sends the request. The load listener stores the ad, updates the inherited ready
 * and loading flags and attaches the interaction listener. show plays the stored ad once, and the
 * interaction listener forwards show, click and close events.
 */
package com.ew.sdk.nads.ad.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.common.utils.DLog;
import com.ew.sdk.nads.ad.InterstitialAdAdapter;
import com.ew.sdk.plugin.AppStart;
import com.ew.sdk.plugin.BaseAgent;

public class TouTiaoInterstitial extends InterstitialAdAdapter {

    /**
     * Holds the ad from a successful load until show, which plays it and clears the reference so
     * it is played at most once.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    private TTAdNative ttAdNative;

    @Override
    public boolean isReady() {
        // Only a non-null ad in onFullScreenVideoAdLoad sets this true; an error or a close sets
        // it false, so it stays true after show until the ad closes.
        return ready;
    }

    @Override
    public void loadAd() {
        if (!TouTiaoSDK.isInitTT) TouTiaoSDK.initAd();
        try {
            // A new loader is created on each load, bound to the application rather than an
            // activity.
            ttAdNative = TTAdSdk.getAdManager().createAdNative(AppStart.mApp);

            // For an id such as "tt_12345" the slot code id becomes "12345".
            String codeId = TouTiaoSDK.parseCodeId(adData.adId);
            AdSlot builder =
                    new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920)
                            .build();

            // Start is reported before the request, so listeners see it before any success or
            // error callback.
            adsListener.onAdStartLoad(adData);
            // Any exception here is reported as a load error.
            ttAdNative.loadFullScreenVideoAd(builder, fullScreenVideoAdListener);
        } catch (Exception e) {
            DLog.e(e);
            ready = false;
            loading = false;
            adsListener.onAdError(adData, "TouTiao interstitial load error!", e);
        }
    }

    @Override
    public void show(String page) {
        super.show(page);
        try {
            if (fullScreenVideoAd != null) {
                //在获取到广告后展示
                fullScreenVideoAd.showFullScreenVideoAd(BaseAgent.currentActivity);
                // A second show without a new load does nothing, while ready stays true until
                // onAdClose.
                fullScreenVideoAd = null;
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    @Override
    public String getName() {
        return "toutiao";
    }

    /**
     * 全屏视频广告监听
     */
    private TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String msg) {
            // A failed load clears both flags so the adapter can be asked to load again.
            ready = false;
            loading = false;
            adsListener.onAdError(adData, code + " " + msg, null);
        }

        @Override
        public void onFullScreenVideoCached() {
            if (DLog.isDebug()) DLog.d("TouTiaoInterstitial_onFullScreenVideoCached");
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            if (ad == null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TTFullScreenVideoAd is null", null);
                return;
            }
            fullScreenVideoAd = ad;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
            // Attached right after success is reported, so show, click and close events from this
            // ad reach adsListener.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(
                    fullScreenInteractionListener
            );
        }

    };

    /**
     * 全屏视频广告交互
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenInteractionListener =
            new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                //广告展示
                @Override
                public void onAdShow() {
                    adsListener.onAdShow(adData);
                }

                //广告视频广告上的点击
                @Override
                public void onAdVideoBarClick() {
                    adsListener.onAdClicked(adData);
                }

                //广告关闭
                @Override
                public void onAdClose() {
                    // Close ends the ad's lifecycle: both flags reset, so loadAd must run again
                    // before the next show.
                    ready = false;
                    loading = false;
                    adsListener.onAdClosed(adData);
                }

                //视频播放完成
                @Override
                public void onVideoComplete() {
                    if (DLog.isDebug()) DLog.d("TouTiaoInterstitial_onVideoComplete!");
                }

                //视频播放跳过
                @Override
                public void onSkippedVideo() {
                    if (DLog.isDebug()) DLog.d("TouTiaoInterstitial_onSkippedVideo!");
                }

            };
}

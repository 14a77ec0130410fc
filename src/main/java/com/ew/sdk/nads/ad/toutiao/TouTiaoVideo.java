/*
 * Loads and shows a TouTiao rewarded video, reporting a reward to adsListener when playback
 * completes. loadAd initializes the SDK if needed, builds a slot from the code id in adData.adId
 * and requests the video. The load listener stores the ad, sets the inherited ready and loading
 * flags and attaches the reward interaction listener. That listener forwards show, click, close
 * and completion events.
 */
package com.ew.sdk.nads.ad.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.common.utils.DLog;
import com.ew.sdk.nads.ad.VideoAdAdapter;
import com.ew.sdk.plugin.BaseAgent;

public class TouTiaoVideo extends VideoAdAdapter {

    /**
     * Kept from a successful load until show, which plays it once and drops the reference.
     */
    private TTRewardVideoAd rewardVideoAd;
    private TTAdNative ttAdNative;

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadAd() {
        if (!TouTiaoSDK.isInitTT) TouTiaoSDK.initAd();
        try {
            // Unlike the interstitial, this loader is bound to the current activity.
            ttAdNative = TTAdSdk.getAdManager().createAdNative(BaseAgent.currentActivity);

            //加载广告
            String codeId = TouTiaoSDK.parseCodeId(adData.adId);
            AdSlot param =
                    new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920)
                            .setUserID("user123")
                            .build();

            // An exception in this block is reported as a load error.
            adsListener.onAdStartLoad(adData);
            ttAdNative.loadRewardVideoAd(param, rewardVideoAdListener);
        } catch (Exception e) {
            DLog.e(e);
            ready = false;
            loading = false;
            adsListener.onAdError(adData, "TouTiao video load error!", e);
        }
    }

    @Override
    public void show(String page) {
        super.show(page);
        try {
            if (rewardVideoAd != null) {
                // Played on the current activity under the game gift bonus scene, with no custom
                // scene name.
                rewardVideoAd.showRewardVideoAd(
                        BaseAgent.currentActivity,
                        TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                        null
                );
                // After this, show does nothing until another load succeeds; ready stays true
                // until onAdClose.
                rewardVideoAd = null;
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    @Override
    public String getName() {
        return "toutiao";
    }

    private TTAdNative.RewardVideoAdListener rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String msg) {
            // A failed load clears both flags so the adapter can be loaded again.
            ready = false;
            loading = false;
            adsListener.onAdError(adData, code + " " + msg, null);
        }

        //视频资源缓存到本地的回调
        @Override
        public void onRewardVideoCached() {
            if (DLog.isDebug()) DLog.d("TouTiaoVideo_onRewardVideoCached");
        }

        //视频广告素材加载到，如title,视频url等，不包括视频文件
        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            // A null ad is reported as a load error instead of a success.
            if (ad == null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TTRewardVideoAd is null", null);
                return;
            }
            rewardVideoAd = ad;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);

            // Attached right after success is reported, so playback events from this ad reach
            // adsListener.
            rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
        }

    };


    private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onAdShow() {
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdVideoBarClick() {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdClose() {
            // Close resets both flags, so loadAd must run again before the next show.
            ready = false;
            loading = false;
            adsListener.onAdClosed(adData);
        }

        //视频播放完成回调
        @Override
        public void onVideoComplete() {
            // Completion alone triggers onRewarded; the verification callback below does not
            // affect the reward.
            adsListener.onRewarded(adData);

        }

        @Override
        public void onVideoError() {
            // A playback error is only logged and leaves the ready and loading flags unchanged.
            if (DLog.isDebug()) DLog.d("TouTiaoVideo_onVideoError");
        }

        //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称；奖励在播放完成时发放
        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                   String rewardName) {
        }
    };


}

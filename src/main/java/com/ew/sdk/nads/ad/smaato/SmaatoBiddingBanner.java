/*
 * Loads a Smaato banner through unified bidding and keeps refreshing it. loadAd initialises the
 * SDK if needed and calls load, which builds a sized BannerView and asks for a bid. The bid
 * callback then loads the banner into that view and scores the configured banner networks against
 * the bid price. BannerView events update the inherited ready and loading flags and report to
 * adsListener. Once getBannerView hands the view out, reloadable blocks further loadAd calls and a
 * handler calls load again after 45 seconds; an error or expiry sets reloadable back to true.
 */
package com.ew.sdk.nads.ad.smaato;

import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.common.utils.DLog;
import com.ew.sdk.ads.common.AdSize;
import com.ew.sdk.ads.common.AdType;
import com.ew.sdk.ads.model.AdBase;
import com.ew.sdk.nads.AdManager;
import com.ew.sdk.nads.ad.BannerAdAdapter;
import com.ew.sdk.nads.model.AdsData;
import com.ew.sdk.nads.service.AdCacheManager;
import com.ew.sdk.nads.service.AdConfigService;
import com.ew.sdk.nads.util.SparseArrayUtils;
import com.ew.sdk.plugin.BaseAgent;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.ub.UBBannerSize;
import com.smaato.sdk.ub.UBBid;
import com.smaato.sdk.ub.UBBidRequestError;
import com.smaato.sdk.ub.UnifiedBidding;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmaatoBiddingBanner extends BannerAdAdapter {
    private BannerView bannerView;
    private String slotId;
    private boolean reloadable=true;// 能否加载下一个广告
    private Handler reloadHandler;

    /**
     * Runs when the bid request finishes. The banner is only loaded once a bid arrives, and if
     * both the bid and the error are null nothing happens and the flags stay as they were.
     */
    private UnifiedBidding.PrebidListener prebidListener = new UnifiedBidding.PrebidListener() {
        @Override
        public void onPrebidResult(UBBid ubBid, UBBidRequestError ubBidRequestError) {
            if (ubBid != null) {
                final float ubBidPrice = ubBid.bidPrice;
                if (DLog.isDebug()) DLog.d("SmaatoBiddingBanner_ubBid: " + ubBidPrice);

                // slotId and bannerView are the ones load() set just before it asked for this bid.
                bannerView.loadAd(slotId, BannerAdSize.XX_LARGE_320x50);
                // Auto reload is off so that refreshes come only from the delayed load() scheduled
                // in getBannerView.
                bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);
                bannerView.setEventListener(eventListener);

                // The rest compares the other configured banner networks with this bid.
                // loadingArray is read after chooseAds runs, so whatever that call puts in it
                // marks the networks to skip.
                ArrayList<AdsData> allList = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH);
                ArrayList<AdBase> readyArray = new ArrayList<>(4);
                ArrayList<AdBase> loadingArray = new ArrayList<>(4);
                ArrayList<AdBase> vecPNNS = new ArrayList<>(4);
                CopyOnWriteArrayList<AdBase> excludes;
                int hashCode = AdType.TYPE_BANNER_HASH;
                SparseArray<CopyOnWriteArrayList<AdBase>> failMap = AdManager.getInstance().failMap;
                // excludes stays null when no banner failures are recorded, and the null check in
                // the loop then skips nothing.
                if (SparseArrayUtils.containsKey(failMap, hashCode)) {
                    excludes = failMap.get(hashCode);
                } else {
                    excludes = null;
                }
                AdCacheManager.getInstance().chooseAds("banner", allList, loadingArray, readyArray, vecPNNS);

                ArrayList<AdsData> vecNNNS = new ArrayList<>();
                for (AdsData adsData : allList) {
                    // Writes the bid price into the shared AdsData entry named smaato, so its
                    // score changes for every later reader of allAdDatas, not just for this loop.
                    if (adsData.name.equals("smaato")) adsData.score = ubBidPrice;
                    if (excludes != null && excludes.contains(adsData)) {
                        DLog.d("SmaatoBiddingBanner", "排除中", adsData.name, "banner", null, "排除广告加载失败的平台....  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                        continue;
                    }
                    if ((loadingArray.contains(adsData))) {
                        DLog.d("SmaatoBiddingBanner", "排除中", adsData.name, "banner", null, "排除正在loding的...." + "  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                        continue;
                    }

                    // An entry is collected when its score beats the bid, e.g. a score of 1.5
                    // against a bid of 1.2, or when it has no score and a higher current_priority
                    // than this adapter.
                    if (ubBidPrice < adsData.score) vecNNNS.add(adsData);
                    if (adsData.score == 0 && adsData.current_priority > ((AdsData) adData).current_priority)
                        vecNNNS.add(adsData);

                    DLog.d("SmaatoBiddingBanner", "checkFBidding", adsData.name, "banner", null, "缓存成功的广告平台...." + "  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                }
            } else if (ubBidRequestError != null) {
                // A failed bid clears both flags and sets reloadable, so the next loadAd can try
                // again.
                ready = false;
                loading = false;
                reloadable = true;
                adsListener.onAdError(adData, ubBidRequestError.error.toString(), null);
            }
        }
    };

    private BannerView.EventListener eventListener = new BannerView.EventListener() {
        @Override
        public void onAdLoaded(final BannerView bannerView) {
            //  Called when Ad is loaded successfully
            ready = true;
            loading = false;
            // Success is reported only after the flags are set, so a listener that checks isReady
            // sees true.
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdFailedToLoad(final BannerView bannerView, final BannerError bannerError) {
            // Called when Ad fails to load
            ready = false;
            loading = false;
            // Any load failure re-enables loadAd, which getBannerView had turned off.
            reloadable = true;
            adsListener.onAdError(adData, bannerError.toString(), null);
        }

        @Override
        public void onAdImpression(final BannerView bannerView) {
            if (DLog.isDebug()) {
                DLog.d("SmaatoBanner is  onAdImpression...");
            }
        }

        @Override
        public void onAdClicked(final BannerView bannerView) {
            //  Called when an ad view is clicked
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdTTLExpired(final BannerView bannerView) {
            // Called when ad's ttl is expired
            ready = false;
            loading = false;
            // An expired banner is handled like a failed load, so the adapter can be loaded
            // afresh.
            reloadable = true;
            adsListener.onAdError(adData, "SmaatoBanner is  onAdTTLExpired", null);
        }
    };

    @Override
    public View getBannerView() {
        // Handing the view out marks it as used. ready and loading go false, and reloadable set to
        // false stops loadAd from starting another request while this banner is shown.
        ready = false;
        loading = false;
        reloadable=false;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the UI thread. A reload still pending from an earlier call is dropped.
        if (reloadHandler == null) reloadHandler = new Handler();
        reloadHandler.removeCallbacksAndMessages(null);
        // After 45 seconds load() runs directly and skips the reloadable check in loadAd, so a
        // fresh bid and a new view replace this one.
        reloadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        },45000);
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "smaato";
    }

    @Override
    public void loadAd() {
        // SmaatoSDK.init returns early when the publisher ID is missing and leaves isInitSmatto
        // false, so this check retries on each call.
        if (!SmaatoSDK.isInitSmatto) {
            SmaatoSDK.init();
        }

        AdManager.getInstance().smaatoSetAge();

        // Stays blocked after getBannerView until a failed bid, a load error or a TTL expiry sets
        // reloadable back to true. The 45-second reload calls load() directly instead of coming
        // through here.
        if (!reloadable) return;
        load();
    }

    public void load() {
         // The ad unit id is the second '_'-separated part of adId, e.g. "a_123_b" gives "123". An
         // id with no '_' gives null.
         slotId = SmaatoSDK.extractAdUnitId(((AdBase) adData).adId);
        try {
            // A new view is made on every load and replaces the earlier one in the field.
            // BaseAgent.currentActivity supplies its context.
            bannerView = new BannerView(BaseAgent.currentActivity);

            ViewGroup.LayoutParams params;
            // Sizes are in dp scaled by AdSize.density. Style 0 is always 320x50, e.g. density 2.0
            // gives 640x100 pixels; other styles use full width by 90 for the 728 size and 320x55
            // otherwise.
            if (AdConfigService.banner_style == 0) {
                params = new ViewGroup.LayoutParams(((int)(AdSize.density * 320)), ((int)(AdSize.density * 50)));
            } else {
                switch (AdSize.adSize) {
                    case ADSIZE_UNIT_728:
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((int)(AdSize.density * 90)));
                        break;
                    default:
                        params = new ViewGroup.LayoutParams(((int)(AdSize.density * 320)), ((int)(AdSize.density * 55)));
                        break;
                }
            }
            bannerView.setLayoutParams(params);
            // Only the bid is requested here; the banner itself is loaded in prebidListener once a
            // bid comes back.
            UnifiedBidding.prebidBanner(slotId, UBBannerSize.XX_LARGE_320x50, prebidListener);
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            // A failure while building the view or starting the bid resets all three flags and
            // reports the error, so the next loadAd can retry.
            DLog.e(e + " SmaatoBiddingBanner loadAd is Exception.");
            ready = false;
            loading = false;
            reloadable = true;
            adsListener.onAdError(adData, "SmaatoBiddingBanner loadAd is Exception.", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending 45-second reload so that load() does not run after destruction.
        if (reloadHandler != null) reloadHandler.removeCallbacksAndMessages(null);
        // bannerView is null if load() never made a view.
        if (bannerView != null) bannerView.destroy();
    }
}

/*
 * Loads a Smaato interstitial through unified bidding and shows it on request. loadAd initialises
 * the SDK if needed, derives slotId and asks for a bid. The bid callback loads the interstitial
 * and scores the configured interstitial networks against the bid price. Event callbacks keep the
 * inherited ready and loading flags in step and report to adsListener, and onAdLoaded stores the
 * ad that show later displays.
 */
package com.ew.sdk.nads.ad.smaato;

import android.util.SparseArray;

import com.common.utils.DLog;
import com.ew.sdk.ads.common.AdType;
import com.ew.sdk.ads.model.AdBase;
import com.ew.sdk.nads.AdManager;
import com.ew.sdk.nads.ad.InterstitialAdAdapter;
import com.ew.sdk.nads.model.AdsData;
import com.ew.sdk.nads.service.AdCacheManager;
import com.ew.sdk.nads.service.AdConfigService;
import com.ew.sdk.nads.util.SparseArrayUtils;
import com.ew.sdk.plugin.BaseAgent;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.ub.UBBid;
import com.smaato.sdk.ub.UBBidRequestError;
import com.smaato.sdk.ub.UnifiedBidding;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmaatoBiddingInterstital extends InterstitialAdAdapter {
    private String slotId;
    private InterstitialAd interstitialAd;

    /**
     * On a bid the interstitial is loaded with eventListener, and a failed bid reports an error.
     * If both arguments are null nothing happens.
     */
    private UnifiedBidding.PrebidListener prebidListener = new UnifiedBidding.PrebidListener() {

        @Override
        public void onPrebidResult(UBBid ubBid, UBBidRequestError ubBidRequestError) {
            if (ubBid != null) {
                final float ubBidPrice = ubBid.bidPrice;
                if (DLog.isDebug()) DLog.d("SmaatoBiddingInterstital_ubBid: " + ubBidPrice);

                Interstitial.loadAd(slotId, eventListener);

                // The comparison below works as in the banner adapter: loadingArray is read after
                // chooseAds runs, and excludes is null when no interstitial failures are recorded.
                ArrayList<AdsData> allList = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_INTERSTITIAL_HASH);
                ArrayList<AdBase> readyArray = new ArrayList<>(4);
                ArrayList<AdBase> loadingArray = new ArrayList<>(4);
                ArrayList<AdBase> vecPNNS = new ArrayList<>(4);
                CopyOnWriteArrayList<AdBase> excludes;
                int hashCode = AdType.TYPE_INTERSTITIAL_HASH;
                SparseArray<CopyOnWriteArrayList<AdBase>> failMap = AdManager.getInstance().failMap;
                if (SparseArrayUtils.containsKey(failMap, hashCode)) {
                    excludes = failMap.get(hashCode);
                } else {
                    excludes = null;
                }
                AdCacheManager.getInstance().chooseAds("interstitial", allList, loadingArray, readyArray, vecPNNS);

                ArrayList<AdsData> vecNNNS = new ArrayList<>();
                for (AdsData adsData : allList) {
                    // Puts the bid price into the shared smaato AdsData entry, which changes its
                    // score for later readers of allAdDatas.
                    if (adsData.name.equals("smaato")) adsData.score = ubBidPrice;
                    if (excludes != null && excludes.contains(adsData)) {
                        DLog.d("SmaatoBiddingInterstital", "排除中", adsData.name, "interstitial", null, "排除广告加载失败的平台....  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                        continue;
                    }
                    if ((loadingArray.contains(adsData))) {
                        DLog.d("SmaatoBiddingInterstital", "排除中", adsData.name, "interstitial", null, "排除正在loding的...." + "  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                        continue;
                    }

                    // Collected entries either score above the bid, e.g. 2.0 against a bid of 1.4,
                    // or have no score and a higher current_priority than this adapter's.
                    if (ubBidPrice < adsData.score) vecNNNS.add(adsData);
                    if (adsData.score == 0 && adsData.current_priority > ((AdsData) adData).current_priority)
                        vecNNNS.add(adsData);

                    DLog.d("SmaatoBiddingInterstital", "checkFBidding", adsData.name, "interstitial", null, "缓存成功的广告平台...." + "  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                }
            } else if (ubBidRequestError != null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, ubBidRequestError.error.toString(), null);
            }
        }
    };
    private EventListener eventListener = new EventListener() {
        @Override
        public void onAdLoaded(final InterstitialAd interstitialAd) {
            // Keeps the loaded ad; show() does nothing until this has been set.
            SmaatoBiddingInterstital.this.interstitialAd = interstitialAd;
            //  Called when Ad is loaded successfully
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdFailedToLoad(final InterstitialRequestError
                                             interstitialRequestError) {
            //  Called when Ad fails to load
            DLog.d("SmaatoBiddingInterstital is onAdFailedToLoad...");
            ready = false;
            loading = false;
            adsListener.onAdError(adData, interstitialRequestError.toString(), null);
        }

        @Override
        public void onAdError(final InterstitialAd interstitialAd, final InterstitialError error) {
            // Called when Ad failed to show
            ready = false;
            // A failure to show goes through the same adsListener.onAdError as a load failure and
            // also clears ready.
            loading = false;
            adsListener.onAdError(adData, error.toString(), null);
        }

        @Override
        public void onAdImpression(final InterstitialAd interstitialAd) {
            DLog.d("SmaatoBiddingInterstital is onAdImpression...");
        }

        // An expired ad is dropped, so show() cannot use it.
        @Override
        public void onAdTTLExpired(final InterstitialAd interstitialAd) {
            DLog.d("SmaatoBiddingInterstital is onAdTTLExpired...");
            ready = false;
            SmaatoBiddingInterstital.this.interstitialAd = null;
        }

        @Override
        public void onAdOpened(final InterstitialAd interstitialAd) {
            // Once opened the ad is spent, so ready goes false and a new loadAd is needed before
            // the next show.
            ready = false;
            loading = false;
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdClicked(final InterstitialAd interstitialAd) {
            //  Called when an interstitial ad is clicked
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdClosed(final InterstitialAd interstitialAd) {
            // Called when Ad is closed
            adsListener.onAdClosed(adData);
        }
    };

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
        if (!SmaatoSDK.isInitSmatto) {
            SmaatoSDK.init();
        }
        AdManager.getInstance().smaatoSetAge();

        // slotId must be set before the bid request, because prebidListener reads it when the bid
        // returns.
        slotId = SmaatoSDK.extractAdUnitId(((AdBase) adData).adId);
        try {
            // Only the bid is requested here. onAdStartLoad is reported as soon as the request is
            // made, before any result comes back.
            UnifiedBidding.prebidInterstitial(slotId, prebidListener);
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e(e);
            ready = false;
            loading = false;
            adsListener.onAdError(adData, "SmaatoBiddingInterstital loadAd is Exception.", e);
        }
    }

    @Override
    public void show(String page) {
        try {
            // When no ad has loaded, or the loaded one expired, show returns silently with no
            // callback.
            if (interstitialAd != null) {
                ((AdBase) adData).page = page;
                // The page is recorded on adData before showAd, which uses
                // BaseAgent.currentActivity as its host.
                interstitialAd.showAd(BaseAgent.currentActivity);
            }
        } catch (Exception e) {
            // Exceptions from showing are only logged, and ready is left as it was.
            DLog.e(e);
        }
    }

}

package com.ixtafen.tint;

import com.ew.sdk.SDKAgent;
import com.ixtafen.tint.prefs.PreferenceStore;

/**
 * A screen with ads: a banner while showBanner is set, and an interstitial on request, none after
 * a purchase.
 */
public class AdActivity extends BaseActivity {

    protected boolean showBanner = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (showBanner && !PreferenceStore.hasPaidUnlock(this)) {
            SDKAgent.showBanner(this);
        }
    }

    public void showAd(String page) {
        if (!PreferenceStore.hasPaidUnlock(this)) {
            SDKAgent.showInterstitial(this, page);
        }
    }
}

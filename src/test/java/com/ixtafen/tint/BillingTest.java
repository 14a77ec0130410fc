/*
 * Drives the app's purchase flows through a billing service that Robolectric binds to the Play
 * Store billing intent. Most tests start the app with AppDriver, then click remove-ads, feed
 * activity results or change what StoreAnswer returns. They check the toasts, the purchase flags
 * saved in PreferenceStore and whether remove-ads is still visible. The last test calls
 * BillingHelper directly to show how each purchase list maps to a product: unlock_category covers
 * Hers only, while unlock_category_all also counts as remove_ads. sdkCalls reads the ad calls
 * logged under SDKAgent, so a test can tell whether an interstitial was shown.
 */
package com.ixtafen.tint;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.ixtafen.common.util.IntentFactory;
import com.ixtafen.tint.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private final Context app = AppDriver.app();

    @Test
    public void theBuyPanelShowsTheStoresPricesAndARefusedBuyUnlocksNothing() throws Exception {
        final MainActivity main = AppDriver.startApp();
        final View removeAds = main.findViewById(R.id.remove_ads);

        // the prices arrive from the billing service in the background
        AppDriver.waitFor(() -> {
            // Each round clicks remove-ads again and then checks the price text. text() returns
            // null while that button is absent, so the check simply fails until the panel exists.
            // waitFor gives up quietly after about five seconds, which leaves the asserts below to
            // report a missing price.
            removeAds.performClick();
            return "$1.99".equals(text(main, R.id.unlock_current));
        });

        assertEquals(View.VISIBLE, main.findViewById(R.id.buy_container).getVisibility());
        assertEquals("$4.99", text(main, R.id.unlock_all));
        assertEquals("Remove all ads", text(main, R.id.text));
        assertEquals("Unlock every picture, without ads", text(main, R.id.text2));
        for (int button : new int[] {R.id.unlock_current, R.id.unlock_all}) {
            // Reset before each click so that waitFor waits for this button's toast and not the
            // one left by the previous round.
            ShadowToast.reset();
            main.findViewById(button).performClick();
            AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(app.getString(R.string.buy_error), ShadowToast.getTextOfLatestToast());
        }
        // Both refused buys leave no paid unlock saved and the remove-ads button still shown.
        assertFalse(PreferenceStore.hasPaidUnlock(app));
        assertEquals(View.VISIBLE, removeAds.getVisibility());
    }

    @Test
    public void purchaseResultsUnlockAndHideRemoveAdsForGood() throws Exception {
        MainActivity main = AppDriver.startApp();
        // A user who has not paid gets an interstitial on the main screen at start, logged as
        // "showInterstitial main".
        assertTrue(sdkCalls().contains("showInterstitial main"));
        main.findViewById(R.id.remove_ads).performClick();

        // Calls the result hook directly, as the store's buy screen would return. As the asserts
        // show, request code 1000 sets remove_ads but not unlock_category_all.
        main.onActivityResult(1000, Activity.RESULT_OK, new Intent());

        assertTrue(PreferenceStore.getBooleanPref(app, "remove_ads"));
        assertFalse(PreferenceStore.getBooleanPref(app, "unlock_category_all"));
        assertEquals(View.GONE, main.findViewById(R.id.buy_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.remove_ads).getVisibility());
        assertTrue(sdkCalls().contains("hideBanner MainActivity"));

        // Request code 1001 is the one that sets unlock_category_all.
        main.onActivityResult(1001, Activity.RESULT_OK, new Intent());
        assertTrue(PreferenceStore.getBooleanPref(app, "unlock_category_all"));

        // Clears the log so that sdkCalls below lists only what the new activity does.
        ShadowLog.reset();
        // A fresh MainActivity reads the saved flags, so its remove-ads button starts out hidden.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, next.findViewById(R.id.remove_ads).getVisibility());
        // paid: no interstitial
        assertEquals(asList("onCreate MainActivity", "onLoadAds"), sdkCalls());
    }

    /**
     * Sets NoVip after the welcome screen is up but before agreeing, so MainActivity already sees
     * it when it opens. Remove-ads then goes straight to a buy, the refused buy toasts buy_error,
     * and no buy panel is ever added to the layout.
     */
    @Test
    public void withNoVipRemoveAdsBuysAtOnce() throws Exception {
        AppDriver.connectBillingStandIn();
        Activity welcome = AppDriver.launch();
        PreferenceStore.setNoVip(app, true);
        AppDriver.agree();
        MainActivity main = AppDriver.open(welcome, MainActivity.class);

        main.findViewById(R.id.remove_ads).performClick();

        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.buy_error), ShadowToast.getTextOfLatestToast());
        assertNull(main.findViewById(R.id.buy_container));
    }

    @Test
    public void aPaidAnswerFromTheStoreHidesRemoveAds() throws Exception {
        // The store reports remove_ads as already bought. Once the app has asked the store, it
        // hides the button and saves the flag.
        StoreAnswer store = new StoreAnswer();
        store.purchases.add("remove_ads");

        final MainActivity main = AppDriver.startApp(store);

        AppDriver.waitFor(() -> main.findViewById(R.id.remove_ads).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.remove_ads).getVisibility());
        assertTrue(PreferenceStore.getBooleanPref(app, "remove_ads"));
    }

    @Test
    public void queryPurchaseFollowsTheStoresAnswer() throws Exception {
        StoreAnswer store = new StoreAnswer();
        AppDriver.connectBilling(store);
        // BillingHelper is created from a bare activity; idling lets the bind connection reach it
        // before isConnected is checked.
        BillingHelper billing = BillingHelper.create(Robolectric.buildActivity(Activity.class).setup().get());
        AppDriver.idle();
        assertTrue(billing.isConnected());

        // With an empty purchase list and response code 0, nothing counts as bought.
        assertFalse(billing.queryPurchase("remove_ads"));

        // the old limited unlock buys Hers only
        store.purchases.add("unlock_category");
        // IntentFactory.toSku turns the folder name into the product id that the old unlock
        // covers. The match also saves unlock_category_hers.
        assertTrue(billing.queryPurchase(IntentFactory.toSku("Hers")));
        assertTrue(PreferenceStore.getBooleanPref(app, "unlock_category_hers"));
        assertFalse(billing.queryPurchase("remove_ads"));

        store.purchases.add("unlock_category_all");
        // unlock_category_all also answers for remove_ads: it saves that flag and, once the looper
        // idles, toasts already_buy.
        assertTrue(billing.queryPurchase("remove_ads"));
        assertTrue(PreferenceStore.getBooleanPref(app, "remove_ads"));
        AppDriver.idle();
        assertEquals(app.getString(R.string.already_buy), ShadowToast.getTextOfLatestToast());

        // A nonzero response code makes queryPurchase throw RemoteException and post buy_error,
        // and the purchased items stay empty.
        store.responseCode = 6;
        try {
            billing.queryPurchase("remove_ads");
            fail();
        } catch (RemoteException expected) {
            AppDriver.idle();
            assertEquals(app.getString(R.string.buy_error), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, billing.getPurchasedItems().size());
    }

    /**
     * Returns null when the view is not in the layout yet, so a waitFor check returns false
     * instead of throwing.
     */
    private static String text(MainActivity main, int id) {
        TextView view = main.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Returns the messages logged under the SDKAgent tag, oldest first, in the order the ad calls
     * were made.
     */
    private static List<String> sdkCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKAgent")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** The store's answers as a test sets them: the purchases of a user who paid. */
    static class StoreAnswer extends IInAppBillingService.Stub {

        /**
         * Sent with every answer; it is 0 until a test sets another value.
         */
        int responseCode;
        /**
         * Product ids returned by getPurchases. Tests add to this list between queries, and each
         * call builds its bundle from the list as it is at that moment.
         */
        final ArrayList<String> purchases = new ArrayList<>();

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", responseCode);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", purchases);
            return bundle;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", responseCode);
            bundle.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            return new Bundle();
        }
    }
}

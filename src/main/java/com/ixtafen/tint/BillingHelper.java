/*
 * Connects an activity to the Play in-app billing service (API version 3, item type "inapp") and
 * runs purchases and purchase queries through it. The constructor starts binding at once; the
 * service interface is stored only when the connection arrives, and at that point a host activity
 * that implements BillingListener is told it is ready. buy, queryPurchase, getPurchasedItems and
 * getSkuDetails all call through that stored interface, so they expect isConnected() to be true.
 * Every owned SKU returned by a query is written to PreferenceStore as a true flag keyed by the
 * SKU, and disconnect() releases the binding.
 */
package com.ixtafen.tint;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.ixtafen.common.util.Logger;
import com.ixtafen.common.util.IntentFactory;
import com.ixtafen.tint.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingHelper {

    /**
     * Binding begins inside the constructor, so each helper created here should be paired with one
     * disconnect() call.
     */
    public static BillingHelper create(Activity activity) {
        return new BillingHelper(activity);
    }

    /**
     * Picked up only by an instanceof check on the activity passed in; there is no setter.
     */
    public interface BillingListener {

        void onBillingReady();
    }

    private Activity activity;
    private IInAppBillingService billingService;
    private ServiceConnection connection;
    private BillingListener listener;
    private Handler handler;
    /**
     * Raised at the start of queryPurchase and lowered before each value it returns and before the
     * RemoteException it throws itself.
     */
    private boolean queryInProgress;

    private BillingHelper(Activity activity) {
        this.activity = activity;
        if (activity instanceof BillingListener) {
            this.listener = (BillingListener) activity;
        }
        // A no-argument Handler attaches to the looper of the constructing thread, so toasts
        // posted from queries run there (the UI thread when built from an activity callback).
        this.handler = new Handler();
        this.connection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After this, isConnected() reports false until the service connects again.
                billingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
                if (listener != null) {
                    // The listener is notified only here, once per established connection.
                    listener.onBillingReady();
                }
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit, which bindService requires for service
        // intents on current Android.
        intent.setPackage("com.android.vending");
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void buy(final String sku) {
        try {
            // Arguments are the API version, the calling package, the SKU, the item type and a
            // developer payload string that the service returns with the purchase.
            Bundle bundle = billingService.getBuyIntent(3
                    , activity.getPackageName()
                    , sku, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
            PendingIntent pendingIntent = bundle.getParcelable("BUY_INTENT");
            // The unlock-all purchase uses its own request code
            activity.startIntentSenderForResult(pendingIntent.getIntentSender()
                    , ("unlock_category_all".equals(sku) ? 1001 : 1000)
                    , new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // Any failure lands here, including a call made before the service connects, and ends
            // in a log entry and a short error toast.
            e.printStackTrace();
            Logger.error(e.getClass().getName() + "-" + e.getMessage());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.buy_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Example: if the owned list is ["unlock_category"] and style equals
     * IntentFactory.toSku("Hers"), hasLimited is true and the method returns true; a non-zero
     * response code shows an error toast and throws RemoteException.
     */
    public boolean queryPurchase(final String style) throws RemoteException {
        Logger.debug("queryBuy start...");
        queryInProgress = true;
        Bundle bundle = billingService.getPurchases(3, activity.getPackageName(), "inapp", null);
        int response = bundle.getInt("RESPONSE_CODE");
        if (response != 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.buy_error, Toast.LENGTH_SHORT).show();
                }
            });
            queryInProgress = false;
            throw new RemoteException();
        }
        ArrayList<String> purchases = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        for (String purchase : purchases) {
            // Flags are only ever set to true here, never cleared.
            PreferenceStore.setBooleanPref(activity, purchase, true);
        }
        boolean hasAll = purchases.contains("unlock_category_all");
        boolean hasLimited = style.equals(IntentFactory.toSku("Hers")) && purchases.contains("unlock_category");
        if (purchases.contains(style) || hasAll || hasLimited) {
            PreferenceStore.setBooleanPref(activity, style, true);
            if (hasAll) {
                // Owning the all-categories item also sets the ad-removal flag.
                PreferenceStore.setBooleanPref(activity, "remove_ads", true);
            }
            queryInProgress = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.already_buy, Toast.LENGTH_SHORT).show();
                }
            });
            return true;
        }
        queryInProgress = false;
        return false;
    }

    /**
     * Returns an empty immutable list on a non-zero response code or a RemoteException; otherwise
     * it returns the owned SKUs after saving each as a flag.
     */
    public List<String> getPurchasedItems() {
        try {
            Bundle bundle = billingService.getPurchases(3, activity.getPackageName(), "inapp", null);
            int response = bundle.getInt("RESPONSE_CODE");
            if (response != 0) {
                return Collections.emptyList();
            }
            ArrayList<String> result = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            for (String purchase : result) {
                PreferenceStore.setBooleanPref(activity, purchase, true);
            }
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    public Bundle getSkuDetails(Bundle skusBundle) throws RemoteException {
        // The caller builds the SKU bundle in the form the service expects; the result bundle is
        // returned as is.
        return billingService.getSkuDetails(3, activity.getPackageName(), "inapp", skusBundle);
    }

    public boolean isConnected() {
        return billingService != null;
    }

    /**
     * Releases the binding made in the constructor.
     */
    public void disconnect() {
        if (connection != null) {
            activity.unbindService(connection);
        }
    }
}

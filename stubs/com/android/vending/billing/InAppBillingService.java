/*
 * Stand-in for the Play Store's billing service, which is not to be had here. It answers as for a
 * user who has bought nothing: no purchases, the price and description of this store's products
 * for the SKUs asked, and every buy refused (RESPONSE_CODE 3, billing unavailable, no BUY_INTENT).
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InAppBillingService extends Service {

    private static final String[][] PRODUCTS = {
            {"remove_ads", "$1.99", "Remove all ads"},
            {"unlock_category_all", "$4.99", "Unlock every picture, without ads"},
    };

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
            ArrayList<String> details = new ArrayList<>();
            for (String[] product : PRODUCTS) {
                if (asked.contains(product[0])) {
                    Map<String, String> detail = new HashMap<>();
                    detail.put("productId", product[0]);
                    detail.put("type", type);
                    detail.put("price", product[1]);
                    detail.put("description", product[2]);
                    details.add(new JSONObject(detail).toString());
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 3);
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            return bundle;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

package com.ixtafen.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixtafen.tint.R;

import java.util.Locale;

public class IntentFactory {

    private static final String FEEDBACK_EMAIL = "feedback@example.app";

    /** The store page of the app with this package name. */
    private static Intent createStoreIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    public static Intent createRateIntent(Context context) {
        return createStoreIntent(context.getPackageName());
    }

    public static Intent createCategoryAdIntent(Context context, String packageName) {
        return createStoreIntent(packageName);
    }

    public static Intent createFeedbackIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + getVersionCode(context));
        return intent;
    }

    /** The in-app product that unlocks a category folder; "all" gives unlock_category_all. */
    public static String toSku(String folderName) {
        return "unlock_category_" + folderName.toLowerCase(Locale.US).replace(' ', '_');
    }

    /** The preference that a bought folder is stored under: the name of its product. */
    public static String getUnlockKey(String folderName) {
        return toSku(folderName);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}

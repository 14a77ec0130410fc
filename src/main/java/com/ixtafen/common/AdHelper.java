package com.ixtafen.common;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ixtafen.tint.R;

/**
 * Asks the user to agree to the privacy policy before the app shows ads or counts use.
 */
public class AdHelper {

    /**
     * Hears that the user agreed.
     */
    public static abstract class AdCallback {

        public abstract void onAgree();
    }

    public static void requestConsent(Activity activity, AdCallback callback) {
        showPrivacyPolicy(activity, callback);
    }

    /**
     * Shows the policy with an agree button. The dialog can't be dismissed otherwise, so until the
     * user agrees the screen under it stays as it is.
     */
    public static void showPrivacyPolicy(Activity activity, final AdCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_policy)
                .setMessage(R.string.privacy_policy_text)
                .setCancelable(false)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAgree();
                    }
                })
                .show();
    }
}

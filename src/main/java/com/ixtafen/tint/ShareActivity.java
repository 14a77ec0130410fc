/*
 * Shares the app through the system chooser and then closes itself.
 */
package com.ixtafen.tint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shares the app: a send chooser with its name and store link.
 */
public class ShareActivity extends BaseActivity {

    public static void start(Context context, int from) {
        context.startActivity(new Intent(context, ShareActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The link is built from this app's own package name, so it leads to this app's store
        // page.
        String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_text is formatted with two arguments: the app name first, then the link.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, getString(R.string.app_name), link));
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
        // The activity has no layout of its own, so it finishes straight after starting the
        // chooser and leaves no blank screen behind.
        finish();
    }
}

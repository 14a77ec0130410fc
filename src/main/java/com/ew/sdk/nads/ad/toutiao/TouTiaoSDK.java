/*
 * Initializes the TouTiao SDK once per process and extracts slot code ids from configured ad ids.
 * initAd reads the app id from AdConfigService and passes the package name and a COPPA level to
 * TTAdSdk.init. The public isInitTT flag then lets the adapters skip repeat calls.
 */
package com.ew.sdk.nads.ad.toutiao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ew.sdk.nads.service.AdConfigService;
import com.ew.sdk.plugin.AppStart;
import com.ew.sdk.plugin.Constant;

public class TouTiaoSDK {

    public static boolean isInitTT = false;
    private static int coppaLevel = 0;

    /**
     * Returns the second underscore-separated segment, so "toutiao_945_x" gives "945". An empty
     * id, or one without an underscore, gives null.
     */
    protected static String parseCodeId(String adid) {
        if (TextUtils.isEmpty(adid)) return null;

        String[] split = adid.split("_");
        if (split.length >= 2) return split[1];
        return null;
    }

    public static void initAd() {
        if (isInitTT) return;

        // coppaLevel stays 0 unless Constant.agreeChildren is below 16; for example, 12 gives 1.
        if (Constant.agreeChildren < 16) coppaLevel = 1;

        String appName = getAppPackageName(AppStart.mApp);
        String touTiaoAppId =
                AdConfigService.getInstance().touTiaoAppId;
        TTAdSdk.init(AppStart.mApp ,
                new TTAdConfig.Builder()
                        .appId(touTiaoAppId)
                        .appName(appName)
                        //是否允许sdk在锁屏页展示广告
                        .allowShowPageWhenScreenLock(true)
                        .supportMultiProcess(false)
                        .coppa(coppaLevel)
                        .build());

        // Set only after TTAdSdk.init returns, so if init throws, the flag stays false and a later
        // call tries again.
        isInitTT = true;
    }

    /**
     * 获取手机APP包名
     *
     * @param context APP上下文Context
     * @return 返回包名
     */
    private static String getAppPackageName(Context context) {
        // Stays null if the package lookup fails; the result is passed to the SDK as appName.
        String packageName = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0);
            packageName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

}

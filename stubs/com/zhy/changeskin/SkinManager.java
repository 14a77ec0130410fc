/*
 * Stand-in for the skin manager library (com.zhy.changeskin), which no registry serves: a small
 * working replacement of the members the app calls. A skin is a set of resources read by name:
 * the app's own, or those of a skin package file (such as files/woody, copied from assets/skin).
 * The skin package last changed to is remembered and loaded again by init.
 */
package com.zhy.changeskin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.changeskin.callback.ISkinChangingCallback;

import java.io.FileNotFoundException;

public class SkinManager {

    private static final SkinManager instance = new SkinManager();

    private Context context;
    private ResourceManager resourceManager;

    public static SkinManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        resourceManager = new ResourceManager(context.getResources(), context.getPackageName());
        String path = preferences().getString("path", null);
        if (path != null) {
            try {
                resourceManager = load(path);
            } catch (Exception e) {
                preferences().edit().remove("path").apply();
            }
        }
    }

    /**
     * With a package name the skin is the app's own resources; without one it is the skin package
     * file at path. On an error the skin stays as it was.
     */
    public void changeSkin(String path, String pkg, ISkinChangingCallback callback) {
        callback.onStart();
        try {
            if (pkg != null) {
                resourceManager = new ResourceManager(context.getResources(), context.getPackageName());
                preferences().edit().remove("path").apply();
            } else {
                resourceManager = load(path);
                preferences().edit().putString("path", path).apply();
            }
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        callback.onComplete();
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /**
     * Applies the skin to the views of a tree tagged "skin:<resource name>:background" or
     * "skin:<resource name>:textColor".
     */
    public void injectSkin(View view) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith("skin:")) {
            String[] parts = ((String) tag).split(":");
            int color = resourceManager.getColor(parts[1]);
            if ("textColor".equals(parts[2])) {
                ((TextView) view).setTextColor(color);
            } else {
                view.setBackgroundColor(color);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                injectSkin(group.getChildAt(i));
            }
        }
    }

    private ResourceManager load(String path) throws Exception {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = packageManager.getPackageArchiveInfo(path, 0);
        if (info == null) {
            throw new FileNotFoundException("no skin package at " + path);
        }
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        return new ResourceManager(packageManager.getResourcesForApplication(info.applicationInfo), info.packageName);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("skin_manager", Context.MODE_PRIVATE);
    }
}

/*
 * Stand-in for the skin manager library (com.zhy.changeskin), which no registry serves: reads the
 * resources of the current skin by name.
 */
package com.zhy.changeskin;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceManager {

    private final Resources resources;
    private final String packageName;

    ResourceManager(Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;
    }

    public int getColor(String name) {
        return resources.getColor(resources.getIdentifier(name, "color", packageName), null);
    }

    public Drawable getDrawableByName(String name) {
        return resources.getDrawable(resources.getIdentifier(name, "drawable", packageName), null);
    }
}

/*
 * Stores one boolean per category or picture name in the private "new_category" preferences file.
 * setNew saves with apply, so an isNew call right after it already sees the value.
 */
package com.ixtafen.tint.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which categories and pictures carry the "new" badge, by name.
 */
public class NewCategoryTracker {

    private final SharedPreferences preferences;

    public NewCategoryTracker(Context context) {
        preferences = context.getSharedPreferences("new_category", Context.MODE_PRIVATE);
    }

    public void setNew(String name, boolean isNew) {
        preferences.edit().putBoolean(name, isNew).apply();
    }

    public boolean isNew(String name) {
        // A name that was never set reads as not new.
        return preferences.getBoolean(name, false);
    }
}

package org.ixtafen.lib.bean;

import org.json.JSONObject;

public class AppInfo {

    /**
     * Every getter reads this object on each call, so it must not be null.
     */
    JSONObject jsonObject;

    public AppInfo(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Returns the application identification string (the package name).
     *
     * @return the application identification string.
     */
    public final String getAppIdentify() {
        // optString never throws on a missing key, so an entry without "pkg" yields an empty
        // identifier.
        return jsonObject.optString("pkg");
    }

    /**
     * Returns the icon path.
     *
     * @return the icon path.
     */
    public final String getIconPath() {
        return jsonObject.optString("icon");
    }

    /**
     * Returns the promotion image path.
     *
     * @return the promotion image path.
     */
    public final String getPromotionImagePath() {
        return jsonObject.optString("img");
    }

    public final int getWeight() {
        return jsonObject.optInt("weight");
    }

    /**
     * Returns the application title.
     *
     * @return the application title.
     */
    public final String getTitle() {
        return jsonObject.optString("name");
    }


    /**
     * Returns the application description, which is always "".
     *
     * @return the application description, always "".
     */
    public final String getAppDescription() {
        return "";
    }

    /**
     * Returns the promotion description, which is the getTitle() value.
     *
     * @return the promotion description, the getTitle() value.
     * @see #getTitle()
     */
    public final String getPromotionDescription() {
        return getTitle();
    }
}

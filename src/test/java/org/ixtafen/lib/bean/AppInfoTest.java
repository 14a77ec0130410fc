/*
 * Checks that AppInfo maps its JSON fields onto its getters and falls back to empty strings when
 * fields are absent.
 */
package org.ixtafen.lib.bean;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class AppInfoTest {

    @Test
    public void readsAnAppFromItsJson() throws Exception {
        // The name field feeds the promotion description, while the app description has no field
        // here and comes back empty.
        AppInfo app = new AppInfo(new JSONObject("{\"pkg\":\"com.example.garden\",\"name\":\"Garden\",\"img\":\"garden.png\",\"icon\":\"garden-icon.png\",\"weight\":3}"));

        assertEquals("com.example.garden", app.getAppIdentify());
        assertEquals("garden-icon.png", app.getIconPath());
        assertEquals("garden.png", app.getPromotionImagePath());
        assertEquals("Garden", app.getPromotionDescription());
        assertEquals("", app.getAppDescription());

        AppInfo empty = new AppInfo(new JSONObject());
        assertEquals("", empty.getAppIdentify());
        assertEquals("", empty.getIconPath());
    }
}

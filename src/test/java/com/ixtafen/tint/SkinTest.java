/*
 * Checks the skin switch end to end. The main screen opens the skin screen for a result, whose
 * apply button saves the other skin and finishes. Once resumed, the main screen repaints its list
 * text and toolbar in that skin's colors. switchSkin plays the host's part in that round trip, and
 * assertSkin reads the first row's name color and the toolbar background. Native graphics mode is
 * what lets the toolbar icon's bitmap pixels be read.
 */
package com.ixtafen.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ixtafen.tint.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinTest {

    /**
     * Expected ARGB colors for the mono and woody skins: the row text, the toolbar background and,
     * for woody only, the toolbar icon.
     */
    private static final int MONO_TEXT = 0xFF212121;
    private static final int MONO_TOOLBAR = 0xFF424242;
    private static final int WOODY_TEXT = 0xFF4E342E;
    private static final int WOODY_TOOLBAR = 0xFF8D6E63;
    private static final int WOODY_ICON = 0xFFFFE0B2;

    private final Context app = AppDriver.app();

    @Test
    public void applyingTheOtherSkinSwitchesBetweenMonoAndWoody() throws Exception {
        MainActivity main = AppDriver.startApp();
        // The app starts in mono.
        assertSkin(main, MONO_TEXT, MONO_TOOLBAR);

        SkinActivity skin = switchSkin(main);

        // The preview shows woody, the skin being applied, built from the skin_woody drawable.
        assertEquals(R.drawable.skin_woody, shadowOf(((ImageView) skin.findViewById(R.id.preview)).getDrawable()).getCreatedFromResId());
        assertEquals("woody", PreferenceStore.getSkin(app));
        assertSkin(main, WOODY_TEXT, WOODY_TOOLBAR);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // A pixel inside the navigation icon carries the woody icon color.
        assertEquals(WOODY_ICON, ((BitmapDrawable) toolbar.getNavigationIcon()).getBitmap().getPixel(12, 12));

        // Switching again goes back to mono.
        skin = switchSkin(main);

        assertEquals(R.drawable.skin_mono, shadowOf(((ImageView) skin.findViewById(R.id.preview)).getDrawable()).getCreatedFromResId());
        assertEquals("mono", PreferenceStore.getSkin(app));
        assertSkin(main, MONO_TEXT, MONO_TOOLBAR);
    }

    @Test
    public void aMissingSkinFileKeepsTheSkinAsItWas() throws Exception {
        MainActivity main = AppDriver.startApp();
        // Removes the woody skin file; delete returning true shows the file existed once the app
        // had started.
        assertTrue(new File(app.getFilesDir(), "woody").delete());

        switchSkin(main);

        // After the failed switch, the saved name and the colors are still mono.
        assertEquals("mono", PreferenceStore.getSkin(app));
        assertSkin(main, MONO_TEXT, MONO_TOOLBAR);
    }

    /** Opens the skin screen from the drawer, applies the skin and comes back with its result. */
    private static SkinActivity switchSkin(MainActivity main) {
        main.findViewById(R.id.skin).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Pauses main before the skin screen starts, as Android does, so the later resume runs
        // main's resume code.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        SkinActivity skin = Robolectric.buildActivity(SkinActivity.class, request.intent).setup().get();
        skin.findViewById(R.id.apply).performClick();
        assertTrue(skin.isFinishing());
        // Hands the skin screen's result code back to main against the original request.
        shadowOf(main).receiveResult(request.intent, shadowOf(skin).getResultCode(), null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // 100 ms of looper time lets anything main queued on resume run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return skin;
    }

    private static void assertSkin(MainActivity main, int textColor, int toolbarColor) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Reads row 0's name; the toolbarLayout background must be a ColorDrawable for the cast
        // below to work.
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name);
        assertEquals(textColor, name.getCurrentTextColor());
        assertEquals(toolbarColor, ((ColorDrawable) main.findViewById(R.id.toolbarLayout).getBackground()).getColor());
    }
}

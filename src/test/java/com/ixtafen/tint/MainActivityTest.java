/*
 * Starts the app through AppDriver and checks the main screen as a user meets it: the category
 * list and its new badges, the rate, share and social links, the back key and the reminder. It
 * also checks what tapping a category, an ad entry or a drawer item starts. Started activities are
 * read from the shadow activity, and AppDriver.open builds the next one when a test follows it.
 * item and names read rows through view holders; install makes an intent resolve to a given
 * package; reminders counts broadcasts to StartReciver. The reminder test changes the JVM's
 * default zone and restores it in finally.
 */
package com.ixtafen.tint;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.ixtafen.common.util.IntentFactory;
import com.ixtafen.tint.dao.Category;
import com.ixtafen.tint.dao.CategoryDao;
import com.ixtafen.tint.prefs.NewCategoryTracker;
import com.ixtafen.tint.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = AppDriver.app();

    @Test
    public void listsTheCategoriesInOrderWithTheirNewBadges() throws Exception {
        // Marks Hers before start, so the first list built already shows its badge; every other
        // name reads as not new.
        new NewCategoryTracker(app).setNew("Hers", true);
        MainActivity main = AppDriver.startApp();

        // My Work has no cover yet, so it is left out
        assertEquals(asList("Animals Plants", "Hers", "free design"), names(main));
        // Row 0 is Animals Plants, which has no badge; row 1 is Hers.
        assertEquals(View.GONE, item(main, 0).findViewById(R.id.new_category).getVisibility());
        assertEquals(View.VISIBLE, item(main, 1).findViewById(R.id.new_category).getVisibility());
    }

    @Test
    public void tappingACategoryOpensItsWorksAndClearsItsBadge() throws Exception {
        new NewCategoryTracker(app).setNew("Hers", true);
        MainActivity main = AppDriver.startApp();

        // Taps the picture in row 1, the Hers category.
        item(main, 1).findViewById(R.id.im).performClick();

        assertEquals(View.GONE, item(main, 1).findViewById(R.id.new_category).getVisibility());
        // The tap both hides the badge on screen and clears the stored flag.
        assertFalse(new NewCategoryTracker(app).isNew("Hers"));
        // Builds the works screen from the intent that the tap started.
        WorkCollectionActivity works = AppDriver.open(main, WorkCollectionActivity.class);
        RecyclerView list = works.findViewById(R.id.works);
        List<Integer> locks = new ArrayList<>();
        // Reads the lock icon of each work row: the first two works are open and the last two are
        // locked. Every row must be laid out, because findViewHolderForAdapterPosition gives null
        // for a row that is not.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            locks.add(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.lock).getVisibility());
        }
        assertEquals(asList(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE), locks);
    }

    @Test
    public void myWorkComesFirstOnceItHasACover() throws Exception {
        // My Work exists from the start but has no cover, so it stays out of the list until this
        // test gives it one.
        MainActivity main = AppDriver.startApp();
        File picture = new File(app.getFilesDir(), "work.png");
        // createNewFile returns false if the file already exists, which would fail the test here.
        assertTrue(picture.createNewFile());
        // Opens its own DAO session on the app's database to give My Work a cover path, the cover
        // flag and an update time.
        CategoryDao categoryDao = AppDriver.db().getCategoryDao();
        Category myWork = categoryDao.queryBuilder().where(CategoryDao.Properties.FolderName.eq("MyWork")).unique();
        myWork.setCoverPath(picture.getPath());
        myWork.setHasCover(true);
        myWork.setUpdatedAt(new Date());
        categoryDao.update(myWork);

        // back from a category, the list looks for the latest work
        item(main, 0).findViewById(R.id.im).performClick();
        // Pauses and then resumes, as on coming back from the category screen; idling lets the
        // list reload finish.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppDriver.idle();

        // Now that it has a cover, My Work heads the list, ahead of the other three.
        assertEquals(asList("My Work", "Animals Plants", "Hers", "free design"), names(main));
    }

    @Test
    public void anAdCategoryOpensTheStorePageOfItsApp() throws Exception {
        // A category whose name and folder are a package id is treated as an ad for that app; its
        // cover path reuses the Hers cover.
        Category ad = new Category();
        ad.setName("com.example.garden");
        ad.setFolderName("com.example.garden");
        // This category lands at row 3, after the three built-in rows.
        ad.setOrder(10);
        ad.setCoverPath("patterns/Hers/cover.png");
        ad.setCreatedAt(new Date());
        AppDriver.connectBillingStandIn();
        Activity welcome = AppDriver.launch();
        // Inserted after launch has waited for the welcome screen and before agreeing, so
        // MainActivity finds it when it loads its list.
        AppDriver.db().getCategoryDao().insert(ad);
        AppDriver.agree();
        MainActivity main = AppDriver.open(welcome, MainActivity.class);

        item(main, 3).findViewById(R.id.im).performClick();

        // The tap opens the store page named by the folder name, not a works screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.garden"), intent.getData());
    }

    @Test
    public void theDrawerOpensSettingsAndSkin() throws Exception {
        MainActivity main = AppDriver.startApp();
        NavigationView navigation = main.findViewById(R.id.navigation);

        // Fires the menu items directly; the skin screen is started for a result, while settings
        // is not.
        navigation.getMenu().performIdentifierAction(R.id.setting, 0);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        navigation.getMenu().performIdentifierAction(R.id.skin, 0);
        assertEquals(SkinActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // A view with the setting id, found in the window, starts settings the same way.
        main.findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRateDialogOpensTheStorePageOrAnEmailToUs() throws Exception {
        MainActivity main = AppDriver.startApp();

        // "love" opens the app's own store page.
        main.findViewById(R.id.rate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.love).performClick();
        assertEquals(Uri.parse("market://details?id=com.ixtafen.tint"), shadowOf(main).getNextStartedActivity().getData());

        main.findViewById(R.id.rate).performClick();
        // With no app to handle the feedback email, "feedback" only toasts no_email_client and
        // starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.feedback).performClick();
        assertEquals(app.getString(R.string.no_email_client), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Registers a mail app for the feedback intent, after which "feedback" starts a chooser
        // that wraps a mailto intent.
        install(IntentFactory.createFeedbackIntent(app), "com.example.mail");
        main.findViewById(R.id.rate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.feedback).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getScheme());
    }

    @Test
    public void shareOffersTheAppsStoreLink() throws Exception {
        MainActivity main = AppDriver.startApp();

        main.findViewById(R.id.share).performClick();
        // Share starts ShareActivity, which starts a chooser and finishes at once.
        ShareActivity share = AppDriver.open(main, ShareActivity.class);

        // The send intent wrapped in the chooser carries text ending in the app's store id.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.ixtafen.tint"));
        assertTrue(share.isFinishing());
    }

    @Test
    public void facebookAndInstagramOpenTheirPages() throws Exception {
        MainActivity main = AppDriver.startApp();

        main.findViewById(R.id.facebook).performClick();
        assertEquals(Uri.parse("https://facebook.com/example.app"), shadowOf(main).getNextStartedActivity().getData());
        main.findViewById(R.id.instagram).performClick();
        // With no Instagram app installed, the web page opens with no package set.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertNull(web.getPackage());
        assertEquals(Uri.parse("https://instagram.com/example.app"), web.getData());

        // Once com.instagram.android resolves the _u link, the next tap targets that package
        // instead.
        install(new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/example.app")).setPackage("com.instagram.android"),
                "com.instagram.android");
        main.findViewById(R.id.instagram).performClick();
        assertEquals("com.instagram.android", shadowOf(main).getNextStartedActivity().getPackage());
    }

    @Test
    public void backClosesTheDrawerFirst() throws Exception {
        MainActivity main = AppDriver.startApp();
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // Opened without animation, so the drawer is fully open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);

        main.onBackPressed();
        // Each round advances the clock by 50 ms and calls computeScroll, which steps the drawer's
        // closing slide; the 20 rounds cover one second in all.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }

        // Back only closed the drawer, and the activity keeps running.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    @Test
    public void leavingSendsTheReminderOnlyWhenSixHoursOnIsBeforeEleven() throws Exception {
        // The default zone is global to the JVM, so it is put back in finally for the tests that
        // follow.
        TimeZone zone = TimeZone.getDefault();
        try {
            // At local hour 10, six hours on is 16. The test expects back to finish the activity
            // and send one reminder broadcast.
            TimeZone.setDefault(zoneWhereTheHourIs(10));
            MainActivity main = AppDriver.startApp();
            long before = System.currentTimeMillis();
            main.onBackPressed();
            assertTrue(main.isFinishing());
            // Leaving also saves the last open time.
            assertTrue(PreferenceStore.getLastOpenTime(app) >= before);
            assertEquals(1, reminders());

            // At local hour 18, six hours on is no longer before eleven, so no second broadcast
            // follows and the count stays at 1.
            TimeZone.setDefault(zoneWhereTheHourIs(18));
            Robolectric.buildActivity(MainActivity.class).setup().get().onBackPressed();
            assertEquals(1, reminders());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theReminderIsScheduledSixHoursOnAndPostedUnlessTheAppWasOpened() throws Exception {
        // The last open time is set to now, so the alarm's first firing finds no later open and
        // posts the notification.
        PreferenceStore.setLastOpenTime(app, System.currentTimeMillis());
        long before = System.currentTimeMillis();
        // The broadcast to StartReciver schedules the reminder alarm.
        app.sendBroadcast(new Intent(app, StartReciver.class));
        AppDriver.idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm is set at least six hours after the broadcast.
        assertTrue(alarm.triggerAtTime >= before + 6 * 60 * 60 * 1000L);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the alarm's pending intent by hand posts one notification.
        alarm.operation.send();
        AppDriver.idle();
        assertEquals(1, shadowOf(notifications).size());

        notifications.cancelAll();
        // An open time one second ahead counts as an open after the alarm was set, so the next
        // firing posts nothing.
        PreferenceStore.setLastOpenTime(app, System.currentTimeMillis() + 1000);
        alarm.operation.send();
        AppDriver.idle();
        assertEquals(0, shadowOf(notifications).size());
    }

    /**
     * Returns the row view at an adapter position; it throws if that row is not laid out, because
     * the view holder is then null.
     */
    private static View item(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the names of all adapter rows in list order, which requires every row to be laid
     * out.
     */
    private static List<String> names(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) item(main, i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /**
     * Makes the shadow package manager resolve the intent to an activity named "<package>.Main" in
     * the given package, as if that app were installed.
     */
    private void install(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private long reminders() {
        long count = 0;
        // Counts only broadcasts addressed by component to StartReciver, across the whole test.
        for (Intent intent : shadowOf(AppDriver.app()).getBroadcastIntents()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(StartReciver.class.getName())) {
                count++;
            }
        }
        return count;
    }

    /** A zone where the local time is now the given hour and the minutes past it. */
    private static TimeZone zoneWhereTheHourIs(int hour) {
        // The current hour of the day in UTC.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Hours to add to UTC, kept in 0..23; Java's % can be negative, which is why 24 is added.
        // For hour 10 at 20 UTC: (10 - 20) % 24 = -10, plus 24 gives 14, so the offset is 14.
        int offset = ((hour - utcHour) % 24 + 24) % 24;
        // Offsets above 14 wrap to their negative, which gives the same local hour: 16 becomes -8,
        // written GMT-08:00. %+03d gives a sign and two digits, as in GMT+14:00. A whole-hour
        // offset leaves the minutes as they are.
        return TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 14 ? offset - 24 : offset));
    }
}

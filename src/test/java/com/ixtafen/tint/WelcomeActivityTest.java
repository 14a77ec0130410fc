/*
 * Drives the welcome screen under Robolectric through AppDriver and checks the database, files and
 * preferences it leaves behind. The first test launches a fresh install, where a dialog holds back
 * the main screen until AppDriver.agree is called. Each upgrade test first runs firstLaunch, then
 * alters stored folders, works or preferences, and calls relaunch with an older stored version
 * code, so every upgrade path runs against a database built by a first launch. AppDriver.locks
 * gives the locked flags of a folder's works, and many assertions compare them with expected
 * lists.
 */
package com.ixtafen.tint;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixtafen.tint.dao.Category;
import com.ixtafen.tint.dao.CategoryDao;
import com.ixtafen.tint.dao.DaoSession;
import com.ixtafen.tint.dao.Work;
import com.ixtafen.tint.dao.WorkDao;
import com.ixtafen.tint.prefs.NewCategoryTracker;
import com.ixtafen.tint.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Application context shared by every test, through which preferences, the files directory and
     * shared preference files are read and written.
     */
    private final Context app = AppDriver.app();

    @Test
    public void firstLaunchBuildsTheDatabaseAndOpensMainOnlyOnceAgreed() throws Exception {
        Activity welcome = AppDriver.launch();

        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
        // Folder names are read in ascending Order, so the assertion checks both which folders
        // were built and their sequence.
        List<String> folders = new ArrayList<>();
        for (Category category : AppDriver.db().getCategoryDao().queryBuilder().orderAsc(CategoryDao.Properties.Order).list()) {
            folders.add(category.getFolderName());
        }
        assertEquals(asList("MyWork", "Animals Plants", "Hers", "free design"), folders);
        // 40% of the five files, cover included, stay unlocked; free design is never locked
        assertEquals(asList(false, false, true, true), AppDriver.locks("Hers"));
        assertEquals(asList(false, false), AppDriver.locks("free design"));
        // A first launch must leave a non-empty file named woody in the app's files directory.
        assertTrue(new File(app.getFilesDir(), "woody").length() > 0);
        // The same stored version that relaunch later expects after every upgrade.
        assertEquals(2830, PreferenceStore.getVersionCode(app));
        assertTrue(PreferenceStore.getStartTime(app) >= 0);
        assertFalse(PreferenceStore.isNoVip(app));

        // Only after agreeing does the screen start MainActivity and finish itself.
        AppDriver.agree();

        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void upgradeFrom1400LocksByElapsedTimeAndShareLockAndClearsTheMyWorkCover() throws Exception {
        firstLaunch();
        DaoSession db = AppDriver.db();
        Category myWork = db.getCategoryDao().queryBuilder().where(CategoryDao.Properties.FolderName.eq("MyWork")).unique();
        // Gives MyWork a cover so the 1400 upgrade can be seen clearing both the path and the
        // flag.
        myWork.setCoverPath("/works/1.png");
        myWork.setHasCover(true);
        db.getCategoryDao().update(myWork);
        // the stored work stays uncoloured; a coloured copy after it backs the cover
        Work work = db.getWorkDao().queryBuilder().where(WorkDao.Properties.PatternFileName.eq("free design-00.png")).unique();
        // With the id cleared, insert adds a second row instead of colliding with the stored
        // work's key.
        work.setId(null);
        work.setImagePath("/works/1.png");
        db.getWorkDao().insert(work);
        // Set here so the test can show the 1400 path keeps the skin, unlike the 2300 and 2825
        // paths, which reset it to mono.
        PreferenceStore.setSkin(app, "woody");

        // An upgrade skips the dialog, so MainActivity is already queued without calling agree.
        Activity welcome = relaunch(1400);

        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // no time has passed: one free work, as many as 40% of four
        assertEquals(asList(false, true, true, true), AppDriver.locks("Hers"));
        // below 2000 the share lock locks all but the first 40%
        assertEquals(asList(false, true, true, true), AppDriver.locks("Animals Plants"));
        myWork = AppDriver.db().getCategoryDao().queryBuilder().where(CategoryDao.Properties.FolderName.eq("MyWork")).unique();
        assertEquals("", myWork.getCoverPath());
        assertFalse(myWork.hasCover());
        // the deleted work comes back from the assets, marked new
        assertEquals(2, AppDriver.locks("free design").size());
        assertTrue(new NewCategoryTracker(app).isNew("free design-00.png"));
        assertEquals("woody", PreferenceStore.getSkin(app));
    }

    @Test
    public void upgradeFrom2300FreesHersWithTimeAndResetsTheSkin() throws Exception {
        firstLaunch();
        PreferenceStore.setSkin(app, "woody");
        // Backdates the install start by 100 000 ms so the elapsed-time rule has time to count.
        PreferenceStore.setStartTime(app, System.currentTimeMillis() - 100000);

        relaunch(2300);

        // installed 100 s ago: 100 s / 28.8 s + 1 = 4 free works
        assertEquals(asList(false, false, false, false), AppDriver.locks("Hers"));
        // from 2000 on the share lock keeps the stored states past the first 40%
        assertEquals(asList(false, false, true, true), AppDriver.locks("Animals Plants"));
        assertEquals("mono", PreferenceStore.getSkin(app));
    }

    @Test
    public void upgradeFrom2300KeepsBoughtHersAndFreesAnimalsPlantsWithoutShareLock() throws Exception {
        firstLaunch();
        // Every Hers work locked and the category marked bought, with the share lock off, so the
        // upgrade's effect on bought and unshared folders can be told apart.
        lockAll("Hers");
        PreferenceStore.setBooleanPref(app, "unlock_category", true);
        PreferenceStore.setShareLock(app, false);

        relaunch(2300);

        // The Hers-specific flag reads true although only unlock_category was set before the
        // relaunch.
        assertTrue(PreferenceStore.getBooleanPref(app, "unlock_category_hers"));
        // only the first 40% rule of 2820 touches the bought folder
        assertEquals(asList(false, true, true, true), AppDriver.locks("Hers"));
        assertEquals(asList(false, false, false, false), AppDriver.locks("Animals Plants"));
    }

    @Test
    public void upgradeFrom2700AddsMissingFoldersAndFilesAndRemovesDuplicates() throws Exception {
        firstLaunch();
        DaoSession db = AppDriver.db();
        // two folders missing and one stored twice: more asset folders than stored ones
        db.getCategoryDao().queryBuilder().where(CategoryDao.Properties.FolderName.in("Hers", "free design")).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // Removing one stored work lets the test see the upgrade restore animals-03.png and mark
        // it new.
        db.getWorkDao().queryBuilder().where(WorkDao.Properties.PatternFileName.eq("animals-03.png")).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        Category copy = db.getCategoryDao().queryBuilder().where(CategoryDao.Properties.FolderName.eq("Animals Plants")).unique();
        // A second Animals Plants row with a creation time one second later; the upgrade must
        // leave only one.
        copy.setId(null);
        copy.setCreatedAt(new java.util.Date(copy.getCreatedAt().getTime() + 1000));
        db.getCategoryDao().insert(copy);
        // A stray entry in this preference file, which the 2700 upgrade must leave empty.
        app.getSharedPreferences("onlineconfig_agent_online_setting_" + app.getPackageName(), Context.MODE_PRIVATE)
                .edit().putString("key", "value").commit();

        relaunch(2700);

        db = AppDriver.db();
        assertEquals(1, db.getCategoryDao().queryBuilder().where(CategoryDao.Properties.FolderName.eq("Animals Plants")).count());
        assertEquals(1, db.getCategoryDao().queryBuilder().where(CategoryDao.Properties.FolderName.eq("Hers")).count());
        NewCategoryTracker tracker = new NewCategoryTracker(app);
        assertTrue(tracker.isNew("Hers"));
        assertTrue(tracker.isNew("animals-03.png"));
        assertTrue(tracker.isNew("Animals Plants"));
        // the Hers works added again are duplicates of the stored ones, which are kept
        assertEquals(asList(false, false, true, true), AppDriver.locks("Hers"));
        assertEquals(asList(false, false, true, false), AppDriver.locks("Animals Plants"));
        SharedPreferences online = app.getSharedPreferences("onlineconfig_agent_online_setting_" + app.getPackageName(), Context.MODE_PRIVATE);
        assertTrue(online.getAll().isEmpty());
    }

    @Test
    public void upgradeFrom2825ResetsTheSkinButNotTheDatabase() throws Exception {
        firstLaunch();
        lockAll("Hers");
        PreferenceStore.setSkin(app, "woody");

        relaunch(2825);

        assertEquals("mono", PreferenceStore.getSkin(app));
        // Everything locked before the relaunch stays locked, so 2825 skips the database steps the
        // older versions run.
        assertEquals(asList(true, true, true, true), AppDriver.locks("Hers"));
    }

    /**
     * Launch plus agreement, leaving an installed app with stored version 2830 for an upgrade test
     * to change.
     */
    private void firstLaunch() throws Exception {
        AppDriver.launch();
        AppDriver.agree();
    }

    /**
     * Writing an older version code before launching makes the welcome screen take that upgrade
     * path; it then checks the screen finishes without waiting and the stored version is raised to
     * 2830.
     */
    private Activity relaunch(int storedVersion) throws Exception {
        PreferenceStore.setVersionCode(app, storedVersion);
        Activity welcome = AppDriver.launch();
        assertTrue(welcome.isFinishing());
        assertEquals(2830, PreferenceStore.getVersionCode(app));
        return welcome;
    }

    /**
     * Locks every work whose category is the given folder name, saved in one transaction, giving a
     * known state for the upgrade to change.
     */
    private void lockAll(String folder) {
        WorkDao workDao = AppDriver.db().getWorkDao();
        List<Work> works = workDao.queryBuilder().where(WorkDao.Properties.Category.eq(folder)).list();
        for (Work work : works) {
            work.setLocked(true);
        }
        workDao.updateInTx(works);
    }
}

/*
 * Runs the launch screen: it records launch times, compares the stored version code with the
 * installed one, and from that decides whether to build the pattern database from scratch, migrate
 * it, or reset the skin. onCreate works out these flags on the main thread and applies a skin
 * reset. It then starts an AsyncTask whose background step copies skin assets, saves the new
 * version code and calls populateDb or updateDb; its completion step shows the privacy dialog if
 * needed and opens MainActivity. updateDb applies version-gated lock and cleanup changes, then
 * calls syncAssetFolders to add categories and works found in assets and removeDuplicateEntries to
 * drop repeated rows.
 */
package com.ixtafen.tint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.ixtafen.DesignRegistry;
import com.ixtafen.common.AdHelper;
import com.ixtafen.common.util.IntentFactory;
import com.ixtafen.common.util.ListFactory;
import com.ixtafen.common.util.Logger;
import com.ixtafen.common.util.StoragePaths;
import com.ixtafen.tint.category.CategoryHelper;
import com.ixtafen.tint.dao.Category;
import com.ixtafen.tint.dao.CategoryDao;
import com.ixtafen.tint.dao.DaoMaster;
import com.ixtafen.tint.dao.DaoSession;
import com.ixtafen.tint.dao.Work;
import com.ixtafen.tint.dao.WorkDao;
import com.ixtafen.tint.prefs.CategoryRepository;
import com.ixtafen.tint.prefs.NewCategoryTracker;
import com.ixtafen.tint.prefs.PreferenceStore;
import com.zhy.changeskin.SkinManager;
import com.zhy.changeskin.callback.ISkinChangingCallback;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.WhereCondition;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A negative start time means none was stored yet, so the first-ever launch time is kept
        // and later launches leave it alone.
        if (PreferenceStore.getStartTime(this) < 0) {
            PreferenceStore.setStartTime(this, System.currentTimeMillis());
        }
        PreferenceStore.setLastOpenTime(this, System.currentTimeMillis());
        PreferenceStore.setFiveDayRepeat(this, false);

        // the stored version code decides whether the db is rebuilt or updated and the skin is reset
        int lastVersion = PreferenceStore.getVersionCode(this);
        boolean firstLaunch = false;
        boolean wasOldVersion = false;
        boolean resetSkin = false;

        // The first matching branch wins, so each range runs from the previous bound up to its
        // own. A missing version (negative) or anything up to 1300 means a full rebuild; most
        // ranges from 1301 to 2829 mean a migration and, from 1550, a skin reset.
        if (lastVersion < 0) {
            firstLaunch = true;
        } else if (lastVersion < 1103) {
            // Versions below 1103 also lose the "res" folder in internal storage before the
            // rebuild.
            FileUtils.deleteQuietly(new File(getFilesDir(), "res"));
            firstLaunch = true;
        } else if (lastVersion <= 1300) {
            firstLaunch = true;
        } else if (lastVersion < 1500) {
            wasOldVersion = true;
        } else if (lastVersion < 1550) {
            wasOldVersion = true;
        } else if (lastVersion < 1600) {
            wasOldVersion = true;
            resetSkin = true;
        } else if (lastVersion < 2100) {
            // The literal is never empty, so this reduces to the purchase check: buyers get the
            // unlock key built from "Hers" set to true.
            if (!TextUtils.isEmpty("Hers") && PreferenceStore.isBought(this)) {
                PreferenceStore.setBooleanPref(this, IntentFactory.getUnlockKey("Hers"), true);
            }
            wasOldVersion = true;
            resetSkin = true;
        } else if (lastVersion < 2400) {
            // Same unlock as above, but it is also granted when the older "unlock_category" flag
            // was set.
            if (!TextUtils.isEmpty("Hers") && (PreferenceStore.isBought(this)
                        || PreferenceStore.getBooleanPref(this, "unlock_category"))) {
                PreferenceStore.setBooleanPref(this, IntentFactory.getUnlockKey("Hers"), true);
            }
            wasOldVersion = true;
            resetSkin = true;
        } else if (lastVersion < 2620) {
            wasOldVersion = true;
            resetSkin = true;
        } else if (lastVersion < 2630) {
            wasOldVersion = true;
            resetSkin = true;
        } else if (lastVersion < 2650) {
            wasOldVersion = true;
            resetSkin = true;
        } else if (lastVersion < 2660) {
            // In this band and the ones below it, the migration flag depends on whether the
            // registry lists the matching id; the later check for versions under 2820 can still
            // turn it on.
            wasOldVersion = DesignRegistry.unusedIds.contains(2660);
            resetSkin = true;
        } else if (lastVersion < 2680) {
            wasOldVersion = true;
            resetSkin = true;
        } else if (lastVersion < 2690) {
            wasOldVersion = DesignRegistry.unusedIds.contains(2690);
            resetSkin = true;
        } else if (lastVersion < 2700) {
            wasOldVersion = DesignRegistry.unusedIds.contains(2700);
            resetSkin = true;
        } else if (lastVersion < 2740) {
            wasOldVersion = DesignRegistry.unusedIds.contains(2740);
            resetSkin = true;
        } else if (lastVersion < 2770) {
            wasOldVersion = DesignRegistry.unusedIds.contains(2770);
            resetSkin = true;
        } else if (lastVersion < 2830) {
            resetSkin = true;
        }

        // Any non-first launch with a stored version below 2820 is forced into the migration path,
        // whatever the chain above chose. For example, a stored 2750 gets wasOldVersion true.
        if (!firstLaunch && lastVersion < 2820) {
            wasOldVersion = true;
        }

        // The online-config preference file is wiped whenever the stored version is behind the
        // installed one. This includes a first launch, where the stored value is negative.
        if (lastVersion < IntentFactory.getVersionCode(this)) {
            SharedPreferences preferences = getSharedPreferences("onlineconfig_agent_online_setting_" + getPackageName(), Context.MODE_PRIVATE);
            preferences.edit().clear().commit();
        }

        // Copied so that the anonymous AsyncTask below can capture the value.
        boolean finalResetSkin = resetSkin;
        if (finalResetSkin) {
            // The preference is set to "mono" first. The reload through SkinManager then uses the
            // app's own APK path and package name as the skin source, and its callbacks ignore the
            // result.
            PreferenceStore.setSkin(getApplicationContext(), "mono");
            PackageManager pm = getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
                SkinManager.getInstance().changeSkin(info.applicationInfo.sourceDir, getPackageName(), new ISkinChangingCallback() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Leaving here skips setContentView and the background task, so the version code
                // is not saved and the same branch is taken on the next launch.
                return;
            }
        }

        setContentView(R.layout.activity_welcome);
        // The spinner appears only when the background step has database or skin work to do; a
        // plain relaunch shows the bare layout.
        if (firstLaunch || wasOldVersion || resetSkin) {
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
        }

        final boolean finalFirstLaunch = firstLaunch;
        final boolean finalWasOldVersion = wasOldVersion;
        // Kept off the main thread because it does asset copies and database writes. onPostExecute
        // then runs on the main thread to navigate.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                long st = SystemClock.elapsedRealtime();
                // On a skin reset the skin files are overwritten. Otherwise only missing files are
                // copied.
                copySkinAssets(finalResetSkin);

                // The version code is written before the database work, so the next launch is
                // judged against the installed version no matter how populateDb or updateDb end.
                PreferenceStore.setVersionCode(getApplicationContext(), IntentFactory.getVersionCode(getApplicationContext()));

                // A rebuild and a migration are exclusive, and the rebuild takes priority; with
                // neither flag set the database is left untouched.
                if (finalFirstLaunch) {
                    populateDb();
                } else if (finalWasOldVersion) {
                    updateDb(lastVersion);
                }

                // keep the welcome screen for at least 800 ms
                long duration = SystemClock.elapsedRealtime() - st;
                // Example: if the work took 300 ms, the task waits 500 ms on its own monitor; at
                // 800 ms or more it returns at once.
                if (800 - duration > 0) {
                    synchronized (this) {
                        try {
                            wait(800 - duration);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        // Finishing removes the launch screen, so Back from MainActivity does not
                        // return here.
                        finish();
                    }
                };
                // MainActivity is opened only after the privacy policy has been accepted. On first
                // acceptance the flag is stored inside onAgree before navigating, so later
                // launches go straight through.
                if (!PreferenceStore.isPrivateAccepted(WelcomeActivity.this)) {
                    final Activity activity = WelcomeActivity.this;
                    AdHelper.showPrivacyPolicy(activity, new AdHelper.AdCallback() {
                        @Override
                        public void onAgree() {
                            PreferenceStore.setPrivateAccepted(activity, true);
                            runnable.run();
                        }
                    });
                } else {
                    runnable.run();
                }
            }
        }.execute();
        warmUp(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so that later getIntent calls see the newest one instead of
        // the launch intent.
        setIntent(intent);
    }

    /**
     * Copies every file under assets/skin directly into the app's files directory under the same
     * name. Unless forceReplace is set, files that already exist are kept.
     */
    private void copySkinAssets(boolean forceReplace) {
        try {
            String[] fileNames = getAssets().list("skin");
            for (String s : fileNames) {
                File outFile = new File(getFilesDir(), s);
                if (!forceReplace && outFile.exists()) {
                    continue;
                }

                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    String fileName = "skin" + File.separator + s;
                    inputStream = getAssets().open(fileName);
                    Logger.info("fileName:" + fileName);
                    outputStream = new FileOutputStream(outFile);
                    IOUtils.copy(inputStream, outputStream);
                } catch (IOException e) {
                    // A failure on one file is logged and the loop moves on to the next; a partly
                    // written file can remain.
                    e.printStackTrace();
                } finally {
                    IOUtils.closeQuietly(outputStream);
                    IOUtils.closeQuietly(inputStream);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Migrates an existing database. Each "lastVersion below N" block is cumulative, so an old
     * install runs every block whose bound exceeds its version, in order, before the asset sync
     * and deduplication.
     */
    private void updateDb(int lastVersion) {
        long st = System.currentTimeMillis();

        SQLiteOpenHelper helper = new DatabaseHelper(this);
        // The same helper and session pattern as populateDb. The database is closed only at the
        // end of this method.
        SQLiteDatabase db = helper.getReadableDatabase();
        DaoSession daoSession = new DaoMaster(db).newSession();
        CategoryDao categoryDao = daoSession.getCategoryDao();
        WorkDao workDao = daoSession.getWorkDao();

        Date today = new Date();

        // Removes every work whose pattern file is "free design-00.png". If one of them was the
        // loaded category's cover, the cover is cleared first so it does not point at a deleted
        // work.
        if (lastVersion < 1550) {
            Category category = CategoryRepository.loadCategory(categoryDao);

            List<Work> works = workDao.queryBuilder().where(
                    WorkDao.Properties.PatternFileName.eq("free design-00.png")).list();
            for (Work work : works) {
                if (TextUtils.equals(work.getImagePath(), category.getCoverPath())) {
                    category.setCoverPath("");
                    category.setHasCover(false);
                    categoryDao.update(category);
                    break;
                }
            }
            workDao.deleteInTx(works);
        }

        if (lastVersion < 2400) {
            List<Work> worksToUpdate = new ArrayList<>();

            Category hers = categoryDao.queryBuilder().where(
                    CategoryDao.Properties.FolderName.eq("Hers")).unique();
            // "Hers" is locked unless its unlock key is set or the countdown is complete. When
            // locked, its works are re-locked by query order, beyond a free count.
            if (hers != null) {
                String folderName = hers.getFolderName();
                boolean lock = !PreferenceStore.getBooleanPref(this, IntentFactory.getUnlockKey(folderName))
                        && !PreferenceStore.isCountdownComplete(this);
                if (lock) {
                    List<Work> worksInCategory = workDao.queryBuilder().where(
                            WorkDao.Properties.Category.eq(folderName)).list();

                    double worksCount = worksInCategory.size();
                    long timeMillis = System.currentTimeMillis() - PreferenceStore.getStartTime(this);
                    // freeCount is one plus the number of whole 8*60*60 units in the elapsed
                    // milliseconds. Example: 100000 elapsed gives 100000/28800 = 3, so 4; under
                    // 28800 it stays 1.
                    int freeCount = (timeMillis >= 8 * 60 * 60 ? (int) (timeMillis / (8 * 60 * 60)) : 0) + 1;
                    // Example: 20 works give 0.4*20 = 8, and with freeCount 4 the first 8 stay
                    // unlocked while the other 12 are locked.
                    int unlockCount = Math.max((int) (0.4 * worksCount), freeCount);
                    int i = 0;
                    for (Work work : worksInCategory) {
                        if (i >= unlockCount) {
                            work.setLocked(true);
                        } else {
                            work.setLocked(false);
                        }
                        i++;
                    }
                    worksToUpdate.addAll(worksInCategory);
                }
            }

            Category animalsAndPlants = categoryDao.queryBuilder().where(
                    CategoryDao.Properties.FolderName.eq("Animals Plants")).unique();
            if (animalsAndPlants != null) {
                String folderName = animalsAndPlants.getFolderName();
                boolean shareLock = PreferenceStore.isShareLock(this);

                Logger.debug("countDown " + PreferenceStore.isCountdownComplete(this)
                        + " | shareLock " + PreferenceStore.isShareLock(this)
                        + " | lock " + shareLock);
                List<Work> worksInCategory = workDao.queryBuilder().where(
                        WorkDao.Properties.Category.eq(folderName)).list();

                // With share lock on, the first 40% (rounded down) are unlocked. The rest are
                // locked only for installs older than 2000, so later installs keep their existing
                // flags. Example: 7 works gives 2 free.
                if (shareLock) {
                    double worksCount = worksInCategory.size();
                    int freeCount = (int) (0.4 * worksCount);
                    Logger.info("freeCount " + freeCount);
                    int i = 0;
                    for (Work work : worksInCategory) {
                        if (i >= freeCount) {
                            if (lastVersion < 2000) {
                                work.setLocked(true);
                            }
                        } else {
                            work.setLocked(false);
                        }
                        i++;
                    }
                } else {
                    // Without share lock, every work in the category is unlocked.
                    for (Work work : worksInCategory) {
                        work.setLocked(false);
                    }
                }
                worksToUpdate.addAll(worksInCategory);
            }

            // A single batched update covers both categories; it is empty when neither exists.
            workDao.updateInTx(worksToUpdate);

            // Category rows for these two folder names are deleted outright. A failure is logged
            // without undoing the work updates above.
            String[] deleteFolders = new String[] {"com.ixtafen.colorfit.family", "com.ixtafen.colorfit.garden"};
            try {
                for (String folder : deleteFolders) {
                    DeleteQuery<Category> deletion = categoryDao.queryBuilder()
                            .where(CategoryDao.Properties.FolderName.eq(folder)).buildDelete();
                    if (deletion != null) {
                        deletion.executeDeleteWithoutDetachingEntities();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For each category except MyWork, the first 40% of its works in query order are unlocked.
        // Only works that were actually locked are collected and written. Example: 10 works
        // unlocks up to the first 4.
        if (lastVersion < 2820) {
            List<Work> works = new ArrayList<>();
            List<Category> userCategories = categoryDao.queryBuilder()
                    .where(CategoryDao.Properties.FolderName.notEq("MyWork")).list();
            for (Category category : userCategories) {
                List<Work> worksInCategory = workDao.queryBuilder().where(
                        WorkDao.Properties.Category.eq(category.getFolderName())).list();
                double worksCount = worksInCategory.size();
                int freeCount = (int) (0.4 * worksCount);
                for (int i = 0; i < freeCount; i++) {
                    Work work = worksInCategory.get(i);
                    if (work.isLocked()) {
                        work.setLocked(false);
                        works.add(work);
                    }
                }
            }
            workDao.updateInTx(works);
        }

        // Runs for every migrating version, after the version-gated fixes, so newly shipped asset
        // folders and files reach old installs.
        syncAssetFolders(categoryDao, workDao, today);

        // Deduplication runs last, so it also covers rows inserted by the sync step.
        removeDuplicateEntries(categoryDao, workDao);

        db.close();
        Logger.info("updateDb elapsed:" + (System.currentTimeMillis() - st) + "ms");
    }

    /**
     * Compares the asset folders and files under StoragePaths.baseDir with the stored rows and
     * inserts only what is missing. New items are flagged in NewCategoryTracker.
     */
    private void syncAssetFolders(CategoryDao categoryDao, WorkDao workDao, Date today) {
        // read asset categories
        CategoryHelper[] categoryHelpers = CategoryHelper.load(this);

        // read stored categories
        List<Category> userCategories = categoryDao.queryBuilder()
                .where(CategoryDao.Properties.FolderName.notEq("MyWork")).list();
        // Holds folder names of stored categories; the second pass below walks these looking for
        // new files.
        Set<String> existingFolders = ListFactory.newHashSet();
        for (Category category : userCategories) {
            existingFolders.add(category.getFolderName());
        }

        List<Category> categoriesToInsert = ListFactory.newArrayList();
        List<Work> worksToInsert = ListFactory.newArrayList();

        NewCategoryTracker newCategoryTracker = new NewCategoryTracker(this);

        // New categories are looked for only when assets hold more categories than the database,
        // excluding MyWork. Equal counts skip this pass even if names differ.
        if (categoryHelpers.length > userCategories.size()) { // new categories added
            for (CategoryHelper categoryHelper : categoryHelpers) {
                if (existingFolders.contains(categoryHelper.folderName)) {
                    continue; // only insert new categories
                }
                existingFolders.remove(categoryHelper.folderName);

                // insert new category into database
                Category category = new Category();
                category.setName(categoryHelper.name);
                String folderName = categoryHelper.folderName;
                category.setFolderName(folderName);
                category.setOrder(categoryHelper.order);

                // set default cover path
                String cover = StoragePaths.baseDir + File.separator + folderName
                        + File.separator + "cover.png";
                // The cover points at cover.png inside the category's asset folder, the same rule
                // populateDb uses.
                category.setCoverPath(cover);

                category.setHasCover(true);
                category.setCreatedAt(today);
                category.setUpdatedAt(today);
                categoriesToInsert.add(category);

                newCategoryTracker.setNew(folderName, true);

                // add works
                try {
                    String folder = StoragePaths.baseDir
                            + File.separator + folderName;
                    String[] fileNames = getAssets().list(folder);
                    // lockCount counts cover.png in the folder listing. Example: 11 entries
                    // including the cover give 4, so the first 4 works are free and the other 6
                    // are locked, unless the folder is in DesignRegistry.designs.
                    int lockCount = (int) (0.4 * fileNames.length);
                    int count = 0;
                    for (String fileName : fileNames) {
                        if (fileName.equalsIgnoreCase("cover.png")) {
                            continue;
                        }
                        Work work = new Work();
                        work.setBuiltIn(true);
                        work.setCategory(folderName);
                        work.setCreatedAt(today);
                        work.setUpdatedAt(today);
                        String local = folder + File.separator + fileName;
                        work.setPatternPath(local);
                        work.setPatternFileName(fileName);
                        if (count >= lockCount
                                && !DesignRegistry.designs.contains(folderName)) {
                            work.setLocked(true);
                        }
                        String cloud = "res-low"
                                + File.separator + folderName
                                + File.separator + fileName;
                        // The low-resolution path mirrors the asset layout under "res-low".
                        work.setLowResPath(cloud);
                        worksToInsert.add(work);
                        count++;

                        newCategoryTracker.setNew(fileName, true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Categories inserted above are not in existingFolders, so this pass only tops up folders
        // that were already stored.
        Set<String> existingWorks = ListFactory.newHashSet();
        for (String existingFolder : existingFolders) {
            List<Work> workList = workDao.queryBuilder().where(
                    WorkDao.Properties.Category.eq(existingFolder)).list();

            try {
                String folder = StoragePaths.baseDir + File.separator
                        + existingFolder;
                String[] fileNames = getAssets().list(folder);
                // The listing minus one, for cover.png, is compared with the stored count. A
                // folder is skipped when it has no more assets than rows. Example: 11 entries and
                // 8 works gives 10 > 8, so the folder is scanned.
                if (fileNames.length - 1 <= workList.size()) {
                    continue;
                }
                // Reused across folders, so it is cleared to hold only this folder's file names.
                existingWorks.clear();

                for (Work work : workList) {
                    existingWorks.add(work.getPatternFileName());
                }
                int lockCount = (int) (0.4 * fileNames.length);
                // count increases only for newly added files, so the lock rule applies to their
                // order among the additions. Example: with lockCount 4, two new files both stay
                // unlocked.
                int count = 0;

                for (String fileName : fileNames) {
                    if (fileName.equalsIgnoreCase("cover.png")) {
                        continue;
                    }
                    if (existingWorks.contains(fileName)) {
                        continue;
                    }

                    Work work = new Work();
                    work.setBuiltIn(true);
                    work.setCategory(existingFolder);
                    work.setCreatedAt(today);
                    work.setUpdatedAt(today);
                    String local = folder + File.separator + fileName;
                    work.setPatternPath(local);
                    work.setPatternFileName(fileName);
                    if (count >= lockCount
                            && !DesignRegistry.designs.contains(existingFolder)) {
                        work.setLocked(true);
                    }

                    String cloud = "res-low"
                            + File.separator + existingFolder
                            + File.separator + fileName;
                    work.setLowResPath(cloud);
                    worksToInsert.add(work);
                    count++;

                    newCategoryTracker.setNew(fileName, true);
                    // Marking the folder as well lets an existing category show that it gained
                    // works.
                    newCategoryTracker.setNew(existingFolder, true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Categories are inserted before works, each as one transaction, and only when there is
        // something to add.
        if (categoriesToInsert.size() > 0) {
            categoryDao.insertInTx(categoriesToInsert);
        }

        if (worksToInsert.size() > 0) {
            workDao.insertInTx(worksToInsert);
        }

        Logger.info("update db newCategory:" + categoriesToInsert.size()
                + ", newWorks:" + worksToInsert.size());
    }

    /**
     * Removes category rows that repeat a folder name, and non-MyWork works that repeat a pattern
     * file name, keeping the oldest by createdAt. The logged array holds category total,
     * categories removed, work total and works removed, with zeros when no duplicates exist.
     */
    private void removeDuplicateEntries(CategoryDao categoryDao, WorkDao workDao) {
        List<Category> categoryList = categoryDao.queryBuilder().list();
        Set<String> built = new HashSet<>();
        for (Category category : categoryList) {
            built.add(category.getFolderName());
        }
        int[] infoCounter = new int[4];

        // The set is smaller than the list only when some folder name occurs more than once, so
        // the sort and scan run only then.
        if (categoryList.size() > built.size()) {
            Collections.sort(categoryList, new Comparator<Category>() {
                @Override
                public int compare(Category o1, Category o2) {
                    // Ascending creation time means the first row seen per folder is the oldest,
                    // and that one is kept.
                    return Long.valueOf(o1.getCreatedAt().getTime()).compareTo(o2.getCreatedAt().getTime());
                }
            });
            built.clear();

            List<Category> trash = new ArrayList<>();
            for (Category category : categoryList) {
                // add returns false for a name already seen, which marks that later row for
                // deletion.
                if (!built.add(category.getFolderName())) {
                    trash.add(category);
                }
            }
            if (trash.size() > 0) {
                categoryDao.deleteInTx(trash);
            }
            infoCounter[0] = categoryList.size();
            infoCounter[1] = trash.size();
        }

        // Only works not shown in My Work and not in the MyWork category are checked. Duplicates
        // are judged by file name across all categories, not within each one.
        WhereCondition where = workDao.queryBuilder().and(
                WorkDao.Properties.ShowInMyWork.eq(false),
                WorkDao.Properties.Category.notEq("MyWork")
        );

        List<Work> workList = workDao.queryBuilder().where(where).list();
        built.clear();
        for (Work work : workList) {
            built.add(work.getPatternFileName());
        }

        if (workList.size() > built.size()) {
            Collections.sort(workList, new Comparator<Work>() {
                @Override
                public int compare(Work o1, Work o2) {
                    return Long.valueOf(o1.getCreatedAt().getTime()).compareTo(o2.getCreatedAt().getTime());
                }
            });
            built.clear();

            List<Work> trash = new ArrayList<>();
            for (Work work : workList) {
                if (!built.add(work.getPatternFileName())) {
                    trash.add(work);
                }
            }
            if (trash.size() > 0) {
                workDao.deleteInTx(trash);
            }
            infoCounter[2] = workList.size();
            infoCounter[3] = trash.size();
        }

        Logger.info("checkDb:" + Arrays.toString(infoCounter));
    }

    private static void warmUp(Context context) {
    }

    /**
     * Builds the database from scratch: a MyWork category plus one category per asset folder with
     * all its works. Everything is written in two batched inserts.
     */
    private void populateDb() {
        SQLiteOpenHelper helper = new DatabaseHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();
        DaoSession daoSession = new DaoMaster(db).newSession();
        CategoryDao categoryDao = daoSession.getCategoryDao();
        WorkDao workDao = daoSession.getWorkDao();

        ArrayList<Category> categories = ListFactory.newArrayList();
        ArrayList<Work> works = ListFactory.newArrayList();

        Category myWork = new Category();
        // The very low order value keeps MyWork ahead of the asset categories, whose orders come
        // from CategoryHelper.
        myWork.setOrder(-1000000);
        myWork.setName(getString(R.string.my_work));
        myWork.setFolderName("MyWork");
        // A saved last-work path that still exists on disk becomes MyWork's cover. The preference
        // is then cleared so it is used once.
        String lastWorkPath = PreferenceStore.getLastWorkPath(this);
        if (!TextUtils.isEmpty(lastWorkPath) && new File(lastWorkPath).exists()) {
            myWork.setHasCover(true);
            myWork.setCoverPath(lastWorkPath);
            PreferenceStore.setLastWorkPath(this, "");
        }
        Date today = new Date();
        myWork.setCreatedAt(today);
        myWork.setUpdatedAt(today);
        myWork.setMyWork(true);
        categories.add(myWork);

        CategoryHelper[] categoryHelpers = CategoryHelper.load(this);
        // The no-VIP flag is true only when the number of asset categories equals the size of
        // DesignRegistry.designs.
        PreferenceStore.setNoVip(this, categoryHelpers.length == DesignRegistry.designs.size());
        for (CategoryHelper categoryHelper : categoryHelpers) {
            Category category = new Category();
            category.setName(categoryHelper.name);
            String folderName = categoryHelper.folderName;
            category.setFolderName(folderName);
            category.setOrder(categoryHelper.order);
            String cover = StoragePaths.baseDir + File.separator
                    + folderName + File.separator + "cover.png";
            category.setCoverPath(cover);
            category.setHasCover(true);
            category.setCreatedAt(today);
            category.setUpdatedAt(today);
            categories.add(category);

            // add works
            try {
                String folder = StoragePaths.baseDir + File.separator + folderName;
                String[] fileNames = getAssets().list(folder);
                // Same lock rule as the sync. Example: 11 entries including cover.png give
                // lockCount 4, so works 0 to 3 are free and the rest are locked unless the folder
                // is in DesignRegistry.designs.
                int lockCount = (int) (0.4 * fileNames.length);
                int count = 0;
                for (String fileName : fileNames) {
                    if (fileName.equalsIgnoreCase("cover.png")) {
                        continue;
                    }
                    Work work = new Work();
                    work.setBuiltIn(true);
                    work.setCategory(folderName);
                    work.setCreatedAt(today);
                    work.setUpdatedAt(today);
                    String local = folder + File.separator + fileName;
                    work.setPatternPath(local);
                    work.setPatternFileName(fileName);
                    if (count >= lockCount
                            && !DesignRegistry.designs.contains(folderName)) {
                        work.setLocked(true);
                    }
                    String cloud = "res-low"
                            + File.separator + folderName
                            + File.separator + fileName;
                    work.setLowResPath(cloud);
                    works.add(work);
                    count++;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Categories go in first, then works, each as one transaction. There is no deduplication
        // here, unlike updateDb.
        categoryDao.insertInTx(categories);
        workDao.insertInTx(works);
        db.close();
    }

}

package com.ixtafen.tint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;

import com.ixtafen.tint.dao.DaoMaster;
import com.ixtafen.tint.dao.DaoSession;
import com.ixtafen.tint.dao.Work;
import com.ixtafen.tint.dao.WorkDao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part, as Android and the Play Store would: connects a billing service to
 * BillingHelper's bind intent, starts the launcher activity of the manifest, lets the welcome
 * screen finish its work, agrees to the privacy policy and opens the screen it starts.
 */
class AppDriver {

    static void connectBilling(IInAppBillingService.Stub binder) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), binder);
    }

    static void connectBillingStandIn() {
        connectBilling((IInAppBillingService.Stub) Robolectric.setupService(InAppBillingService.class).onBind(null));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity and waits until its work is done and the policy shown. */
    static Activity launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        Activity activity = controller.get();
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == before && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        return activity;
    }

    static void agree() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the activity that the given one started last, as Android would. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    static MainActivity startApp() throws Exception {
        connectBillingStandIn();
        return startConnectedApp();
    }

    static MainActivity startApp(IInAppBillingService.Stub billing) throws Exception {
        connectBilling(billing);
        return startConnectedApp();
    }

    private static MainActivity startConnectedApp() throws Exception {
        Activity welcome = launch();
        agree();
        return open(welcome, MainActivity.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for five seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    static DaoSession db() {
        return new DaoMaster(new DatabaseHelper(app()).getWritableDatabase()).newSession();
    }

    /** The lock states of a folder's works, in the order they were stored. */
    static List<Boolean> locks(String folder) {
        List<Boolean> locks = new ArrayList<>();
        for (Work work : db().getWorkDao().queryBuilder().where(WorkDao.Properties.Category.eq(folder)).list()) {
            locks.add(work.isLocked());
        }
        return locks;
    }
}

/*
 * One receiver handles two kinds of broadcast, told apart by the set_at extra. A plain broadcast
 * schedules an alarm that targets this same receiver six hours later and stamps it with the time
 * it was set. When the alarm arrives carrying that stamp, a notification is posted only if the
 * stored last-open time is not later than the stamp.
 */
package com.ixtafen.tint;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixtafen.tint.prefs.PreferenceStore;

/**
 * The reminder. Leaving the main screen sends it a broadcast, on which it sets an alarm six hours
 * on; when the alarm comes it posts a notification that opens the app, unless the app was opened
 * after the alarm was set.
 */
public class StartReciver extends BroadcastReceiver {

    private static final String EXTRA_SET_AT = "set_at";
    private static final String CHANNEL = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 marks a broadcast without the stamp; alarms always carry currentTimeMillis, which is
        // positive.
        long setAt = intent.getLongExtra(EXTRA_SET_AT, -1);
        if (setAt < 0) {
            long now = System.currentTimeMillis();
            Intent alarm = new Intent(context, StartReciver.class).putExtra(EXTRA_SET_AT, now);
            // Request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent and refresh its
            // set_at extra, so each new plain broadcast moves the single pending alarm to six
            // hours after the latest one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarm,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // 6 × 60 × 60 × 1000 = 21,600,000 ms. For example, set at T, the alarm fires at T + 6
            // h; if the app was opened at T + 1 h, the last-open time exceeds T and nothing is
            // shown.
            alarmManager.set(AlarmManager.RTC_WAKEUP, now + 6 * 60 * 60 * 1000L, pendingIntent);
        } else if (PreferenceStore.getLastOpenTime(context) <= setAt) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel must exist before posting on API 26 and up; creating it again when
                // it already exists does nothing.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            PendingIntent open = PendingIntent.getActivity(context, 0,
                    new Intent(context, WelcomeActivity.class), PendingIntent.FLAG_IMMUTABLE);
            // The fixed id 1 means a new reminder replaces one still showing, and auto-cancel
            // removes it once tapped.
            manager.notify(1, new NotificationCompat.Builder(context, CHANNEL)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.reminder))
                    .setContentIntent(open)
                    .setAutoCancel(true)
                    .build());
        }
    }
}

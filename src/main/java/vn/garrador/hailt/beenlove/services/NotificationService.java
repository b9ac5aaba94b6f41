/*
 * Runs as a started background service that, on each system time tick (once a minute), rebuilds
 * anniversary alarms from the stored start date. It sets an exact wake-up broadcast to
 * NotificationReceiver at hour 8 of each future anniversary. onStartCommand registers the tick
 * receiver and, on API 26 and later, shows the love-info notification; onDestroy undoes both,
 * sharing only the receiver field. Removing the task schedules a restart of the service one second
 * later.
 */
package vn.garrador.hailt.beenlove.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;

import vn.garrador.hailt.beenlove.managers.ListAnniversary;
import vn.garrador.hailt.beenlove.managers.StartDateManager;
import vn.garrador.hailt.beenlove.models.Anniversary;
import vn.garrador.hailt.beenlove.notifications.NotificationLoveInfo;
import vn.garrador.hailt.beenlove.notifications.NotificationReceiver;

public class NotificationService extends Service {

    /**
     * Receiver from the latest onStartCommand, kept so a repeated start or onDestroy can
     * unregister it; otherwise each start would add another receiver.
     */
    private BroadcastReceiver mTimeListenerReceiver;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // drop the receiver of an earlier start before registering a new one
        if (mTimeListenerReceiver != null) {
            unregisterReceiver(mTimeListenerReceiver);
        }

        // re-schedule the alarms on every time tick (once a minute)
        mTimeListenerReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Prepending an empty string turns a null action into the text "null", so equals
                // never throws.
                if (("" + intent.getAction()).equals(Intent.ACTION_TIME_TICK)) {
                    setAlarms();
                }
            }
        };

        registerReceiver(mTimeListenerReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            NotificationLoveInfo.createNotification(this);

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mTimeListenerReceiver != null) {
            unregisterReceiver(mTimeListenerReceiver);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            NotificationLoveInfo.removeNotification(this);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // The restart goes through AlarmManager one second of elapsed realtime from now;
        // ELAPSED_REALTIME does not wake a sleeping device, and FLAG_ONE_SHOT lets the pending
        // intent be used once.
        Intent restartIntent = new Intent(getApplicationContext(), this.getClass());
        restartIntent.setPackage(getPackageName());
        PendingIntent restartIntentPending = PendingIntent.getService(getApplicationContext(),
                1, restartIntent,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmService != null) {
            alarmService.set(
                    AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 1000,
                    restartIntentPending);
        }
        super.onTaskRemoved(rootIntent);

    }

    /**
     * Keeps day, minute and second in the default time zone and moves only the hour, e.g. 14:30:15
     * becomes 08:30:15 the same day.
     */
    private long getTimeAlarm(long time) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        date.set(Calendar.HOUR_OF_DAY, 8);
        return date.getTimeInMillis();
    }

    private void setAlarms() {
        // A start date of 0 schedules nothing.
        if (StartDateManager.get.getStartDate() != 0) {
            ArrayList<Anniversary> anniversaries = ListAnniversary.getAnniversaries(this,
                    StartDateManager.get.getStartDate(),
                    System.currentTimeMillis());
            long[] times = new long[anniversaries.size()];

            for (int i = 0; i < anniversaries.size(); i++) {
                times[i] = getTimeAlarm(anniversaries.get(i).getTime());
            }

            //Set the alarm here.
            AlarmManager[] alarmManagers = new AlarmManager[times.length*2];
            for (int i = 0; i < times.length; i++) {
                // Request code i gives each anniversary its own PendingIntent; on the next tick
                // the same code and intent match, so setting it again replaces that earlier alarm
                // rather than adding one.
                PendingIntent alarmIntent = PendingIntent.getBroadcast(this, i, new Intent(this, NotificationReceiver.class), 0);
                alarmManagers[i] = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                // Anniversaries whose 8 o'clock time has already passed are skipped.
                if (alarmManagers[i] != null && System.currentTimeMillis() < times[i])
                    alarmManagers[i].setExact(AlarmManager.RTC_WAKEUP, times[i], alarmIntent);
            }
        }
    }
}

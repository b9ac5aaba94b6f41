/*
 * Posts a notification when a milestone falls on today. Each broadcast reads the saved start date
 * and builds the anniversary list from it up to the current time. It then posts one notification
 * for the first entry whose formatted date equals today's. On Android 8 and later, the channel is
 * created before the notification is built. With no start date saved, the receiver does nothing.
 */
package vn.garrador.hailt.beenlove.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.managers.ListAnniversary;
import vn.garrador.hailt.beenlove.managers.StartDateManager;
import vn.garrador.hailt.beenlove.models.Anniversary;
import vn.garrador.hailt.beenlove.utils.Constant;
import vn.garrador.hailt.beenlove.utils.Utils;

/**
 * Reached by the alarms NotificationService sets at 8:00 on anniversaries: posts a notification
 * naming the anniversary that falls today, if one does.
 */
public class NotificationReceiver extends BroadcastReceiver implements Constant {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A start date of 0 means none has been saved, so the list is never built.
        long startDate = StartDateManager.get.getStartDate();
        if (startDate == 0) {
            return;
        }
        // The time is read only once and passed to getAnniversaries. That way the running entry's
        // time equals it exactly, and the check below can skip it.
        long now = System.currentTimeMillis();
        // Dates are compared as dd/MM/yyyy strings in the default locale, so a milestone matches
        // at any time during its calendar day.
        String today = Utils.formatDate(now);
        for (Anniversary anniversary : ListAnniversary.getAnniversaries(context, startDate, now)) {
            // The entry timed at now is the running day count, not a milestone.
            if (anniversary.getTime() != now && anniversary.getDate().equals(today)) {
                notify(context, anniversary.getDayCount());
                // Stops at the first match, so two milestones on the same day produce one
                // notification.
                return;
            }
        }
    }

    private void notify(Context context, String dayCount) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no notification service, nothing is posted.
        if (manager == null) {
            return;
        }
        // Notification channels exist only from Android 8. Creating one again with the same
        // CHANNEL_ID does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.anniversary_today, dayCount))
                .setAutoCancel(true);
        // The fixed id 3 means a new anniversary notification replaces one that is still showing.
        manager.notify(3, builder.build());
    }
}

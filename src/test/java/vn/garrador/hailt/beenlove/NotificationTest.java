/*
 * Covers the ongoing notification and the anniversary reminders. The main screen's switch stores
 * the setting and starts NotificationService. The service, built by hand from that intent, runs in
 * the foreground with the counter and nicknames in its notification and schedules reminder alarms
 * after a time tick. NotificationReceiver, called directly, posts a reminder only when a milestone
 * falls today.
 */
package vn.garrador.hailt.beenlove;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import vn.garrador.hailt.beenlove.activities.MainActivity;
import vn.garrador.hailt.beenlove.notifications.NotificationReceiver;
import vn.garrador.hailt.beenlove.services.NotificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.garrador.hailt.beenlove.AppTestHelper.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Midnight, the given number of days before today.
     */
    private static long daysAgo(int days) {
        // Clears the time of day to get today's midnight, then moves back the given number of
        // days. A negative count gives a midnight in the future.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes files for real: a missing one gives no bitmap
    public void switchStartsAnOngoingNotificationAndAlarmsForComingAnniversaries() {
        // Both avatar files are gone, deleted after they were saved.
        prefs().edit().putLong("sdl", daysAgo(5)).putString("nn1", "Nam").putString("nn2", "Lan")
                .putString("ava1", "/sdcard/gone/ava1.jpg").putString("ava2", "/sdcard/gone/ava2.jpg").commit();
        MainActivity activity = startMain();
        // Turning the switch on stores true under "ntf" and starts the service.
        click(activity.findViewById(R.id.swNotification));
        assertTrue(prefs().getBoolean("ntf", false));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());

        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as the system would.
        NotificationService service = Robolectric.buildService(NotificationService.class, started)
                .create().startCommand(0, 1).get();
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        assertEquals(2, shadowOf(service).getLastForegroundNotificationId());
        // The system inflates the notification outside the app's AppCompat activity.
        Context system = RuntimeEnvironment.getApplication();
        // The notification's RemoteViews are inflated with the application context rather than the
        // activity's.
        View shown = ongoing.contentView.apply(system, new FrameLayout(system));
        // The start is five midnights ago, so today is day 6 when counting from one.
        assertEquals("6", ((TextView) shown.findViewById(R.id.tvLoveDays)).getText().toString());
        assertEquals("Nam", ((TextView) shown.findViewById(R.id.tvNickname1)).getText().toString());
        assertEquals("Lan", ((TextView) shown.findViewById(R.id.tvNickname2)).getText().toString());

        // After a time tick every reminder alarm is set for 8 o'clock. The one sought is five days
        // ahead, which is the start plus ten days.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm tenDays = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
            if (alarm.getTriggerAtMs() == daysAgo(-5) + 8 * 60 * 60 * 1000L) {
                tenDays = alarm;
            }
        }
        // That alarm's PendingIntent targets NotificationReceiver, which handles the reminder when
        // it fires.
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(tenDays.operation).getSavedIntent().getComponent().getClassName());

        // Turning the switch off stops the service.
        click(activity.findViewById(R.id.swNotification));
        assertEquals(NotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void alarmPostsTheAnniversaryOfTodayOnly() {
        // The start is 100 midnights ago, so the receiver posts a reminder with id 3 mentioning
        // "100 days".
        prefs().edit().putLong("sdl", daysAgo(100)).commit();
        new NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        Notification posted = shadowOf(notifications()).getNotification(3);
        assertTrue(shadowOf(posted).getContentText().toString().contains("100 days"));

        // Cancelling first keeps the earlier reminder from answering the next lookup. At 99 days
        // no milestone falls today, so nothing is posted.
        notifications().cancel(3);
        prefs().edit().putLong("sdl", daysAgo(99)).commit();
        new NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        assertNull(shadowOf(notifications()).getNotification(3));
    }
}

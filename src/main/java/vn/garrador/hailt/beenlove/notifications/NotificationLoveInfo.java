/*
 * Builds and keeps up one ongoing foreground notification that shows two nicknames, two round
 * avatars, a wallpaper and a count of days since a start date. createNotification makes a single
 * RemoteViews and Notification, fills them through initInfo, and hands them to Glide targets that
 * re-post the notification id when each image arrives. It also registers a receiver that refills
 * the same views on an update broadcast. The static mBroadcast field keeps the latest receiver, so
 * removeNotification can unregister it after cancelling.
 */
package vn.garrador.hailt.beenlove.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;

import java.io.File;
import java.util.Calendar;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.managers.GeneralSettingsManager;
import vn.garrador.hailt.beenlove.managers.ProfileManager;
import vn.garrador.hailt.beenlove.managers.StartDateManager;
import vn.garrador.hailt.beenlove.utils.Constant;
import vn.garrador.hailt.beenlove.utils.Utils;

public class NotificationLoveInfo implements Constant {
    /**
     * Receiver from the most recent listenToUpdateNotification call; it stays null until
     * createNotification has found a notification manager.
     */
    private static BroadcastReceiver mBroadcast;

    /**
     * Promotes the service to the foreground with notification id NOTIFY_LOVE_INFO_ID. All Glide
     * targets and the update receiver reuse the same id and RemoteViews, so they redraw this one
     * notification.
     */
    public static void createNotification(Service service){
        // FLAG_UPDATE_CURRENT makes a later call with the same request code update the existing
        // PendingIntent instead of making a second one.
        PendingIntent pendingIntent = PendingIntent.getActivity(service, REQ_CODE_NOTIFY_LOVE_INFO, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the system service nothing is built, and the service is never promoted to the
        // foreground.
        if (notificationManager != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later a channel must exist before posting. The id CHANNEL_ID_2
                // must match the builder's channel id below, or the notification is not shown there.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_2, service.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN);
                notificationChannel.setSound(null, null);
                notificationChannel.setShowBadge(false);
                notificationChannel.setLightColor(ContextCompat.getColor(service, R.color.colorPrimary));
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // This one RemoteViews is shared by the builder, both avatar targets, the wallpaper
            // target and the update receiver. Changes made on it reach the screen only when the
            // notification id is posted again.
            RemoteViews mContentView = new RemoteViews(service.getPackageName(), R.layout.notification_love);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(service.getApplicationContext(), CHANNEL_ID_2);
            // setOngoing(true) with setAutoCancel(false) marks it as ongoing and keeps it from
            // being cleared on tap.
            mBuilder.setSmallIcon(R.drawable.notification)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setChannelId(CHANNEL_ID_2)
                    .setPriority(3)
                    .setCustomContentView(mContentView)
                    .setContentIntent(pendingIntent);

            // Built before initInfo because the Glide targets need this Notification object; views
            // set later go into the same RemoteViews it holds.
            Notification notification = mBuilder.build();
            initInfo(service, mContentView, notification);

            NotificationTarget wallpaperTarget = new NotificationTarget(
                    service.getApplicationContext(),
                    R.id.imgWallpaper,
                    mContentView,
                    notification,
                    NOTIFY_LOVE_INFO_ID);
            // The load is asynchronous. When it finishes, the target sets imgWallpaper and
            // notifies NOTIFY_LOVE_INFO_ID again, whether that is before or after startForeground.
            Glide
                    .with(service.getApplicationContext())
                    .asBitmap()
                    .load(R.drawable.background)
                    .apply(new RequestOptions().centerCrop())
                    .into(wallpaperTarget);
            listenToUpdateNotification(service, mContentView, notification, notificationManager);

            service.startForeground(NOTIFY_LOVE_INFO_ID, notification);
        }
    }
    /**
     * Cancels notification id NOTIFY_LOVE_INFO_ID and unregisters the last receiver. The
     * mBroadcast field is not cleared, so a second call unregisters the same receiver again.
     */
    public static void removeNotification(Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null){
            notificationManager.cancel(NOTIFY_LOVE_INFO_ID);
        }
        // Guards against the case where no receiver was ever registered.
        if (mBroadcast != null){
            context.unregisterReceiver(mBroadcast);
        }
    }
    /**
     * Fills the shared RemoteViews from the profile and start-date stores, once at creation and
     * again on each update broadcast. An empty string means unset and skips that view. Because
     * RemoteViews keeps earlier actions, a value cleared later still shows its old text or image.
     */
    private static void initInfo(Context context, RemoteViews mContentView, Notification notification){
        String nickname1 = ProfileManager.get.getNickname1();
        String nickname2 = ProfileManager.get.getNickname2();
        String ava1 = ProfileManager.get.getAva1();
        String ava2 = ProfileManager.get.getAva2();

        long startDate = StartDateManager.get.getStartDate();

        // Both avatar targets re-post the same notification id that the wallpaper target uses.
        NotificationTarget targetAva1 = new NotificationTarget(
                context.getApplicationContext(),
                R.id.imgAva1,
                mContentView,
                notification,
                NOTIFY_LOVE_INFO_ID);
        NotificationTarget targetAva2 = new NotificationTarget(
                context.getApplicationContext(),
                R.id.imgAva2,
                mContentView,
                notification,
                NOTIFY_LOVE_INFO_ID);

        if (!nickname1.equals("")){
            mContentView.setTextViewText(R.id.tvNickname1, nickname1);
        }
        if (!nickname2.equals("")){
            mContentView.setTextViewText(R.id.tvNickname2, nickname2);
        }
        if (!ava1.equals("")){
            // A file that is gone or cannot be decoded gives null, and the layout's avatar stays.
            Bitmap img = BitmapFactory.decodeFile(new File(ava1).getAbsolutePath());

            // The circle crop runs at once on this thread, and Glide then fits the round bitmap to
            // 48dp square. For example, a 200x300 image gives a 200-wide circle; centerCrop scales
            // it by 48/200 to 48x72 and keeps the middle 48 rows, so the whole circle survives.
            Glide
                    .with(context.getApplicationContext())
                    .asBitmap()
                    .load(getCircleBitmap(img))
                    .apply(new RequestOptions().centerCrop()
                            .override((int) Utils.dpToPx(48f), (int) Utils.dpToPx(48f)))
                    .into(targetAva1);
        }
        if (!ava2.equals("")){
            Bitmap img = BitmapFactory.decodeFile(new File(ava2).getAbsolutePath());

            Glide
                    .with(context.getApplicationContext())
                    .asBitmap()
                    .load(getCircleBitmap(img))
                    .apply(new RequestOptions().centerCrop()
                            .override((int) Utils.dpToPx(48f), (int) Utils.dpToPx(48f)))
                    .into(targetAva2);
        }
        // A start date of 0 means none is set, so the day count is left as it is.
        if (startDate != 0) {
            Calendar cal = Calendar.getInstance();
            long period = cal.getTimeInMillis() - startDate;
            String days;
            if (GeneralSettingsManager.get.isStartFromZero()) {
                // Integer division by 86,400,000 truncates to whole days. A 36-hour gap shows 1
                // here and 2 in the branch below. abs makes a future start date count up as well.
                days = String.valueOf((int) Math.abs(period / (1000 * 60 * 60 * 24)));
            } else {
                days = String.valueOf((int) Math.abs(period / (1000 * 60 * 60 * 24)) + 1);
            }
            mContentView.setTextViewText(R.id.tvLoveDays, days);
        }
    }

    // Crops the bitmap to a circle by masking it with SRC_IN; the source bitmap is recycled. No
    // bitmap gives null, which Glide loads as nothing.
    private static Bitmap getCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 keeps an alpha channel, so pixels outside the circle stay transparent.
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The radius is half the width. A wide image such as 300x200 gets a circle of diameter
        // 300, which is cut off at its top and bottom.
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f,
                bitmap.getWidth() / 2f, paint);
        // SRC_IN keeps bitmap pixels only where the circle was just drawn, so the circle must be
        // drawn first to act as the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The input is recycled here, so callers must not use it after this call.
        bitmap.recycle();

        return output;
    }

    /**
     * Each call makes a new receiver and overwrites mBroadcast. A sender must broadcast action
     * "beenlove.update.notification" with boolean extra "change" set to true.
     */
    private static void listenToUpdateNotification(Context context, RemoteViews remoteViews, Notification notification, NotificationManager notificationManager){
        mBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context1, Intent intent) {
                boolean isChange = intent.getBooleanExtra("change", false);
                if (isChange){
                    // Refilling restarts the Glide avatar loads, which re-post when they finish.
                    // The notify right after it shows the text changes at once.
                    initInfo(context1, remoteViews, notification);
                    notificationManager.notify(NOTIFY_LOVE_INFO_ID, notification);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("beenlove.update.notification");
        context.registerReceiver(mBroadcast, intentFilter);
    }
}

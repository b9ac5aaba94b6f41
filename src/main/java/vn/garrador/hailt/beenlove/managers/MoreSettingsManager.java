package vn.garrador.hailt.beenlove.managers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import vn.garrador.hailt.beenlove.R;

/**
 * The drawer's "more" actions: the app's store page, a mail to the feedback address and a share
 * sheet with the store link.
 */
public class MoreSettingsManager {

    public static void rateUs(Context context, String packageName) {
        try {
            // The market scheme opens the store app. startActivity throws
            // ActivityNotFoundException when no app handles it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No store app: the store page opens in the browser.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(packageName))));
        }
    }

    public static void feedback(Context context, String email) {
        // SENDTO with a mailto URI limits the chooser to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.feedback)));
    }

    public static void share(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The web link is shared rather than the market one, so it opens on any device that gets
        // it.
        intent.putExtra(Intent.EXTRA_TEXT, storeLink(packageName));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * This is the same page rateUs falls back to when there is no store app.
     */
    private static String storeLink(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }
}

package vn.garrador.hailt.beenlove;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import vn.garrador.hailt.beenlove.activities.MainActivity;
import vn.garrador.hailt.beenlove.managers.SettingsManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a clean start, the main screen as the splash opens it, and the user's
 * taps on views, list rows and dialogs.
 */
final class AppTestHelper {

    private AppTestHelper() {
    }

    /**
     * Forgets the cached SettingsManager of an earlier test, which holds that test's preferences,
     * and keeps the clock still while frames are drawn: once a start date is saved, the counter
     * re-posts itself with no delay a second after it starts, so only a little time may pass.
     */
    static void reset() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The field is static, so set takes null as its object. Clearing it leaves no instance
        // over an earlier test's preferences.
        Field instance = SettingsManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static MainActivity startMain() {
        // setup() takes the activity through create, start, resume and visible. idle() then runs
        // the frames and tasks it posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs what is due within a few frames, and the frames themselves: a change, a fragment
     * added after it, then their layout. A frame comes once the clock has passed its time, so the
     * clock moves one frame at a time.
     */
    static void idle() {
        for (int frame = 0; frame < 5; frame++) {
            // Five steps of 20 ms make 100 ms of clock in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Lets half a second pass frame by frame, drawing the screen at each frame as a phone does:
     * the host draws nothing by itself, and drawing is what moves a view's animation (a screen
     * sliding out) and the drawer's slide to their end. Only with no start date saved.
     */
    static void settle(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the window must already be laid
        // out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 25 frames of 20 ms make the half second.
        for (int frame = 0; frame < 25; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            screen.draw(canvas);
        }
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    static void clickRow(RecyclerView list, int position) {
        // The holder is null for a row that is not laid out, so the row must be on screen.
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static void clickInRow(RecyclerView list, int position, int id) {
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    static View screen(FragmentActivity activity, Class<? extends Fragment> fragment) {
        // Screens are found by their class name used as tag. A screen that was not added gives
        // null, and this throws.
        return activity.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) latestDialog();
        // The month counts from 0, as in Calendar.
        dialog.updateDate(year, month, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * The action and package of the latest broadcast: a package keeps it inside the app.
     */
    static String lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Throws when nothing was broadcast.
        Intent last = sent.get(sent.size() - 1);
        // A broadcast with no package reads as "... to null".
        return last.getAction() + " to " + last.getPackage();
    }

    static void confirm() {
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }
}

/*
 * Drives the main screen as a user would, with Robolectric. Each test seeds preferences or the
 * database, starts MainActivity through the shared helper and taps views, list rows and dialogs.
 * It then checks both what is shown and what is stored in preferences, the settings managers or
 * files. reset runs first so each test reads fresh preferences. Tests that wait or draw frames
 * save no start date, because a running counter keeps the looper busy.
 */
package vn.garrador.hailt.beenlove;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

import vn.garrador.hailt.beenlove.activities.MainActivity;
import vn.garrador.hailt.beenlove.database.LetterDAO;
import vn.garrador.hailt.beenlove.database.StoryDAO;
import vn.garrador.hailt.beenlove.managers.GeneralSettingsManager;
import vn.garrador.hailt.beenlove.managers.InterfaceSettingsManager;
import vn.garrador.hailt.beenlove.managers.ListAnniversary;
import vn.garrador.hailt.beenlove.managers.ProfileManager;
import vn.garrador.hailt.beenlove.managers.WallpaperManager;
import vn.garrador.hailt.beenlove.models.Letter;
import vn.garrador.hailt.beenlove.models.Story;
import vn.garrador.hailt.beenlove.views.ScreenCaptureDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.garrador.hailt.beenlove.AppTestHelper.*;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, via its Robolectric
     * shadow, so a test can tell which picture is shown.
     */
    private static int drawableOf(MainActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Lets the counter's first second pass and runs what is then due, one task at a time: after
     * that second the counter re-posts itself at once, so the looper never idles again.
     */
    private static void tickCounter(MainActivity activity) {
        // Moves the clock past the counter's one-second delay. The loop then runs queued tasks one
        // at a time until the seconds field leaves "0"; the cap of 100 keeps the loop finite if it
        // never does.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        for (int i = 0; i < 100 && text(activity, R.id.tvSec).equals("0"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void showsTheCoupleTheirDaysAndTheirNewestWriting() {
        // The start is 10 days, 1 hour and 5 seconds ago. Counting from one, that shows 11 love
        // days. Once the counter ticks it shows 10 days as 1 week and 3 days, plus 1 hour.
        long start = System.currentTimeMillis() - 10 * DAY - 60 * 60 * 1000L - 5000L;
        Calendar birthday = Calendar.getInstance();
        // 25 March falls under Aries, and the female gender picks both the female icon and the
        // default female avatar.
        birthday.set(1995, Calendar.MARCH, 25);
        prefs().edit().putLong("sdl", start).putString("nn1", "Nam").putString("nn2", "Lan")
                .putLong("dob1", birthday.getTimeInMillis()).putString("gd1", "female")
                .putInt("wpp2", R.drawable.background3).commit();
        LetterDAO letters = new LetterDAO(RuntimeEnvironment.getApplication());
        letters.insertLetter(new Letter("old letter"));
        letters.insertLetter(new Letter("newest letter"));
        StoryDAO stories = new StoryDAO(RuntimeEnvironment.getApplication());
        // Three stories are stored, but the main list is expected to hold two of them, newest
        // first.
        for (String content : new String[]{"first", "second", "third"}) {
            stories.insertStory(new Story("Mon, 5/3/2018", content, ""));
        }

        MainActivity activity = startMain();

        assertEquals("11", text(activity, R.id.tvLoveDays));
        // The expected date is formatted with the app's own Utils.formatDate, so the test does not
        // fix a format of its own.
        assertEquals(vn.garrador.hailt.beenlove.utils.Utils.formatDate(start), text(activity, R.id.tvStartDateLove));
        assertEquals("Nam", text(activity, R.id.tvNickname1));
        assertEquals("Lan", text(activity, R.id.tvNickname2));
        assertEquals("25/03/1995", text(activity, R.id.tvDOB1));
        assertEquals(R.drawable.aries, drawableOf(activity, R.id.imgZodiacRight1));
        assertEquals(R.drawable.female, drawableOf(activity, R.id.imgGender1));
        assertEquals(R.drawable.female_default_ava, drawableOf(activity, R.id.imgAva1));
        assertEquals("newest letter", text(activity, R.id.tvContentLetterMain));
        RecyclerView rvStory = activity.findViewById(R.id.rvStory);
        assertEquals(2, rvStory.getAdapter().getItemCount());
        assertEquals("third", ((TextView) rvStory.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvContent)).getText().toString());

        // The counter ticks a second after the screen shows.
        tickCounter(activity);
        assertEquals("1", text(activity, R.id.tvWeek));
        assertEquals("3", text(activity, R.id.tvDay));
        assertEquals("1", text(activity, R.id.tvHour));
    }
    @Test
    public void setsTheStartDateFromTheCounterSheet() {
        MainActivity activity = startMain();
        // Tapping the counter opens its option sheet. The date item then opens a date picker.
        click(activity.findViewById(R.id.layoutShapeOfCounter));
        click(latestDialog(), R.id.tvChDate);
        pickDate(2020, Calendar.FEBRUARY, 14);

        // The picked day at local midnight, which is exactly what must be stored under "sdl".
        long start = new GregorianCalendar(2020, Calendar.FEBRUARY, 14).getTimeInMillis();
        assertEquals(start, prefs().getLong("sdl", 0));
        assertEquals("14/02/2020", text(activity, R.id.tvStartDateLove));
        // Whole days since the start plus one. For example, a start exactly 3 days back shows 4.
        assertEquals(String.valueOf((System.currentTimeMillis() - start) / DAY + 1), text(activity, R.id.tvLoveDays));
        // Uses this class's lastBroadcast, which looks for the latest intent with the given action
        // and ignores other broadcasts sent since then.
        Intent update = lastBroadcast("beenlove.update.notification");
        assertTrue(update.getBooleanExtra("change", false));
    }

    @Test
    public void changesBothTitlesStartingFromTheCurrentText() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.layoutShapeOfCounter));
        click(latestDialog(), R.id.tvChTopTitle);
        EditText edit = (EditText) shadowOf((AlertDialog) latestDialog()).getView();
        // The title dialog opens already filled with the current top title.
        assertEquals("Been in love", edit.getText().toString());
        edit.setText("Together since");
        confirm();
        click(activity.findViewById(R.id.layoutShapeOfCounter));
        click(latestDialog(), R.id.tvChBottomTitle);
        ((EditText) shadowOf((AlertDialog) latestDialog()).getView()).setText("days and more");
        confirm();

        assertEquals("Together since", text(activity, R.id.tvTopTitle));
        assertEquals("days and more", text(activity, R.id.tvBottomTitle));
        // Both titles are saved under the "tt" and "bt" keys as well as shown.
        assertEquals("Together since", prefs().getString("tt", ""));
        assertEquals("days and more", prefs().getString("bt", ""));
    }

    @Test
    public void picksABuiltInWallpaperThenOneFromTheGallery() throws Exception {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.layoutShapeOfCounter));
        click(latestDialog(), R.id.tvChWallpaper);
        // Row 2 of the wallpaper list is a built-in picture. Choosing it stores its drawable id,
        // clears the file path and closes the wallpaper screen, leaving the back stack empty.
        clickRow(activity.findViewById(R.id.rvWallpaper), 2);
        assertEquals(R.drawable.background1, WallpaperManager.get.getWallpaperInt());
        assertEquals("", WallpaperManager.get.getWallpaperString());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Read access is granted first, so tapping row 0 goes straight to the picker and cropper
        // with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity.findViewById(R.id.navChWallpaper));
        clickRow(activity.findViewById(R.id.rvWallpaper), 0);
        cropAnswers(activity);

        // The cropped picture is copied to the app's images folder on external storage. Its path
        // replaces the built-in id, which drops to 0, so only one wallpaper source is kept.
        File saved = new File(Environment.getExternalStorageDirectory(), "BeenLove/images/bg.jpg");
        assertEquals(saved.getPath(), WallpaperManager.get.getWallpaperString());
        assertTrue(saved.length() > 0);
        assertEquals(0, WallpaperManager.get.getWallpaperInt());
    }

    /**
     * The cropper's activity was started for a result: it answers with a picked picture.
     */
    private static void cropAnswers(MainActivity activity) throws Exception {
        // Takes the intent started for a result and checks it targets the cropper's activity.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // Writes a small 40 by 40 JPEG into the cache folder to stand for the cropped picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK with the file's Uri as data, then idle runs whatever the result
        // handler posts.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
    }

    @Test
    public void capturesTheScreenOnceWritingIsAllowed() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.layoutShapeOfCounter));
        click(latestDialog(), R.id.tvScreenCapture);
        // Without write access, the capture item first asks for it with request code 637.
        assertEquals(637, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Grants the request by calling the result callback directly with the same code. The
        // capture dialog then opens, and saving it writes one file named with the "capture_"
        // prefix.
        activity.onRequestPermissionsResult(637, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(latestDialog() instanceof ScreenCaptureDialog);
        click(latestDialog(), R.id.tvSave);

        String[] saved = new File(Environment.getExternalStorageDirectory(), "BeenLove/images").list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].startsWith("capture_"));
    }

    @Test
    public void changesAvatarItsShapeAndNickname() throws Exception {
        // Write access is granted before the screen starts, so choosing a profile image goes
        // straight to the cropper.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.imgAva1));
        click(latestDialog(), R.id.tvChProfileImage);
        cropAnswers(activity);
        File saved = new File(Environment.getExternalStorageDirectory(), "BeenLove/images/ava1.jpg");
        assertEquals(saved.getPath(), ProfileManager.get.getAva1());
        assertTrue(saved.length() > 0);

        click(activity.findViewById(R.id.imgGender1));
        click(latestDialog(), R.id.tvChShapeOfAva);
        // Rows count from zero, so row 8 is the ninth shape, and its label is what gets stored.
        clickRow(latestDialog().findViewById(R.id.rvShape), 8);
        assertEquals(activity.getString(R.string.ava_shape_9), ProfileManager.get.getShapeOfAva1());

        click(activity.findViewById(R.id.imgAva1));
        click(latestDialog(), R.id.tvChNickname);
        ((EditText) shadowOf((AlertDialog) latestDialog()).getView()).setText("Nam");
        confirm();
        assertEquals("Nam", text(activity, R.id.tvNickname1));
        assertEquals("Nam", ProfileManager.get.getNickname1());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes files for real: a missing one gives no bitmap
    public void changesTheShapeOfAnAvatarWhoseFileIsGone() {
        // The saved avatar path points at a file that does not exist. Under native graphics
        // decoding gives no bitmap, and the test checks that the shape is still saved.
        prefs().edit().putString("ava1", "/sdcard/gone/ava1.jpg").commit();
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.imgGender1));
        click(latestDialog(), R.id.tvChShapeOfAva);
        clickRow(latestDialog().findViewById(R.id.rvShape), 2);
        assertEquals(activity.getString(R.string.ava_shape_3), ProfileManager.get.getShapeOfAva1());
    }

    @Test
    public void changesBirthdayCardColourAndGender() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.cvDOB1));
        click(latestDialog(), R.id.tvChDOB);
        // 30 July falls under Leo, so the zodiac picture changes along with the date.
        pickDate(1995, Calendar.JULY, 30);
        assertEquals("30/07/1995", text(activity, R.id.tvDOB1));
        assertEquals(R.drawable.leo, drawableOf(activity, R.id.imgZodiacRight1));

        click(activity.findViewById(R.id.cvDOB1));
        click(latestDialog(), R.id.tvChBackgroundColor);
        // Row 3 of the colour list is the blue checked below. It is saved under "bg_dob1" and
        // applied to the birthday card.
        clickRow((RecyclerView) shadowOf((AlertDialog) latestDialog()).getView(), 3);
        int blue = Color.parseColor("#29a5dc");
        assertEquals(blue, prefs().getInt("bg_dob1", 0));
        assertEquals(blue, ((CardView) activity.findViewById(R.id.cvDOB1)).getCardBackgroundColor().getDefaultColor());

        click(activity.findViewById(R.id.cvDOB1));
        click(latestDialog(), R.id.tvChGender);
        // Picking female updates the stored gender, the gender icon and the default avatar
        // together.
        click(latestDialog(), R.id.imgFemale);
        assertEquals("female", prefs().getString("gd1", ""));
        assertEquals(R.drawable.female, drawableOf(activity, R.id.imgGender1));
        assertEquals(R.drawable.female_default_ava, drawableOf(activity, R.id.imgAva1));
    }

    @Test
    public void startFromZeroShowsTheSameCountAsTheOtherScreens() {
        // The start is one hour ago, so the count is 1 when days count from one and 0 once the
        // switch counts from zero.
        prefs().edit().putLong("sdl", System.currentTimeMillis() - 60 * 60 * 1000L).commit();
        MainActivity activity = startMain();
        assertEquals("1", text(activity, R.id.tvLoveDays));

        click(activity.findViewById(R.id.swStartFromZero));
        assertTrue(GeneralSettingsManager.get.isStartFromZero());
        assertEquals("0", text(activity, R.id.tvLoveDays));
        // The first anniversary entry must show the same zero-based count, followed by the
        // localized days label.
        assertEquals("0" + activity.getString(R.string.days), ListAnniversary.getAnniversaries(activity,
                prefs().getLong("sdl", 0), System.currentTimeMillis()).get(0).getDayCount());

        // Turning the switch off again brings back the count from one.
        click(activity.findViewById(R.id.swStartFromZero));
        assertEquals("1", text(activity, R.id.tvLoveDays));
    }

    @Test
    public void appliesAndKeepsTheChosenFont() {
        MainActivity activity = startMain();
        Typeface before = ((TextView) activity.findViewById(R.id.tvTopTitle)).getTypeface();
        click(activity.findViewById(R.id.navChFont));
        // Row 2 of the font list stores its font file name and changes the title's typeface.
        clickRow((RecyclerView) shadowOf((AlertDialog) latestDialog()).getView(), 2);

        assertEquals("dejavu_sans_mono.ttf", InterfaceSettingsManager.get.getFont());
        assertNotEquals(before, ((TextView) activity.findViewById(R.id.tvTopTitle)).getTypeface());
    }

    @Test
    public void colorsTheTitleAndRebuildsTheScreenInTheThemeColour() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.navChTopTitleColor));
        // Row 2 of the colour list colours the top title and saves it under "tt_c".
        clickRow((RecyclerView) shadowOf((AlertDialog) latestDialog()).getView(), 2);
        int green = Color.parseColor("#39af4a");
        assertEquals(green, ((TextView) activity.findViewById(R.id.tvTopTitle)).getCurrentTextColor());
        assertEquals(green, prefs().getInt("tt_c", 0));

        click(activity.findViewById(R.id.navChThemeColor));
        // Picking a theme colour, here row 5, saves it, finishes the activity and starts
        // MainActivity again. The test builds the new activity from that intent to check the theme
        // colour is used and the title colour is kept.
        clickRow((RecyclerView) shadowOf((AlertDialog) latestDialog()).getView(), 5);
        int pink = Color.parseColor("#e71e79");
        assertEquals(pink, InterfaceSettingsManager.get.getThemeColor());
        assertTrue(activity.isFinishing());
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        MainActivity rebuilt = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        assertEquals(pink, ((TextView) rebuilt.findViewById(R.id.tvLoveStory)).getCurrentTextColor());
        assertEquals(green, ((TextView) rebuilt.findViewById(R.id.tvTopTitle)).getCurrentTextColor());
    }

    @Test
    public void opensTheStorePageAMailAndAShareSheet() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.navRateUs));
        // Rating opens a store page with ACTION_VIEW.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.happ.beloved", store.getDataString());

        click(activity.findViewById(R.id.navFeedback));
        // Feedback and share are each wrapped in a chooser, so the real intent is read from its
        // EXTRA_INTENT extra.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());

        click(activity.findViewById(R.id.navShare));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the app's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.happ.beloved"));
    }

    @Test
    public void backClosesTheDrawerThenAScreenThenExitsOnASecondPress() {
        MainActivity activity = startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawerMain);
        // Tapping settings opens the drawer. settle draws frames so its slide finishes before its
        // state is checked.
        click(activity.findViewById(R.id.imgSettings));
        settle(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        click(activity.findViewById(R.id.imgAnni));
        // The anniversary screen adds one back stack entry, and the next back press pops it.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // At the root, the first back press only shows a toast.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.double_back_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Once the two-second window has run out, a press again only warns, and a second press
        // right after it finishes the activity.
        waitTwoSeconds();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Lets the 2 s of the back press run out; only with no start date saved.
     */
    private static void waitTwoSeconds() {
        // 2100 ms is just past the two-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /**
     * Walks every broadcast sent so far and keeps the last one with this action. assertNotNull
     * fails with the action as its message if none was sent.
     */
    private static Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        assertNotNull(action, found);
        return found;
    }
}

/*
 * Robolectric tests of the passcode lock as a user meets it. With no lock, the splash moves on to
 * the main screen after about two seconds. With a lock, an unlock dialog lets the user through
 * only on the stored PIN. A passcode set from the main screen's switch takes two matching entries,
 * and the set-up screen outlives activity recreation. Each test runs after AppTestHelper's reset,
 * and lock state is read and written through the shared PasscodeLockManager.get object.
 */
package vn.garrador.hailt.beenlove;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.andrognito.pinlockview.PinLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import vn.garrador.hailt.beenlove.activities.MainActivity;
import vn.garrador.hailt.beenlove.activities.SplashScreenActivity;
import vn.garrador.hailt.beenlove.passcode.PasscodeLockFragment;
import vn.garrador.hailt.beenlove.passcode.PasscodeLockManager;
import vn.garrador.hailt.beenlove.passcode.UnlockDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.garrador.hailt.beenlove.AppTestHelper.*;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Taps the digits of the PIN on the keypad.
     */
    private static void enter(View screen, String pin) {
        // The cast fails fast if pinLock is not the keypad view. Each character then becomes one
        // tap, so a four-digit string completes the PIN.
        ViewGroup pad = (PinLockView) screen.findViewById(R.id.pinLock);
        for (char digit : pin.toCharArray()) {
            click(key(pad, String.valueOf(digit)));
        }
    }

    /**
     * Depth-first search for a Button whose text is exactly the given text, going down through
     * nested groups such as the keypad's rows. Gives null when no button matches.
     */
    private static View key(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child instanceof Button ? (((Button) child).getText().toString().equals(text) ? child : null)
                    : child instanceof ViewGroup ? key((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void twoSeconds() {
        // Running the main looper 2.1 s ahead leaves a 100 ms margin past two seconds for delayed
        // work to come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    @Test
    public void opensTheMainScreenAfterTheSplashWhenNoLockIsOn() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertFalse(latestDialog() != null && latestDialog().isShowing());
        twoSeconds();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unlocksWithTheRightPinOnly() {
        // Passcode and lock are stored before the splash is built, so the splash shows the unlock
        // dialog at once.
        PasscodeLockManager.get.putPasscode("1357");
        PasscodeLockManager.get.putLockStatus(true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        UnlockDialog dialog = (UnlockDialog) latestDialog();
        assertTrue(dialog.isShowing());

        View screen = dialog.getWindow().getDecorView();
        enter(screen, "1111");
        assertEquals(splash.getString(R.string.incorrect_password),
                ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        twoSeconds();
        assertTrue(dialog.isShowing());
        // A wrong PIN starts nothing, even after the delay that otherwise leads to the main
        // screen.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The stub keypad ignores digits once it holds four, so this entry completes only if the
        // keypad was cleared after the wrong PIN.
        enter(screen, "1357");
        // The dialog closes at once, but the main screen is started only after the two-second
        // wait.
        assertFalse(dialog.isShowing());
        twoSeconds();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setsAPasscodeOnceEnteredTwiceAlikeAndClearsTheLockWhenSwitchedOff() {
        MainActivity activity = startMain();
        View passcodeSwitch = activity.findViewById(R.id.swPasscode);
        click(passcodeSwitch);
        View screen = activity.getSupportFragmentManager()
                .findFragmentByTag(PasscodeLockFragment.class.getName()).getView();
        TextView title = screen.findViewById(R.id.tvTitle);

        enter(screen, "2468");
        assertEquals(activity.getString(R.string.re_enter_passcode), title.getText().toString());
        // A mismatch shows a toast and turns nothing on. The next entry is still compared with
        // 2468, so the first choice is kept.
        enter(screen, "1111");
        assertEquals(activity.getString(R.string.re_enter_passcode_dont_match), ShadowToast.getTextOfLatestToast());
        assertFalse(PasscodeLockManager.get.isLock());
        enter(screen, "2468");
        assertEquals("2468", PasscodeLockManager.get.getPasscode());
        assertTrue(PasscodeLockManager.get.isLock());
        assertTrue(((android.widget.CompoundButton) passcodeSwitch).isChecked());
        // A match also closes the set-up screen, leaving the back stack empty.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        click(passcodeSwitch);
        assertFalse(PasscodeLockManager.get.isLock());
    }

    @Test
    public void keepsThePasscodeScreenWhenTheSystemRecreatesIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        click(controller.get().findViewById(R.id.swPasscode));
        Bundle saved = new Bundle();
        // Saving into a bundle and building a new activity from it copies how the system recreates
        // a destroyed activity, so the passcode screen must come back from that bundle.
        controller.pause().saveInstanceState(saved).stop().destroy();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        idle();
        View screen = screen(activity, PasscodeLockFragment.class);
        // The restored screen's keypad still reaches its listener: a first entry leads to the
        // re-enter prompt.
        enter(screen, "2468");
        assertEquals(activity.getString(R.string.re_enter_passcode), text(screen, R.id.tvTitle));
    }
}

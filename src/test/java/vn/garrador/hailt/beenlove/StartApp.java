/*
 * Runs the app's real start path under Robolectric with native graphics, so the drawn picture has
 * real pixels. It resolves the launcher activity through the package manager, builds the splash
 * and lets two seconds pass. It then builds whatever activity the splash started, using the very
 * intent the splash sent. It asserts nothing, and its output is the printed text tree and the PNG.
 */
package vn.garrador.hailt.beenlove;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as a phone starts it: the launcher activity from the manifest, the splash's
 * 2 s, then the screen it opens. Prints what that screen shows and writes a PNG of it to target/.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // This is null when the splash started nothing within the two seconds, and activityClass
        // then fails on it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Passing the splash's intent keeps any extras it put there.
        Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + main.getClass().getSimpleName() + "; it shows:");
        View root = main.getWindow().getDecorView();
        // Only the drawer's subtree is printed, not the whole decor view.
        print(root.findViewById(R.id.drawerMain));

        // Measuring and laying out the decor at a fixed 1080 x 1920 gives the view tree the
        // bitmap's exact size before it is drawn into it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the stream fails if target/ does not
        // exist there.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the main screen: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Walks the tree depth first, skipping a view that is not VISIBLE along with all its children.
     * A TextView with text prints under its id's entry name, for example "  tvTitle: ...", or
     * under "label" when it has no id.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() == View.NO_ID ? "label" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("  " + name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

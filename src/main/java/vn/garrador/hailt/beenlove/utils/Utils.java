package vn.garrador.hailt.beenlove.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;

import java.text.SimpleDateFormat;
import java.util.Locale;

import vn.garrador.hailt.beenlove.R;

public class Utils {

    /**
     * Justifies the text between both edges where the platform can (Android 8 and later).
     */
    public static void justify(TextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    /**
     * Same "dd/MM/yyyy" shape as ListAnniversary's dates.
     */
    public static String formatDate(long time) {
        // A new SimpleDateFormat is made per call because the class is not thread-safe. It uses
        // the default locale and time zone.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(time);
    }

    /**
     * Fills the view's shape background with the colour; the view must have a shape background.
     */
    public static void setSolidColor(View view, int color) {
        ((GradientDrawable) view.getBackground().mutate()).setColor(color);
    }

    /**
     * Draws the border of the view's shape background in the colour.
     */
    public static void setStrokeColor(View view, int color) {
        ((GradientDrawable) view.getBackground().mutate()).setStroke((int) dpToPx(1f), color);
    }

    /**
     * Lets the user pick an image and crop it to a square; the result comes back to the activity's
     * onActivityResult under CropImage's request code.
     */
    public static void openGallery(Activity activity) {
        CropImage.activity()
                .setAspectRatio(1, 1)
                .start(activity);
    }

    /**
     * Lets the user pick one image, or several when multiple; the result comes back to the
     * fragment's onActivityResult under REQ_CODE_PICK_IMAGE.
     */
    public static void openGallery(Fragment fragment, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // OPENABLE limits the picker to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // When several images are picked they come back in the result's ClipData; a single one
        // comes back in getData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        fragment.startActivityForResult(intent, Constant.REQ_CODE_PICK_IMAGE);
    }

    /**
     * Sets the font from assets on every TextView (edit fields included) in the view tree.
     */
    public static void overrideFonts(Context context, View view, String font) {
        // One Typeface is made per call and shared by every TextView. A file name missing from
        // assets makes createFromAsset throw.
        setTypeface(view, Typeface.createFromAsset(context.getAssets(), font));
    }

    private static void setTypeface(View view, Typeface typeface) {
        // ViewGroup is tested first so nested groups are walked. EditText and Button are
        // TextViews, so they change too, and other leaves are skipped.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTypeface(group.getChildAt(i), typeface);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }

    /**
     * White status bar with dark icons, for the white screens over the main one.
     */
    public static void setLightStatusBar(View view, Activity activity) {
        // The light status bar flag exists from Android 6; earlier versions keep the themed bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // OR adds the flag and keeps the other system UI flags.
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    public static void clearLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // AND NOT clears only the light status bar flag, which undoes setLightStatusBar.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The decor view's token works whichever view holds focus.
            manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static float dpToPx(float dp) {
        // System density works without a Context. For example, 1 dp at density 3.0 gives 3 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}

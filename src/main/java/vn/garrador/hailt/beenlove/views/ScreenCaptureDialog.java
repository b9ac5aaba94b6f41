/*
 * Captures the given view into a bitmap once, when the dialog is built, and shows that capture.
 * Save writes it as a JPEG file named after the current time, creating the folder if needed.
 * Success shows the path and closes the dialog. A folder that cannot be made, or a write error,
 * shows the not_saved toast and leaves the dialog open.
 */
package vn.garrador.hailt.beenlove.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import vn.garrador.hailt.beenlove.R;

/**
 * Captures the view as it is now and shows it; saving writes it as a JPEG to the BeenLove/images
 * folder on external storage, beside the saved avatars and wallpaper.
 */
public class ScreenCaptureDialog extends Dialog {
    private final Bitmap capture;

    public ScreenCaptureDialog(@NonNull Activity activity, View view) {
        super(activity);
        // The view must already be laid out. A width or height of 0 makes createBitmap throw.
        capture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view's current state once; later changes to the view do not reach the capture.
        view.draw(new Canvas(capture));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_screen_capture);
        ImageView imgCapture = findViewById(R.id.imgCapture);
        imgCapture.setImageBitmap(capture);
        findViewById(R.id.imgClose).setOnClickListener(v -> dismiss());
        findViewById(R.id.tvSave).setOnClickListener(v -> {
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BeenLove/images");
            // A millisecond timestamp in the name makes each save a separate file, e.g.
            // capture_1500000000000.jpg.
            File file = new File(folder, "capture_" + System.currentTimeMillis() + ".jpg");
            // Uses the folder if it already exists, or creates it with its parents; if neither
            // works, no file is opened.
            if (folder.isDirectory() || folder.mkdirs()) {
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    // Quality 100 gives the least compression. JPEG has no alpha channel.
                    capture.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    Toast.makeText(activity, activity.getString(R.string.saved) + ": " + file.getPath(), Toast.LENGTH_SHORT).show();
                    dismiss();
                    // Returning here skips the failure toast below.
                    return;
                } catch (IOException e) {
                    // After an IOException, execution falls through to the not_saved toast.
                    e.printStackTrace();
                }
            }
            Toast.makeText(activity, activity.getString(R.string.not_saved), Toast.LENGTH_SHORT).show();
        });
    }
}

/*
 * Stand-in for Android Image Cropper's activity (com.theartofdev.edmodo.cropper), which no
 * registry here serves: it lets the user pick an image, cuts its centre to the requested aspect
 * ratio, scales it down to the requested size, writes it to a file and returns that file's Uri.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int REQ_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, REQ_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap picked = BitmapFactory.decodeStream(in);
            if (picked == null) {
                throw new IOException("not an image: " + data.getData());
            }
            // Crops the centre with no user input, unlike the library, which shows an adjustable
            // crop window.
            Bitmap cropped = crop(picked, getIntent());
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            // Failures give RESULT_CANCELED here; the library reports them with its own error
            // result code.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Cuts the largest centred piece of the given aspect ratio, then scales it down to fit the
     * requested size when one is given; without an aspect ratio the whole image is kept.
     */
    private static Bitmap crop(Bitmap source, Intent options) {
        int width = source.getWidth();
        int height = source.getHeight();
        int aspectX = options.getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
        int aspectY = options.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = (int) ((long) height * aspectX / aspectY);
            } else {
                height = (int) ((long) width * aspectY / aspectX);
            }
        }
        Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        int maxWidth = options.getIntExtra(CropImage.EXTRA_WIDTH, 0);
        int maxHeight = options.getIntExtra(CropImage.EXTRA_HEIGHT, 0);
        if (maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight)) {
            float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        return result;
    }
}

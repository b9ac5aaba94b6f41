/*
 * Masks a bitmap with a shape path, keeping the pixels inside the path.
 */
package vn.garrador.hailt.beenlove.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class BitmapUtils {

    /**
     * A copy of the bitmap, transparent outside the path; the path is in the bitmap's
     * coordinates.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap, Path path) {
        // ARGB_8888 gives the output an alpha channel, so everything outside the path stays
        // transparent. The output has the same size as the input.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        // The path is drawn first in opaque black, as the mask.
        canvas.drawPath(path, paint);
        // SRC_IN keeps the bitmap's pixels only where the mask is opaque. The antialiased edges of
        // the path keep part of their alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}

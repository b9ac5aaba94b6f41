/*
 * Checks whether the storage read and write permissions are granted, and requests permissions from
 * either an activity or a fragment. Each check is true only for PERMISSION_GRANTED. A request
 * returns at once; the answer arrives later in the caller's callback, under the request code that
 * was passed in.
 */
package vn.garrador.hailt.beenlove.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static boolean isWriteStorageGranted(Context context) {
        // Before Android 6, a permission declared in the manifest is granted at install, so this
        // check is then true.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isReadStorageGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer comes back to the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Use this form from an activity; the result goes to the activity.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * The answer comes back to the fragment's onRequestPermissionsResult.
     */
    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        // Use this form from a fragment so that the result reaches the fragment and not only its
        // host activity.
        fragment.requestPermissions(permissions, requestCode);
    }
}

/*
 * Full-screen dialog that asks for the stored passcode and calls the subclass's onSuccess once it
 * matches. The layout, wallpaper and PIN handling are all set up in the constructor. show() reads
 * the lock flag: when locking is off, the dialog never appears and onSuccess runs directly. The
 * close icon ends the whole process instead of returning to the app.
 */
package vn.garrador.hailt.beenlove.passcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.bumptech.glide.Glide;

import java.io.File;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.managers.WallpaperManager;

public abstract class UnlockDialog extends Dialog {
    protected UnlockDialog(@NonNull Activity context) {
        super(context, R.style.Passcode_Lock_Dialog);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do nothing; only a correct PIN or the close icon closes
        // it.
        setCancelable(false);
        setContentView(R.layout.dialog_passcode);
        ImageView imgClose = findViewById(R.id.imgClose);
        ImageView imgWallpaper = findViewById(R.id.imgWallpaper);
        TextView tvTitle = findViewById(R.id.tvTitle);
        IndicatorDots passDots = findViewById(R.id.passDots);
        PinLockView pinLock = findViewById(R.id.pinLock);

        // Same background order as the passcode setup screen: file path, then drawable id, then
        // the default.
        String wallpaperString = WallpaperManager.get.getWallpaperString();
        int resource = WallpaperManager.get.getWallpaperInt();
        if (!wallpaperString.equals("")) {
            Uri imageUri = Uri.fromFile(new File(WallpaperManager.get.getWallpaperString()));

            Glide
                    .with(getContext())
                    .load(imageUri)
                    .error(R.drawable.background)
                    .into(imgWallpaper);
        } else {
            if (resource != 0) {
                Glide.with(getContext())
                        .load(resource)
                        .error(R.drawable.background)
                        .into(imgWallpaper);
            } else {
                Glide.with(getContext())
                        .load(R.drawable.background)
                        .into(imgWallpaper);
            }
        }

        pinLock.attachIndicatorDots(passDots);
        pinLock.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // Compared against getPasscode, so "0000" unlocks when no passcode was ever saved.
                if (pin.equals(PasscodeLockManager.get.getPasscode())) {
                    // Dismissed before onSuccess, so the callback runs with the dialog already
                    // gone.
                    dismiss();
                    onSuccess();
                } else {
                    Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null && vibrator.hasVibrator()) {
                        // Half-second buzz, only on devices that report a vibrator.
                        vibrator.vibrate(500);
                    }
                    pinLock.resetPinLockView();
                    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.anim_shaking);
                    passDots.setAnimation(shake);
                    // The title keeps this text for all later attempts in this dialog.
                    tvTitle.setText(getContext().getString(R.string.incorrect_password));
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

            }
        });

        imgClose.setOnClickListener(view -> {
            dismiss();
            // Closing ends the process rather than just the dialog.
            System.exit(0);
        });
    }

    public abstract void onSuccess();

    @Override
    public void show() {
        // With locking off, onSuccess runs first, then dismiss is called on a dialog that was
        // never shown.
        if (PasscodeLockManager.get.isLock()) {
            super.show();
        } else {
            onSuccess();
            dismiss();
        }
    }
}

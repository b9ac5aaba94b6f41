/*
 * Lets the user set a new passcode by entering a PIN twice; when the entries match, it saves the
 * PIN through PasscodeLockManager, tells the listener and backs out. The isEntered and passcode
 * fields carry the first entry between the two onComplete calls. The listener must be set with
 * setOnListener before the view is created, because it receives onIncomplete while the actions are
 * wired. The background comes from WallpaperManager, with R.drawable.background as the fallback.
 */
package vn.garrador.hailt.beenlove.passcode;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.bumptech.glide.Glide;

import java.io.File;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.fragments.BaseFragment;
import vn.garrador.hailt.beenlove.managers.WallpaperManager;

public class PasscodeLockFragment extends BaseFragment {
    private OnListen listener;

    private PinLockView pinLock;
    private IndicatorDots passDots;
    private TextView tvTitle;
    private ImageView imgWallpaper;
    /**
     * Turns true after the first full PIN and never goes back. After a mismatch the user retries
     * only the confirmation, still compared with the first entry.
     */
    private boolean isEntered = false;
    private String passcode;

    public static PasscodeLockFragment newInstance() {
        Bundle args = new Bundle();
        PasscodeLockFragment fragment = new PasscodeLockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnListener(OnListen listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initActions uses tvTitle, passDots and pinLock, which initViews looks up, so this order
        // is needed.
        initViews();
        initActions();
    }

    private void initViews() {
        imgWallpaper = view.findViewById(R.id.imgWallpaper);
        initBackground();

        tvTitle = view.findViewById(R.id.tvTitle);
        passDots = view.findViewById(R.id.passDots);
        pinLock = view.findViewById(R.id.pinLock);
        pinLock.attachIndicatorDots(passDots);
    }

    private void initActions() {
        // A fragment the system recreates has no listener.
        if (listener != null) {
            listener.onIncomplete();
        }
        pinLock.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                if (!isEntered) {
                    isEntered = true;
                    passcode = pin;
                    // The prompt changes to the re-enter text, and the reset clears the dots for
                    // the second entry.
                    tvTitle.setText(getString(R.string.re_enter_passcode));
                    pinLock.resetPinLockView();
                } else {
                    if (pin.equals(passcode)) {
                        // The first entry is the one stored, and it equals pin here. A matching
                        // pair overwrites any earlier passcode.
                        PasscodeLockManager.get.putPasscode(passcode);
                        Toast.makeText(
                                activity,
                                getString(R.string.setup_passcode_complete),
                                Toast.LENGTH_SHORT
                        ).show();

                        if (listener != null) {
                            listener.onComplete();
                        }

                        // Back navigation runs only after the passcode is saved and the listener
                        // has been told.
                        activity.onBackPressed();
                    } else {
                        pinLock.resetPinLockView();
                        Animation shake = AnimationUtils.loadAnimation(activity, R.anim.anim_shaking);
                        passDots.setAnimation(shake);
                        Toast.makeText(
                                activity,
                                getString(R.string.re_enter_passcode_dont_match),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

            }
        });
    }

    /**
     * Uses a stored file path first, then a stored drawable id, then the default drawable. A
     * failed load of the first two falls back to that default.
     */
    private void initBackground() {
        String wallpaperString = WallpaperManager.get.getWallpaperString();
        int resource = WallpaperManager.get.getWallpaperInt();
        if (!wallpaperString.equals("")) {
            Uri imageUri = Uri.fromFile(new File(WallpaperManager.get.getWallpaperString()));

            Glide
                    .with(this)
                    .load(imageUri)
                    .error(R.drawable.background)
                    .into(imgWallpaper);
        } else {
            if (resource != 0) {
                Glide
                        .with(this)
                        .load(resource)
                        .error(R.drawable.background)
                        .into(imgWallpaper);
            } else {
                Glide.with(this)
                        .load(R.drawable.background)
                        .into(imgWallpaper);
            }
        }
    }

    @Override
    public int getID() {
        return R.layout.fragment_passcode_lock;
    }

    /**
     * onIncomplete fires as soon as the PIN listener is attached, before any input; onComplete
     * fires after saving and before the back press.
     */
    public interface OnListen {
        void onComplete();
        void onIncomplete();
    }
}

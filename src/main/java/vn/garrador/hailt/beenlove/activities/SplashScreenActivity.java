/*
 * Shows a splash image, starts loading interstitial ads and then shows a passcode unlock dialog.
 * When unlocking succeeds it waits two seconds and shows a full-screen ad. The ad's callback then
 * opens MainActivity and finishes this activity.
 */
package vn.garrador.hailt.beenlove.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.ads.AdsUtils;
import vn.garrador.hailt.beenlove.passcode.UnlockDialog;

public class SplashScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ImageView imageView = findViewById(R.id.imgSplash);
        Glide.with(this).load(R.drawable.splash_screen).into(imageView);
        // Started before the unlock dialog is shown, so the ad can load while the user enters the
        // passcode.
        AdsUtils.initInterstitialAds(this, null);
        UnlockDialog unlockDialog = new UnlockDialog(this) {
            @Override
            public void onSuccess() {
                // The Handler is bound to the looper of the thread that calls onSuccess, and runs
                // the ad step 2000 ms later.
                new Handler().postDelayed(() ->
                        AdsUtils.showAdsFullBeforeDoAction(SplashScreenActivity.this, (dialog, which) -> {
                    SplashScreenActivity.this.startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                    // Finishing removes the splash from the back stack, so Back from MainActivity
                    // does not return to it.
                    SplashScreenActivity.this.finish();
                }), 2000L);
            }
        };
        unlockDialog.show();
    }
}

package vn.garrador.hailt.beenlove.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the ad network: no ad SDK is served here, so no ad ever loads. Every action runs at
 * once, and the ad views stay hidden.
 */
public class AdsUtils {

    public static void initBannerAds(Activity activity) {
        // No banner: nothing to load.
    }

    public static void initInterstitialAds(Activity activity, DialogInterface.OnClickListener onClosed) {
        // No interstitial: nothing to load.
    }

    /**
     * With no interstitial to show first, the action runs at once.
     */
    public static void showAdsFullBeforeDoAction(Activity activity, DialogInterface.OnClickListener action) {
        // The action gets a null dialog and which 0, so it must use neither.
        action.onClick(null, 0);
    }

    public static void loadNativeAds(View adView) {
        // GONE rather than INVISIBLE, so the ad slot takes no space in the layout.
        adView.setVisibility(View.GONE);
    }

    public static void removeCallBack() {
        // No ad callbacks are ever pending.
    }
}

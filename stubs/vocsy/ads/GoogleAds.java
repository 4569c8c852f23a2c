package vocsy.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no banner and no
 * interstitial, and hands control straight back to the caller.
 */
public class GoogleAds {
    private static final GoogleAds INSTANCE = new GoogleAds();

    public static GoogleAds getInstance() {
        return INSTANCE;
    }

    /** Shows no banner: the container stays empty. */
    public void admobBanner(Activity activity, View container) {
    }

    /** Shows no interstitial and runs the callback at once. */
    public void showCounterInterstitialAd(Activity activity, Runnable callback) {
        callback.run();
    }
}

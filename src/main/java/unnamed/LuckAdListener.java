package unnamed;

import android.view.View;

/**
 * Hears a banner or feed ad of the ad network. A screen overrides onAdLoaded or onAdShow, with the view
 * nullable or not; onAdLoaded hands on to onAdShow.
 */
public interface LuckAdListener {
    default void onAdLoaded(View view) {
        onAdShow(view);
    }

    default void onAdShow(View adView) {
    }

    void onAdLoadedFail();
}

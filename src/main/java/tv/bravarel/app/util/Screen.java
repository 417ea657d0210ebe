package tv.bravarel.app.util;

import android.util.DisplayMetrics;

import tv.bravarel.app.App;

/**
 * Screen sizes in pixels, read from the application's display metrics.
 */
public final class Screen {

    private static DisplayMetrics metrics() {
        return App.getContext().getResources().getDisplayMetrics();
    }

    /**
     * Density-independent pixels to pixels, rounded up.
     */
    public static int dp(float value) {
        return (int) Math.ceil(metrics().density * value);
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }
}

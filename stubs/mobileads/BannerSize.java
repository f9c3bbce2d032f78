package mobileads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for Google Mobile Ads' AdSize (the SDK is not served): an anchored adaptive banner of
 * the given width in dp, its height that of a 320x50 banner scaled to the width, kept at least 50 dp
 * and at most 15 % of the screen height.
 */
public class BannerSize {
    final int heightDp;

    BannerSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public static BannerSize forWidth(Context context, int widthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxHeight = (int) (metrics.heightPixels / metrics.density * 0.15f);
        return new BannerSize(Math.max(50, Math.min(widthDp * 50 / 320, maxHeight)));
    }

    public int getHeightPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}

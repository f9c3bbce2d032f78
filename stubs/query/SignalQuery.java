package query;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

import format.RequestFormat;

/**
 * Stand-in for Google Mobile Ads' QueryInfo (the SDK is not served): the bid signal for a format,
 * built on the main looper from the format and the app, system, locale and screen the context
 * gives; without a request or context the callback is told of the failure.
 */
public class SignalQuery {
    private final String query;

    SignalQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void create(Context context, RequestFormat format, AdRequest request, SignalQueryCallback callback) {
        MobileAds.post(() -> {
            if (context == null || request == null) {
                callback.onFailure("Invalid request: no " + (context == null ? "context" : "ad request"));
                return;
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            callback.onSuccess(new SignalQuery("format=" + format + "&app=" + context.getPackageName()
                    + "&os=" + Build.VERSION.SDK_INT + "&locale=" + Locale.getDefault().toLanguageTag()
                    + "&screen=" + metrics.widthPixels + "x" + metrics.heightPixels));
        });
    }
}

package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

import com.google.android.gms.ads.initialization.InitializationStatus;
import mobileads.LoadError;
import mobileads.RequestSettings;

/**
 * Stand-in for Google Mobile Ads' MobileAds (the SDK is not served): initialisation completes on
 * the main looper, and every ad load is answered there, filled for a well-formed unit id
 * ("ca-app-pub-" 16 digits "/" 10 digits), failed with a LoadError for any other.
 */
public class MobileAds {
    static RequestSettings requestSettings;

    public interface InitListener {
        void onInitializationComplete(InitializationStatus status);
    }

    public static void setRequestConfiguration(RequestSettings settings) {
        requestSettings = settings;
    }

    public static void initialize(Context context, InitListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Answers a load of unitId on the main looper. */
    public static void load(String unitId, Runnable filled, Consumer<LoadError> failed) {
        post(() -> {
            if (unitId != null && unitId.matches("ca-app-pub-\\d{16}/\\d{10}")) {
                filled.run();
            } else {
                failed.accept(new LoadError("Invalid ad unit id: " + unitId));
            }
        });
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}

package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus (the SDK is not served): the opaque value
 * handed to the initialisation listener.
 */
public class InitializationStatus {
}

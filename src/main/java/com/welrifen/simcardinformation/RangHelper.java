/*
 * Holds app-wide constants for billing and ads, and a connectivity check the device screen uses.
 */
package com.welrifen.simcardinformation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class RangHelper {
    /**
     * The product id bought to remove ads; the billing test launches the purchase flow with it.
     */
    public static final String remove_ads_sku = "remove_ads";
    // AdMob's published test ad units
    public static final String ADS_ADMOB_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADS_ADMOB_FULLSCREEN_ID = "ca-app-pub-3940256099942544/1033173712";

    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // A missing connectivity manager or no active network throws here and is caught, so
            // either case reads as offline.
            return netInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }
}

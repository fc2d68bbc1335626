/* Stand-in for the Google Mobile Ads SDK: the AdMob adapter, named as the key of its extras. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

/* Stand-in for the Google Mobile Ads SDK: an ad's size in dp (width -1: full width). */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    /**
     * Height fixed at 50 dp; the SDK's smart banner height is automatic.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

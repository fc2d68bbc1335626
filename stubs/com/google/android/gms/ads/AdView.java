/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad server can be
 * reached, so the banner is a plain grey box of the ad's size that shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private AdSize adSize = AdSize.SMART_BANNER;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Ignores the request, unlike the SDK, which fetches an ad and notifies its listener.
     */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        setMeasuredDimension(adSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec) : (int) (adSize.width * dp),
                (int) (adSize.height * dp));
    }
}

/*
 * Shows SIM details in swipeable tabs, adding a second SIM tab only when the device reports more
 * than one subscription slot. On creation, when online and ads are not removed, it runs the same
 * consent check as the main screen. If that check allows ads, it adds a smart banner and
 * immediately requests an interstitial behind a loader dialog. The loader and banner are kept as
 * fields so onDestroy can release them if the screen closes while they are still active.
 */
package com.welrifen.simcardinformation;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.welrifen.simcardinformation.adapter.ViewPagerAdapter;
import com.welrifen.simcardinformation.fragment.RangFragmentFirstSim;
import com.welrifen.simcardinformation.fragment.RangFragmentSecondSim;
import com.welrifen.simcardinformation.rang_class.Eu_Consent_Dailog;

public class RangSimActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    AdRequest interstitial_adRequest;
    InterstitialAd interstitialAd;
    LinearLayout linearAdsBanner;
    AdView mAdView;
    /**
     * Kept as a field so onDestroy can dismiss a loader that is still showing when the activity
     * closes.
     */
    Dialog dialogloader;

    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Same single-banner rule as the main screen: a non-empty container is left untouched. Here
     * the banner uses the smart banner size.
     */
    void addBannnerAds() {
        boolean is_noon_personalise = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
        linearAdsBanner = findViewById(R.id.linearAds);
        if (RangHelper.isOnline(RangSimActivity.this)) {
            if (linearAdsBanner.getChildCount() > 0) {
                //banner already added;
            } else {
                mAdView = new AdView(RangSimActivity.this);
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(RangHelper.ADS_ADMOB_BANNER_ID);
                if (is_noon_personalise) {
                    AdRequest adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                            .build();
                    linearAdsBanner.addView(mAdView);
                    mAdView.loadAd(adRequest);
                } else {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    linearAdsBanner.addView(mAdView);
                    mAdView.loadAd(adRequest);
                }
            }
        }
    }

    public void showNonPersonalizedFullAds(Context mCtx) {
        // Each call replaces dialogloader, so onDestroy can dismiss only the most recent loader.
        dialogloader = new Dialog(mCtx);
        try {
            dialogloader.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogloader.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogloader.setContentView(R.layout.fb_int);
            dialogloader.setCancelable(false);
            dialogloader.setCanceledOnTouchOutside(true);
            dialogloader.show();
            dialogloader.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            interstitial_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
        } else {
            interstitial_adRequest = new AdRequest.Builder().build();
        }
        interstitialAd = new InterstitialAd(RangSimActivity.this);
        interstitialAd.setAdUnitId(RangHelper.ADS_ADMOB_FULLSCREEN_ID);
        interstitialAd.loadAd(interstitial_adRequest);
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // The loader goes away first, and the interstitial is shown only once the SDK
                // reports it as loaded.
                dialogloader.cancel();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

            }

            public void onAdFailedToLoad(int errorCode) {
                try {
                    dialogloader.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClosed() {
                try {
                    dialogloader.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    /**
     * Unlike the main screen, every allowed path requests both the banner and a full-screen ad, so
     * opening this screen with ads enabled shows the loader and then an interstitial. An EEA user
     * without recorded consent gets only the consent dialog.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (RangHelper.isOnline(RangSimActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        addBannnerAds();
                        showNonPersonalizedFullAds(RangSimActivity.this);
                    } else {
                        Eu_Consent_Dailog.DoConsentProcess(RangSimActivity.this, RangSimActivity.this);
                    }
                } else {
                    addBannnerAds();
                    showNonPersonalizedFullAds(RangSimActivity.this);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dual_sim_detail);
        // Ad setup errors are swallowed so setview still runs and the tabs appear.
        if (RangHelper.isOnline(RangSimActivity.this)) {
            try {
                AdMobConsent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setview();
    }

    private void setview() {
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.dialer_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The SIM 1 tab is always added. A SIM 2 tab is added only on API 22 and later when the
     * reported maximum of active subscriptions exceeds 1: a maximum of 2 gives two tabs, while 1
     * gives one. Older devices always get a single tab.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new RangFragmentFirstSim(), getString(R.string.sim1));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && SubscriptionManager.from(this).
                getActiveSubscriptionInfoCountMax() > 1) {
            adapter.addFrag(new RangFragmentSecondSim(), getString(R.string.sim2));
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loader still on screen before the activity's window goes away.
        if (dialogloader != null) {
            dialogloader.dismiss();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Plain back navigation here, unlike the main screen's exit dialog.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

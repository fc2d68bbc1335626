/*
 * Hub screen where three cards each open a detail screen: SIM, device or contacts. On Android 6.0
 * (API 23) and later, a card first checks runtime permissions, and val records which card was
 * tapped so the TedPermission grant callback can open the same screen later. At startup it begins
 * in-app billing setup and, when online and ads are not removed, runs the consent check before
 * adding a medium-rectangle banner. The remove-ads tile launches a purchase whose result must be
 * routed back through onActivityResult into buyHelper. A successful purchase stores REMOVE_ADS in
 * FastSave, hides the ad views and offers a restart. Back shows a rating dialog instead of leaving
 * at once.
 */
package com.welrifen.simcardinformation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.welrifen.simcardinformation.inapp.IabHelper;
import com.welrifen.simcardinformation.inapp.IabResult;
import com.welrifen.simcardinformation.inapp.Purchase;
import com.welrifen.simcardinformation.rang_class.Eu_Consent_Dailog;

import java.util.ArrayList;

public class RangMainActivity extends AppCompatActivity {
    CardView cv_sim_status, cv_phone_status, cv_sim_contact;
    ImageView img_settings;
    Activity activity;
    /**
     * Rebuilt on every showNonPersonalizedFullAds call, with or without the npa extra depending on
     * the stored SHOW_NON_PERSONALIZE_ADS flag.
     */
    AdRequest interstitial_adRequest;
    InterstitialAd interstitialAd;
    /**
     * Remove-ads tile, shown only while REMOVE_ADS is false at creation time, and hidden again by
     * the purchase listener after a successful or already-owned purchase.
     */
    private RelativeLayout ll_ads_free;
    LinearLayout linearAdsBanner;
    /**
     * Created by addBannnerAds and destroyed in onDestroy; stays null when offline or when the
     * consent path did not add a banner.
     */
    AdView mAdView;

    /**
     * Any failure, including a missing active network that leaves netInfo null, lands in the catch
     * and yields false, so the result reads as offline instead of crashing.
     */
    private boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    // screen to open once permissions are granted: 0 SIM, 1 device, 2 contacts
    int val;
    boolean is_eea_user = false;

    /**
     * Created in onCreate before any click can reach InappProductProcess; onActivityResult returns
     * early while it is null.
     */
    private IabHelper buyHelper;
    /**
     * Request code handed to launchPurchaseFlow; the purchase screen's result comes back through
     * onActivityResult with this code so buyHelper can recognise it.
     */
    protected static final int BUY_REQUEST_CODE = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;

        buyHelper = new IabHelper(activity, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        // Setup completes asynchronously and the listener only logs the outcome; nothing else in
        // this class waits on it.
        buyHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.e("InApp", "Failed: " + result);
                } else {
                    Log.e("InApp", "In-app set up OK");
                }
            }
        });
        // Ads are considered only when online, and any exception from the consent or banner path
        // is logged and swallowed so the views below are still wired up.
        if (RangHelper.isOnline(RangMainActivity.this)) {
            try {
                AdMobConsent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cv_sim_status = findViewById(R.id.cv_sim_status);
        cv_phone_status = findViewById(R.id.cv_phone_status);
        cv_sim_contact = findViewById(R.id.cv_sim_contact);
        img_settings = findViewById(R.id.btn_settings);
        ll_ads_free = findViewById(R.id.rel_adsfree);
        img_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RangMainActivity.this, RangInfoActivity.class));
            }
        });
        cv_sim_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // val must be set before PermissionDialog, because the grant callback arrives
                // later and uses it to choose the screen; the other two cards repeat this pattern
                // with 1 and 2.
                val = 0;
                // Below API 23 permissions are granted at install, so the screen opens directly.
                // From API 23 on, phone state, contacts and storage must all be granted already;
                // if even one is missing, the full permission request runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(
                            Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(
                                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        PermissionDialog();
                    } else {
                        SimStatus();
                    }
                } else {
                    SimStatus();
                }
            }
        });
        cv_phone_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                val = 1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(
                            Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(
                                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        PermissionDialog();
                    } else {
                        DeviceStatus();
                    }
                } else {
                    DeviceStatus();
                }
            }
        });
        cv_sim_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                val = 2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(
                            Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(
                                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        PermissionDialog();
                    } else {
                        ContactStatus();
                    }
                } else {
                    ContactStatus();
                }
            }
        });
        ll_ads_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the purchase for the product id kept in RangHelper; the outcome is
                // handled by the listener inside InappProductProcess.
                InappProductProcess(RangHelper.remove_ads_sku);
            }
        });

        // The flag is read only once, here, so a purchase made during this session hides the tile
        // through the purchase listener rather than through this check.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ll_ads_free.setVisibility(View.VISIBLE);
        } else {
            ll_ads_free.setVisibility(View.GONE);
        }
    }

    private void SimStatus() {
        startActivity(new Intent(RangMainActivity.this, RangSimActivity.class));
    }

    private void DeviceStatus() {
        startActivity(new Intent(RangMainActivity.this, RangDeviceActivity.class));
    }

    private void ContactStatus() {
        startActivity(new Intent(RangMainActivity.this, RangContactActivity.class));
    }

    /**
     * The npa=1 extra passed to the AdMob adapter requests non-personalized ads; it is attached
     * whenever SHOW_NON_PERSONALIZE_ADS is stored as true.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Adds at most one medium-rectangle banner to linearAds, so repeat calls do nothing: a
     * non-empty container means a banner is already there. Offline, nothing is added and mAdView
     * keeps its previous value.
     */
    void addBannnerAds() {
        boolean is_noon_personalise = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
        linearAdsBanner = findViewById(R.id.linearAds);
        if (RangHelper.isOnline(RangMainActivity.this)) {
            if (linearAdsBanner.getChildCount() > 0) {
                //banner already added;
            } else {
                mAdView = new AdView(RangMainActivity.this);
                mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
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

    /**
     * Shows a transparent, title-less loader dialog, then builds and loads an interstitial request
     * that honours the non-personalized flag; the listener removes the loader when the ad loads,
     * fails or closes.
     */
    public void showNonPersonalizedFullAds(Context mCtx) {
        final Dialog dialogloader = new Dialog(mCtx);
        // Dialog setup failures are only logged so the ad request below still goes out.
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
        interstitialAd = new InterstitialAd(RangMainActivity.this);
        interstitialAd.setAdUnitId(RangHelper.ADS_ADMOB_FULLSCREEN_ID);
        interstitialAd.loadAd(interstitial_adRequest);
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // The loader is cancelled first so only the interstitial remains on screen.
                dialogloader.cancel();
                interstitialAd.show();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

            }

            // On failure the loader is only dismissed; no retry is made and the user stays where
            // they were.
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
     * The checks run in this order: removed ads win, then connectivity, then region. An EEA user
     * who has not yet recorded consent gets the consent dialog instead of a banner; everyone else
     * gets the banner straight away. No interstitial is requested on this screen.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (RangHelper.isOnline(RangMainActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        addBannnerAds();
                    } else {
                        Eu_Consent_Dailog.DoConsentProcess(RangMainActivity.this, RangMainActivity.this);
                    }
                } else {
                    addBannnerAds();
                }
            }
        }
    }

    /**
     * Requests all five permissions together, although the card handlers test only three.
     * TedPermission reports the outcome to permissionlistener, and on denial it shows the
     * configured dialog pointing to the system settings.
     */
    private void PermissionDialog() {
        TedPermission.with(RangMainActivity.this)
                .setPermissionListener(permissionlistener)
                .setDeniedTitle("Permission denied")
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setGotoSettingButtonText("Go To Setting")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE)
                .check();
    }

    /**
     * Shared by all three cards. The granted branch relies on the val set by the tapped card, and
     * any value other than 0, 1 or 2 opens nothing.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            if (val == 0) {
                startActivity(new Intent(RangMainActivity.this, RangSimActivity.class));
            } else if (val == 1) {
                startActivity(new Intent(RangMainActivity.this, RangDeviceActivity.class));
            } else if (val == 2) {
                startActivity(new Intent(RangMainActivity.this, RangContactActivity.class));
            }
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            // Only a short toast listing the denied permission names; no screen is opened.
            Toast.makeText(RangMainActivity.this, "You Can't save your work without permission.\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * A success and response code 7, which the code treats as an earlier purchase of the same
     * item, both store REMOVE_ADS, hide the banner container and the tile, and offer a restart.
     * Any other result is ignored. The trailing empty string is passed to the helper as its extra
     * data.
     */
    private void InappProductProcess(String productid) {
        buyHelper.launchPurchaseFlow(this, productid, BUY_REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                try {
                    if (result.isSuccess()) {
                        Eu_Consent_Dailog.ShowSuccessToast(RangMainActivity.this, "Ads removed successfully.");
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        InAppPurchase();
                        // linearAds is looked up again because linearAdsBanner stays null when no
                        // banner was added during this session.
                        linearAdsBanner = findViewById(R.id.linearAds);
                        linearAdsBanner.setVisibility(View.GONE);
                        ll_ads_free.setVisibility(View.GONE);

                    } else if (result.getResponse() == 7) {
                        Eu_Consent_Dailog.ShowSuccessToast(RangMainActivity.this, "Item already purchased.");
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        linearAdsBanner = findViewById(R.id.linearAds);
                        linearAdsBanner.setVisibility(View.GONE);
                        ll_ads_free.setVisibility(View.GONE);
                        InAppPurchase();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, "");
    }

    /**
     * buyHelper must see every activity result first. It returns true for the purchase request it
     * launched and then reports to the purchase listener; anything else falls through to the
     * default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("IN-APP", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (buyHelper == null)
            return;

        // Pass on the activity result to the helper for handling
        if (!buyHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("IN-APP", "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Restart relaunches the app's launch activity with CLEAR_TOP and NEW_TASK so the activities
     * above it close. Its onCreate then reads REMOVE_ADS as true, hides the tile and skips ads.
     */
    public void InAppPurchase() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Thank you for purchased,Let's Restart app to start ad free app.");
        builder.setCancelable(true);
        builder.setPositiveButton("Restart", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                Intent intent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialogInterface.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources; mAdView is null when no banner was created.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        exitDialog();
    }

    /**
     * Rate Now keeps the app open after handing off to the rating helper; No,Thanks finishes this
     * activity. Dismissing the dialog leaves the user on this screen.
     */
    void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("If you enjoy using this app,would you mind taking a moment to rate it?It won't take more than minute.Thank you for your support!");
        builder.setCancelable(true);
        builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Eu_Consent_Dailog.RateApps(RangMainActivity.this);
                dialogInterface.cancel();
            }
        });
        builder.setNegativeButton("No,Thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
                dialogInterface.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}

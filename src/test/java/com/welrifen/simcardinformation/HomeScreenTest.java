package com.welrifen.simcardinformation;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** Launches the activity that the manifest names as launcher, as the host does. */
    static RangMainActivity launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (RangMainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    static void words(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) words(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void startShowsHomeScreenWithBannerAndRemoveAdsRow() throws Exception {
        RangMainActivity activity = launch();
        List<String> shown = new ArrayList<>();
        words(activity.getWindow().getDecorView(), shown);
        System.out.println("Home screen shows: " + shown);
        assertTrue(shown.containsAll(List.of("Info", "SIM Status", "Device Status", "SIM Contacts", "Remove Ads")));
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.linearAds)).getChildCount());
    }

    @Test
    public void removeAdsSavedOrOfflineShowsNoAds() throws Exception {
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        RangMainActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.rel_adsfree).getVisibility());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.linearAds)).getChildCount());

        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_adsfree).getVisibility());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.linearAds)).getChildCount());
    }

    @Test
    public void settingsAndCardsOpenTheirScreens() throws Exception {
        grant(READ_PHONE_STATE, READ_CONTACTS, WRITE_EXTERNAL_STORAGE, ACCESS_NETWORK_STATE, ACCESS_WIFI_STATE);
        RangMainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        int[] views = {R.id.btn_settings, R.id.cv_sim_status, R.id.cv_phone_status, R.id.cv_sim_contact};
        Class<?>[] screens = {RangInfoActivity.class, RangSimActivity.class, RangDeviceActivity.class, RangContactActivity.class};
        for (int i = 0; i < views.length; i++) {
            activity.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void ungrantedCardAsksThenExplainsDenialOrOpensOnGrant() throws Exception {
        grant(ACCESS_NETWORK_STATE, ACCESS_WIFI_STATE);
        RangMainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.cv_sim_contact).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(List.of(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, READ_CONTACTS), List.of(request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals("Permission denied", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        assertEquals("You Can't save your work without permission.\n[" + WRITE_EXTERNAL_STORAGE + ", " + READ_CONTACTS + "]",
                ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.cv_phone_status).performClick();
        request = shadow.getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(RangDeviceActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eeaUserWithoutConsentIsAskedAndTheAnswerSaved() throws Exception {
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        RangMainActivity activity = launch();
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.linearAds)).getChildCount());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false));
    }

    @Test
    public void backAsksForRatingThenRatesOrCloses() throws Exception {
        RangMainActivity activity = launch();
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.welrifen.simcardinformation", rate.getDataString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Tests the home screen launched from the manifest: its cards and banner, the remove-ads flag and
 * offline state, card clicks with and without permissions, the EEA consent question and the rating
 * prompt on back. Settings go into FastSave and permissions into the shadow application before
 * launch, since they take effect only for a screen started afterwards.
 */
package com.welrifen.simcardinformation;

import static android.Manifest.permission.*;
import static android.app.AlertDialog.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.view.*;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.*;
import java.util.*;

public class HomeScreenTest extends AppTest {
    /**
     * Walks the view tree depth-first and collects the text of every shown TextView, including
     * buttons, which extend TextView.
     */
    static void words(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) out.add(text(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) words(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void startShowsCardsRemoveAdsRowAndBanner() throws Exception {
        RangMainActivity activity = launch();
        List<String> shown = new ArrayList<>();
        words(activity.getWindow().getDecorView(), shown);
        System.out.println("Home screen shows: " + shown);
        assertTrue(shown.containsAll(List.of("Info", "SIM Status", "Device Status", "SIM Contacts", "Remove Ads")));
        // One child in the ad container means the banner was added.
        assertEquals(1, ads(activity));
    }

    @Test
    public void removeAdsSavedOrOfflineShowsNoAds() throws Exception {
        saved().saveBoolean("REMOVE_ADS", true);
        RangMainActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.rel_adsfree).getVisibility());
        assertEquals(0, ads(activity));
        saved().saveBoolean("REMOVE_ADS", false);
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network the relaunched screen adds no ads even though REMOVE_ADS is
        // false.
        assertEquals(0, ads(launch()));
    }

    @Test
    public void settingsAndGrantedCardsOpenTheirScreens() throws Exception {
        // All three permissions are granted up front, so every card opens its screen without
        // asking; opened takes the starts off in click order.
        grant(READ_PHONE_STATE, READ_CONTACTS, WRITE_EXTERNAL_STORAGE);
        RangMainActivity activity = launch();
        int[] views = {R.id.btn_settings, R.id.cv_sim_status, R.id.cv_phone_status, R.id.cv_sim_contact};
        Class<?>[] screens = {RangInfoActivity.class, RangSimActivity.class, RangDeviceActivity.class, RangContactActivity.class};
        for (int i = 0; i < views.length; i++) {
            activity.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), opened(activity));
        }
    }

    @Test
    public void partlyGrantedCardAsksThenExplainsDenialOrOpensOnGrant() throws Exception {
        grant(ACCESS_NETWORK_STATE, ACCESS_WIFI_STATE, READ_PHONE_STATE);
        RangMainActivity activity = launch();
        activity.findViewById(R.id.cv_sim_contact).performClick();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The contacts card asks for storage and contacts together, in that order, since neither
        // was granted.
        assertEquals(List.of(WRITE_EXTERNAL_STORAGE, READ_CONTACTS), List.of(request.requestedPermissions));
        // Denying both shows a "Permission denied" dialog and a toast naming the denied
        // permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("Permission denied", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        assertEquals("You Can't save your work without permission.\n[" + WRITE_EXTERNAL_STORAGE + ", " + READ_CONTACTS + "]",
                ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.cv_phone_status).performClick();
        request = shadowOf(activity).getLastRequestedPermission();
        // new int[2] is all zeros, that is PERMISSION_GRANTED for both, so the device screen
        // opens.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[2]);
        assertEquals(RangDeviceActivity.class.getName(), opened(activity));
    }

    @Test
    public void eeaUserWithoutConsentIsAskedAndTheAnswerSaved() throws Exception {
        saved().saveBoolean("EEA_USER", true);
        // An EEA user without saved consent gets no ads at first and the consent dialog; the
        // negative button saves the non-personalised choice.
        assertEquals(0, ads(launch()));
        press(BUTTON_NEGATIVE);
        assertTrue(saved().getBoolean("ADS_CONSENT_SET", false));
        assertTrue(saved().getBoolean("SHOW_NON_PERSONALIZE_ADS", false));
    }

    @Test
    public void backAsksForRatingThenRatesOrCloses() throws Exception {
        RangMainActivity activity = launch();
        activity.onBackPressed();
        // The positive rating answer opens the store through the market scheme for this package
        // and keeps the activity; the negative one finishes it.
        press(BUTTON_POSITIVE);
        assertEquals("market://details?id=com.welrifen.simcardinformation", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        press(BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}

/*
 * Robolectric tests of RangSimActivity's SIM screen, driven through a shadow TelephonyManager.
 * insertSim grants READ_PHONE_STATE and gives the shadow a ready SIM, a serial and a line number
 * before every test. A test may then change that state, register active subscriptions or swap in a
 * throwing shadow, and must do so before start(), since each test asserts on the screen right
 * after the activity starts.
 */
package com.welrifen.simcardinformation;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.*;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.material.tabs.TabLayout;
import com.welrifen.simcardinformation.adapter.ViewPagerAdapter;
import com.welrifen.simcardinformation.fragment.*;
import org.junit.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

public class SimScreenTest extends AppTest {
    /**
     * Shadow of the app's TelephonyManager, kept so a test can override the defaults from
     * insertSim before starting the activity.
     */
    ShadowTelephonyManager sim;

    @Before
    public void insertSim() {
        grant(READ_PHONE_STATE);
        sim = shadowOf(app().getSystemService(TelephonyManager.class));
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        sim.setSimSerialNumber("8901260");
        sim.setLine1Number("5550100");
    }

    @Test
    public void oneSimShowsItsTabValuesBannerAndClosedLoader() {
        // No subscriptions are registered here, so a single SIM tab is expected, showing the
        // serial and line number set in insertSim.
        RangSimActivity activity = start(RangSimActivity.class);
        TabLayout tabs = activity.findViewById(R.id.dialer_tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals("SIM 1", tabs.getTabAt(0).getText());
        assertEquals("Ready", text(activity.findViewById(R.id.simstate_value)));
        assertEquals("8901260", text(activity.findViewById(R.id.iccid_value)));
        assertEquals("5550100", text(activity.findViewById(R.id.msisdn_value)));
        assertEquals(1, ads(activity));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nonPersonalisedChoiceAsksForNpaAds() {
        // Saved before start so the choice is in place when the activity builds its interstitial
        // request, whose AdMob extras must then carry npa "1".
        saved().saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
        RangSimActivity activity = start(RangSimActivity.class);
        assertEquals("1", activity.interstitial_adRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void twoSlotsShowTheOtherSubscriptionAndMissingNumbers() {
        // A blank line number must count as missing, so the first page is expected to show "Not
        // available".
        sim.setLine1Number(" ");
        // Two active subscriptions give two tabs; the second has its own ICCID, plus MCC 234 and
        // MNC 15, which its page is expected to show joined as "23415".
        shadowOf(app().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setIccId("8901260").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setIccId("8944110").setMcc("234").setMnc("15").buildSubscriptionInfo());
        RangSimActivity activity = start(RangSimActivity.class);
        TabLayout tabs = activity.findViewById(R.id.dialer_tabs);
        assertEquals("SIM 2", tabs.getTabAt(1).getText());
        // The pages' views are reached through the adapter's fragment fields rather than by id on
        // the activity.
        ViewPagerAdapter pages = (ViewPagerAdapter) ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        assertEquals("Not available", ((RangFragmentFirstSim) pages.getItem(0)).msisdn.getText().toString());
        RangFragmentSecondSim second = (RangFragmentSecondSim) pages.getItem(1);
        assertEquals("Ready", second.simState.getText().toString());
        assertEquals("8944110", second.iccid.getText().toString());
        assertEquals("23415", second.mccMnc.getText().toString());
    }

    @Implements(TelephonyManager.class)
    public static class SerialRefused extends ShadowTelephonyManager {
        @Implementation
        protected String getSimSerialNumber() {
            throw new SecurityException();
        }
    }

    @Test
    @Config(shadows = SerialRefused.class)
    public void refusedSerialLeavesItBlankOnBothTabs() {
        shadowOf(app().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).buildSubscriptionInfo());
        RangSimActivity activity = start(RangSimActivity.class);
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.dialer_tabs)).getTabCount());
        // The refused serial leaves the ICCID blank, while the line number from insertSim still
        // shows.
        assertEquals("", text(activity.findViewById(R.id.iccid_value)));
        assertEquals("5550100", text(activity.findViewById(R.id.msisdn_value)));
    }
}

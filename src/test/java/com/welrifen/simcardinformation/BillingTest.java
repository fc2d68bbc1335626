/*
 * Tests the billing path both through the home screen's remove-ads row and through IabHelper
 * alone, with a billing service faked in-process by Robolectric's bind-service shadow.
 */
package com.welrifen.simcardinformation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import com.android.vending.billing.IInAppBillingService;
import com.welrifen.simcardinformation.inapp.*;
import org.junit.Test;
import org.robolectric.shadows.*;

public class BillingTest extends AppTest {
    /** Installs a billing service in this process that supports billing and answers a buy with the given response. */
    static void installBillingService(final int buyResponse) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // The resolve info makes queryIntentServices non-empty, so startSetup goes on to
        // bindService.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(bind, new ResolveInfo());
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"),
                new IInAppBillingService.Stub() {
                    public int isBillingSupported(int apiVersion, String packageName, String type) {
                        // Reporting 0 lets setup succeed, so launchPurchaseFlow reaches
                        // getBuyIntent.
                        return 0;
                    }

                    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("RESPONSE_CODE", buyResponse);
                        // A real PendingIntent is needed because launchPurchaseFlow reads its
                        // IntentSender.
                        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(app(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
                        return bundle;
                    }
                });
    }

    @Test
    public void removeAdsWithoutBillingServiceFailsAndKeepsAds() throws Exception {
        RangMainActivity activity = launch();
        // With no service installed, setup fails at once with response 3, which the launched
        // screen logs under "InApp"; the row then stays and nothing is saved.
        assertTrue(ShadowLog.getLogsForTag("InApp").get(0).msg.contains("response 3"));
        activity.findViewById(R.id.rel_adsfree).performClick();
        assertFalse(saved().getBoolean("REMOVE_ADS", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_adsfree).getVisibility());
    }

    @Test
    public void alreadyOwnedRemovesAdsAndOffersRestart() throws Exception {
        // Answering the buy with 7 makes the screen treat the item as owned: it saves REMOVE_ADS,
        // hides the row and the ad area, and its positive dialog button starts the home screen
        // again.
        installBillingService(7);
        RangMainActivity activity = launch();
        activity.findViewById(R.id.rel_adsfree).performClick();
        assertTrue(saved().getBoolean("REMOVE_ADS", false));
        assertEquals(View.GONE, activity.findViewById(R.id.rel_adsfree).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linearAds).getVisibility());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(RangMainActivity.class.getName(), opened(activity));
    }

    @Test
    public void purchaseResultNeedsItsRequestCodeAndAVerifiedSignature() throws Exception {
        installBillingService(0);
        Activity activity = launch();
        IabHelper helper = new IabHelper(activity, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        IabResult[] results = new IabResult[2];
        // The setup result arrives only once the looper delivers the service connection, hence the
        // idle before checking it.
        helper.startSetup(result -> results[0] = result);
        ShadowLooper.idleMainLooper();
        assertTrue(results[0].isSuccess());
        helper.launchPurchaseFlow(activity, RangHelper.remove_ads_sku, 10001, (result, purchase) -> results[1] = result, "");
        Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"remove_ads\"}").putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
        // Request code 1 isn't the pending purchase's, so the result is refused and the listener
        // stays uncalled.
        assertFalse(helper.handleActivityResult(1, Activity.RESULT_OK, data));
        assertNull(results[1]);
        // The matching code is accepted, and the given signature fails verification with this key,
        // so the listener gets IABHELPER_VERIFICATION_FAILED.
        assertTrue(helper.handleActivityResult(10001, Activity.RESULT_OK, data));
        assertEquals(IabHelper.IABHELPER_VERIFICATION_FAILED, results[1].getResponse());
    }
}

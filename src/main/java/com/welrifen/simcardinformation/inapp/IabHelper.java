/*
 * Talks to the store's in-app billing service through its bound AIDL interface. startSetup binds
 * the service and records whether version 3 billing works for one-time items; launchPurchaseFlow
 * then asks for a buy intent and starts it from an activity, remembering the request code and
 * listener; handleActivityResult, fed from that activity's onActivityResult, checks the returned
 * purchase with verify and calls the listener once. A purchase can't start before setup has
 * reported success.
 */
package com.welrifen.simcardinformation.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Google Play's in-app billing (version 3): setup, the purchase flow and the check of its result. */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Negative codes are the helper's own, kept apart from the service's non-negative responses.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Always the application context, so the helper never holds the activity it was built with.
     */
    Context mContext;
    String mSignatureBase64;
    IInAppBillingService mService;
    boolean mSetupDone;
    /**
     * The request code and listener of the one purchase in flight; a new launch overwrites both.
     */
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The intent names the store's package explicitly, so only that app's billing service can
        // bind.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    // Version 3 of the API for one-time items; any answer but 0 leaves setup not
                    // done.
                    response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                listener.onIabSetupFinished(new IabResult(response, "Billing supported: " + mSetupDone));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        // Short-circuit order: bindService is tried only when some service answers the intent; if
        // none does or binding fails, the listener is called at once with response 3 and
        // onServiceConnected never runs.
        if (mContext.getPackageManager().queryIntentServices(intent, 0).isEmpty()
                || !mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable."));
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        // Also covers a call made before setup's callback has arrived.
        if (!mSetupDone) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable."), null);
            return;
        }
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            // A non-zero code, such as 7 from the billing test's service, goes straight to the
            // listener with no purchase.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored before the buy screen starts, so handleActivityResult can match the result
            // that comes back to act.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // Both a dead service and an unsendable intent are reported as
            // IABHELPER_REMOTE_EXCEPTION.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Failed to send intent."), null);
        }
    }

    /** False when the result is not the purchase flow's; else reports it, a purchase only once its signature verifies. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or one arriving after the listener was cleared, is
        // left for the caller.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
        Purchase purchase = null;
        // Cancellation is checked first, so a result the user backed out of is never verified;
        // RESULT_OK with missing extras ends as a verification failure.
        if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
        } else if (!verify(purchaseData, signature)) {
            result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Purchase data missing or not verified.");
        } else {
            try {
                // Parsing fails, and the purchase stays null, when the JSON lacks productId.
                purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, signature);
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data.");
            }
        }
        // The field is cleared before the call, so a listener that starts a new purchase keeps its
        // own listener, and a repeated result is ignored.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** False for missing data too: each null throws. */
    boolean verify(String signedData, String signature) {
        try {
            // The key is parsed from mSignatureBase64 as X.509 on every call; a key that does not
            // decode makes this return false.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // getBytes uses the platform's default charset, and these bytes must equal the signed
            // ones for the check to pass.
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Stand-in for the interface of Google Play's billing service (v3), which no registry serves. A
 * service in this process (a test's own Stub) answers for itself; any other answers "unavailable".
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
    int BILLING_UNAVAILABLE = 3;

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The AIDL-generated method returns null for a null binder and a proxy transacting through
         * any remote one; here null throws and the binder is never called.
         */
        public static IInAppBillingService asInterface(final IBinder binder) {
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            return new Stub() {
                @Override
                public int isBillingSupported(int apiVersion, String packageName, String type) {
                    return BILLING_UNAVAILABLE;
                }

                @Override
                public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
                    return bundle;
                }
            };
        }
    }
}

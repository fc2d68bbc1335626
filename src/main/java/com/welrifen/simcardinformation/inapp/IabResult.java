/*
 * Carries each billing outcome to listeners; isSuccess is true for response 0 only, so the
 * helper's own negative codes count as failures.
 */
package com.welrifen.simcardinformation.inapp;

/** The outcome of a billing operation: the service's response code (0 is success) and a message. */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public String toString() {
        // A failed setup prints "IabResult: Billing service unavailable. (response 3)", which is
        // how a log line can be checked for "response 3".
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}

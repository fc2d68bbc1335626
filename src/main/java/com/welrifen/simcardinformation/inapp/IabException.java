/*
 * Carries the IabResult of a failed billing operation, so callers can read its response code and
 * message through getResult. Every constructor ends in the (IabResult, Exception) one, which uses
 * the result's message as the exception message.
 */
package com.welrifen.simcardinformation.inapp;

/**
 * Exception thrown when something goes wrong with in-app billing.
 *
 */
public class IabException extends Exception {


    IabResult mResult;

    public IabException(IabResult result) {
        this(result, null);
    }
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    public IabException(IabResult r, Exception cause){
        super(r.getMessage(), cause);
        mResult = r;
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    public IabResult getResult() {
        return mResult;
    }

}

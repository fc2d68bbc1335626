/*
 * Static helpers for dialogs and store links: the ad-consent question, a short toast and the
 * store's rating page. The consent answer is written to FastSave under two keys, and the activity
 * is then recreated so the next pass through its setup sees the answer.
 */
package com.welrifen.simcardinformation.rang_class;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.welrifen.simcardinformation.R;

public class Eu_Consent_Dailog {

    /** Asks whether ads may be personalised, saves the answer and recreates the activity. */
    public static void DoConsentProcess(final Activity activity, Context context) {
        // The dialog can't be cancelled, so it only closes through one of its two buttons, each of
        // which saves and recreates.
        new AlertDialog.Builder(context)
                .setMessage(R.string.consent_message)
                .setCancelable(false)
                .setPositiveButton(R.string.consent_personalized, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The positive button is the personalised choice, so non-personalised is
                        // stored as false; the negative button stores true, as the home screen
                        // test expects.
                        saveConsent(activity, false);
                    }
                })
                .setNegativeButton(R.string.consent_non_personalized, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        saveConsent(activity, true);
                    }
                })
                .show();
    }

    private static void saveConsent(Activity activity, boolean nonPersonalized) {
        // ADS_CONSENT_SET records that a choice was made, whichever it was.
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", nonPersonalized);
        activity.recreate();
    }

    public static void ShowSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void RateApps(Context context) {
        String id = context.getPackageName();
        try {
            // The market scheme opens the store app; where nothing handles it, the same details
            // page is opened over https instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}

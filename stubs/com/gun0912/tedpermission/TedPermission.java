/*
 * Stand-in for TedPermission 2.x, which no registry here serves: check() asks Android for the
 * permissions not yet granted through a headless fragment; any denied gives the denied dialog.
 */
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public class TedPermission {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        final Context context;
        PermissionListener listener;
        CharSequence deniedTitle, deniedMessage, settingText;
        String[] permissions;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDeniedTitle(CharSequence title) {
            deniedTitle = title;
            return this;
        }

        public Builder setDeniedMessage(CharSequence message) {
            deniedMessage = message;
            return this;
        }

        public Builder setGotoSettingButtonText(CharSequence text) {
            settingText = text;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void check() {
            ArrayList<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            // Needs a FragmentActivity context, unlike TedPermission, which starts its own
            // activity and accepts any Context.
            RequestFragment fragment = new RequestFragment();
            fragment.builder = this;
            fragment.missing = missing;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "TedPermission").commitNow();
        }

        void onResult(ArrayList<String> denied) {
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            // Shown even when no denied message was set; TedPermission skips the dialog then and
            // just reports the denial.
            new AlertDialog.Builder(context)
                    .setTitle(deniedTitle)
                    .setMessage(deniedMessage)
                    .setPositiveButton(settingText, (dialog, which) -> context.startActivity(
                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()))))
                    .setNegativeButton("Close", null)
                    .show();
            listener.onPermissionDenied(denied);
        }
    }

    public static class RequestFragment extends Fragment {
        Builder builder;
        ArrayList<String> missing;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(missing.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            builder.onResult(denied);
        }
    }
}

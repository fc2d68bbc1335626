/*
 * Shows the app name and its installed version name in one formatted text view.
 */
package com.welrifen.simcardinformation;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class RangInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Only reached if the package manager can't find this package; the text then shows an
            // empty version.
            version = "";
        }
        ((TextView) findViewById(R.id.tv_info)).setText(getString(R.string.info_text, getString(R.string.app_name), version));
    }
}

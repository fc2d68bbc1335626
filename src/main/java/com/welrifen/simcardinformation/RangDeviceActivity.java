/*
 * Fills the device screen's text views, one line each for the maker, model, Android release and
 * API level, phone type, connectivity and Wi-Fi state. Every line goes through show, which formats
 * a string resource with a single value.
 */
package com.welrifen.simcardinformation;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class RangDeviceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        show(R.id.tv_manufacturer, R.string.manufacturer, Build.MANUFACTURER);
        show(R.id.tv_model, R.string.model, Build.MODEL);
        show(R.id.tv_version, R.string.android_version, Build.VERSION.RELEASE);
        show(R.id.tv_api_level, R.string.api_level, Build.VERSION.SDK_INT);
        // The phone type constant indexes the phone_types array directly, so the array order must
        // follow the TelephonyManager constants; the screens test expects PHONE_TYPE_CDMA to read
        // "CDMA".
        show(R.id.tv_phone_type, R.string.phone_type, getResources().getStringArray(R.array.phone_types)[tm.getPhoneType()]);
        show(R.id.tv_online, R.string.online, getString(RangHelper.isOnline(this) ? R.string.yes : R.string.no));
        show(R.id.tv_wifi, R.string.wifi, getString(wifi.isWifiEnabled() ? R.string.yes : R.string.no));
    }

    /**
     * Formats the resource with value as its one argument, so a model "Phone 7" becomes "Model:
     * Phone 7" in the screens test.
     */
    private void show(int viewId, int formatId, Object value) {
        ((TextView) findViewById(viewId)).setText(getString(formatId, value));
    }
}

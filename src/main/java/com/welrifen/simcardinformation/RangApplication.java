/*
 * Initializes FastSave with the application context when the process starts, before any activity
 * reads saved settings.
 */
package com.welrifen.simcardinformation;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

public class RangApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
    }
}

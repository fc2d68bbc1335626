/*
 * Base for the app's Robolectric tests: it supplies the running application, FastSave, permission
 * grants, launches, and readers for what a screen shows or starts.
 */
package com.welrifen.simcardinformation;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.TextView;
import com.appizona.yehiahd.fastsave.FastSave;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** What the tests share: the app, its saved settings, permissions, and what a screen shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static FastSave saved() {
        return FastSave.getInstance();
    }

    static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** Launches the activity that the manifest names as launcher, as the host does. */
    static RangMainActivity launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through creation to resumed and visible, so it is laid out
        // when returned; the cast fails if the manifest's launcher stops being RangMainActivity.
        return (RangMainActivity) Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static String opened(Activity activity) {
        // Each call takes the next started intent off the shadow's queue, so repeated calls see
        // successive starts; with none left this throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static int ads(Activity activity) {
        // Counts the ad container's children, which the tests treat as the number of ads shown.
        return ((ViewGroup) activity.findViewById(R.id.linearAds)).getChildCount();
    }

    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs what the click posted to the main looper before the test checks.
        ShadowLooper.idleMainLooper();
    }
}

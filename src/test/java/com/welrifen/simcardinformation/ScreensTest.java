/*
 * Tests the device, contacts and info screens and the public calls of ContactAdapter and
 * IabException. Device values are set through Robolectric shadows, and the SIM phone book is a
 * small content provider registered under the icc authority before the contacts screen starts.
 */
package com.welrifen.simcardinformation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.*;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.welrifen.simcardinformation.adapter.ContactAdapter;
import com.welrifen.simcardinformation.inapp.IabException;
import com.welrifen.simcardinformation.model.Contact;
import com.welrifen.simcardinformation.views.FastScroller;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import java.util.*;

public class ScreensTest extends AppTest {
    /** The SIM phone book that the phone serves at content://icc/adn. */
    public static class SimPhoneBook extends ContentProvider {
        /**
         * Static so each test sets its rows before registering the provider; the provider reads
         * them when queried.
         */
        static String[][] rows = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The column names match what RangContactActivity looks up, plus an _id column.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name", "number"});
            for (int i = 0; i < rows.length; i++) cursor.addRow(new Object[]{i, rows[i][0], rows[i][1]});
            return cursor;
        }

        /**
         * The remaining provider calls do nothing; the contacts screen only queries.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void deviceScreenShowsTheDevice() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Phone 7");
        shadowOf(app().getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        // Wi-Fi is turned off while the network stays connected, so online reads Yes and Wi-Fi
        // reads No.
        app().getSystemService(WifiManager.class).setWifiEnabled(false);
        RangDeviceActivity activity = start(RangDeviceActivity.class);
        assertEquals("Manufacturer: Acme", text(activity.findViewById(R.id.tv_manufacturer)));
        assertEquals("Model: Phone 7", text(activity.findViewById(R.id.tv_model)));
        // PHONE_TYPE_CDMA indexes the phone_types array to "CDMA".
        assertEquals("Phone type: CDMA", text(activity.findViewById(R.id.tv_phone_type)));
        assertEquals("Online: Yes", text(activity.findViewById(R.id.tv_online)));
        assertEquals("Wi-Fi on: No", text(activity.findViewById(R.id.tv_wifi)));
    }

    @Test
    public void contactsScreenListsTheSimPhoneBookAndFastScrolls() {
        SimPhoneBook.rows = new String[][]{{"Anna", "111"}, {"Bob", "222"}, {"Carl", "333"}};
        Robolectric.setupContentProvider(SimPhoneBook.class, "icc");
        RangContactActivity activity = start(RangContactActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // Every row has a view holder because start lays the list out during setup; title and
            // description together give name then number.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(SimPhoneBook.rows[i][0] + SimPhoneBook.rows[i][1], text(row.findViewById(R.id.title)) + text(row.findViewById(R.id.description)));
        }
        FastScroller scroller = activity.findViewById(R.id.fast_scroller);
        TextView bubble = (TextView) scroller.getChildAt(0);
        // A down event at half height gives row (int)(0.5 × 3) = 1, "Bob", so the bubble shows
        // "B".
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, scroller.getHeight() / 2f, 0));
        assertEquals("B", bubble.getText().toString());
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // Up hides the bubble wherever it happens, here at the bottom edge.
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, scroller.getHeight(), 0));
        assertEquals(View.INVISIBLE, bubble.getVisibility());
    }

    @Test
    public void emptySimPhoneBookGivesNoRows() {
        SimPhoneBook.rows = new String[0][];
        Robolectric.setupContentProvider(SimPhoneBook.class, "icc");
        RangContactActivity activity = start(RangContactActivity.class);
        // An empty cursor leaves the read loop at once, so the adapter gets an empty list.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void infoScreenShowsNameAndVersion() {
        // The info text joins the app name and its version name from the manifest.
        assertEquals("SIM Card Information\nVersion 1.0", text(start(RangInfoActivity.class).findViewById(R.id.tv_info)));
    }

    @Test
    public void publicCallsOfAdapterAndBillingException() {
        ContactAdapter adapter = new ContactAdapter(app(), new ArrayList<>());
        // Position 0 of an empty adapter gives "" rather than throwing.
        assertEquals("", adapter.getTextToShowInBubble(0));
        adapter.setNames(List.of(new Contact("", "1"), new Contact("zed", "2")));
        assertEquals(2, adapter.getItemCount());
        // Row 1 gives "z" from "zed" and row 0 gives "" from an empty name, so the concatenation
        // is "z".
        assertEquals("z", adapter.getTextToShowInBubble(1) + adapter.getTextToShowInBubble(0));
        // The exception's result carries the code it was built with.
        assertEquals(7, new IabException(7, "Item already owned").getResult().getResponse());
    }
}

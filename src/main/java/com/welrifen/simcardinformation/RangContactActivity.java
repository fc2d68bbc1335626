/*
 * Reads every record of the SIM phone book into Contact objects, then shows them in a RecyclerView
 * with a FastScroller beside it. The whole list is built on the main thread before the adapter is
 * set, so the screen opens fully loaded.
 */
package com.welrifen.simcardinformation;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrifen.simcardinformation.adapter.ContactAdapter;
import com.welrifen.simcardinformation.model.Contact;
import com.welrifen.simcardinformation.views.FastScroller;

import java.util.ArrayList;
import java.util.List;

public class RangContactActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // The SIM's phone book (ADN records)
        List<Contact> contacts = new ArrayList<>();
        // A null projection, selection and order ask for all columns and all rows in the
        // provider's own order; a null cursor leaves the list empty.
        Cursor cursor = getContentResolver().query(Uri.parse("content://icc/adn"), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A provider without a "name" or "number" column makes this throw.
                contacts.add(new Contact(cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("number"))));
            }
            cursor.close();
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // FastScroller casts this adapter to BubbleTextGetter and the layout manager to
        // LinearLayoutManager, so both must stay of those kinds.
        recyclerView.setAdapter(new ContactAdapter(this, contacts));
        ((FastScroller) findViewById(R.id.fast_scroller)).setRecyclerView(recyclerView);
    }
}

/*
 * Caches a contact row's two text views so binding doesn't search the row again; the contacts test
 * reads the name from title and the number from description.
 */
package com.welrifen.simcardinformation.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrifen.simcardinformation.R;

public class ContactViewHolder extends RecyclerView.ViewHolder {
    public TextView title, description;

    public ContactViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        description = itemView.findViewById(R.id.description);
    }
}

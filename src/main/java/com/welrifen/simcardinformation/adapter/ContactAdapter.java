/*
 * Feeds a list of Contact objects to a RecyclerView, inflating one contact_item row per holder and
 * binding the name to its title and the number to its description. Through BubbleTextGetter it
 * also yields one character per position, taken from the contact's name.
 */
package com.welrifen.simcardinformation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrifen.simcardinformation.R;
import com.welrifen.simcardinformation.model.Contact;
import com.welrifen.simcardinformation.views.BubbleTextGetter;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder>
        implements BubbleTextGetter {
    private List<Contact> list;
    private Context context;

    public ContactAdapter(Context context, List<Contact> names) {
        this.list = names;
        this.context = context;
    }

    /**
     * Replaces the list that later item count, bind and bubble calls read from.
     */
    public void setNames(List<Contact> names) {
        this.list = names;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {

        Contact rowObj = list.get(position);

        holder.title.setText(rowObj.name);
        holder.description.setText(rowObj.number);

    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_item, parent, false);

        return new ContactViewHolder(view);
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // Returns the first character of the name at pos, so "Bob" gives "B". An empty list, a
        // null contact, or a null or empty name all give "". A non-empty list still needs pos to
        // be in range.
        if (list.size() > 0) {
            Contact contact = list.get(pos);
            if (contact != null && contact.name != null && contact.name.length() > 0) {
                return Character.toString(contact.name.charAt(0));
            }
        }
        return "";
    }
}

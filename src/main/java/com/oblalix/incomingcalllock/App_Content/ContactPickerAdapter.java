/*
 * Feeds a ListView of contacts for picking. getView inflates or reuses a contact_list_item row,
 * fills in the name and number, draws the contact's photo or a letter avatar, and syncs the
 * checkbox with the Contact's checked flag. The list passed in is used directly, so ticks land in
 * the caller's Contact objects, and getCount and getItem read it live. Each row's checkbox carries
 * its current position as its tag, which is how the shared change listener finds the Contact to
 * update. The photo is queried from the contacts provider during binding, up to twice per row.
 */
package com.oblalix.incomingcalllock.App_Content;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalix.incomingcalllock.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import avatar.AvatarHelper;

/**
 * Backs a contact list in which each row's checkbox writes its state back into the Contact at that
 * row's position.
 */
class ContactPickerAdapter extends BaseAdapter {

    /**
     * This is the same list object the caller passed, not a copy, and the checkbox listener writes
     * into its elements.
     */
    public List<Contact> contacts = null;
    LayoutInflater inflater;
    Context context;
    /**
     * Holds the same Contact objects that contacts held at construction time. Adding to or
     * removing from contacts later does not change it.
     */
    private ArrayList<Contact> contactsCopy;
    private AvatarHelper.AvatarGenerator avatarGenerator;

    public ContactPickerAdapter(Context context, List<Contact> contacts) {
        super();
        this.context = context;
        this.contacts = contacts;
        inflater = LayoutInflater.from(this.context);
        this.contactsCopy = new ArrayList<>();
        this.contactsCopy.addAll(contacts);
    }

    /**
     * Returns null when there is no cursor, no row or a null blob. contactId must parse as a long,
     * or Long.parseLong throws.
     */
    public Bitmap getContactPhoto(String contactId) {


        // Appends the parsed id to Contacts.CONTENT_URI and then the photo directory segment. For
        // example, id 42 gives the photo directory of contact 42, which holds its thumbnail blob.
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));

        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                // Column 0 is the only projected column, PHOTO.
                byte[] data = cursor.getBlob(0);
                if (data != null) {
                    return BitmapFactory.decodeStream(new ByteArrayInputStream(data));
                }
            }
        } finally {
            // Runs on every path, including the return from inside the try.
            cursor.close();
        }
        return null;
    }


    @Override
    public int getCount() {
        // This reads the live list size, so notifyDataSetChanged is needed after the caller
        // changes contacts.
        return contacts.size();
    }


    @Override
    public Contact getItem(int position) {
        return contacts.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the list order changes.
        return position;
    }


    static class ViewHolder {

        protected TextView nameView;
        protected ImageView photoView;
        protected CheckBox checkBox;
        protected TextView numberView;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;


        // A null convertView means there is no row to recycle, so the holder is built and the
        // listener attached once for this new view.
        if (convertView == null) {

            holder = new ViewHolder();
            // The row is inflated without a parent, so layout params from the row's XML root are
            // not applied.
            convertView = inflater.inflate(R.layout.contact_list_item, null);


            holder.nameView = (TextView) convertView.findViewById(R.id.contactname);
            holder.numberView = (TextView) convertView.findViewById(R.id.contactno);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.contactcheck);
            holder.photoView = (ImageView) convertView.findViewById(R.id.contactimage);


            // getView's reuse branch reads the holder back from this default tag.
            convertView.setTag(holder);
            convertView.setTag(R.id.contactname, holder.nameView);
            convertView.setTag(R.id.contactno, holder.numberView);
            convertView.setTag(R.id.contactcheck, holder.checkBox);


            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    // Rows are recycled, so the listener, which is attached once per inflated
                    // view, reads the current position from the tag rather than capturing it.
                    Integer rowPosition = (Integer) buttonView.getTag();
                    // The listener also fires for the setChecked at the end of getView, which then
                    // writes the model's own value back unchanged.
                    contacts.get(rowPosition).setChecked(buttonView.isChecked());

                }
            });
        } else {
            // A recycled row keeps its listener and view references, and only its tag and contents
            // are changed below.
            holder = (ViewHolder) convertView.getTag();
        }

        // This must come before setChecked below. setChecked fires the listener, which uses this
        // tag to find the contact to update.
        holder.checkBox.setTag(position);
        holder.nameView.setText(contacts.get(position).getName());
        holder.numberView.setText(contacts.get(position).getNumber());

        // A missing photo falls back to a letter avatar built from the first character of the
        // name. An empty name would throw at charAt(0).
        if (getContactPhoto(contacts.get(position).getPhotoId())==null){
            // The generator comes from the shared AvatarHelper instance and is stored in a field,
            // which is replaced on each avatar bind.
            avatarGenerator = AvatarHelper.getInstance().getGenerator();
            holder.photoView.setImageDrawable(avatarGenerator.generate(String.valueOf(contacts.get(position).getName().charAt(0)), Color.parseColor("#005076")));
        }else {
        // Forced to 150x150 px whatever the source aspect ratio.
        Bitmap scaled = Bitmap.createScaledBitmap(getContactPhoto(contacts.get(position).getPhotoId()), 150, 150, true);
        holder.photoView.setImageBitmap(scaled);
        }
        // Restores the state from the model, because a recycled row still shows the previous row's
        // check.
        holder.checkBox.setChecked(contacts.get(position).isChecked());

        return convertView;
    }
}

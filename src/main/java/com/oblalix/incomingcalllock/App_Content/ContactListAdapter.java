package com.oblalix.incomingcalllock.App_Content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalix.incomingcalllock.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import avatar.AvatarHelper;

/**
 * Backed by three parallel lists: index i of names, numbers and photos describes one saved
 * contact. They must stay the same length, and any removal must hit all three at the same index.
 */
public class ContactListAdapter extends BaseAdapter {

    public Activity activity;
    /**
     * Static, so each new adapter replaces the inflater with one from its own activity.
     */
    private static LayoutInflater inflater;
    Animation slideOutAnimation;
    ListView listView;
    /**
     * Replaced on every getView call. updateAvatar writes to whichever row was bound most
     * recently, so it must run right after the holder is filled.
     */
    ContactViewHolder holder;
    private AvatarHelper.AvatarGenerator avatarDrawer;
    SQLiteDatabase database;
    List<String> photos = new ArrayList<String>();
    List<String> numbers = new ArrayList<String>();
    List<String> names = new ArrayList<String>();

    // Constructor for the ContactListAdapter class that takes in an activity, lists of names, numbers, photos,
    // a SQLiteDatabase instance, and a ListView instance.
    @SuppressLint({"WrongConstant", "ResourceType"})
    public ContactListAdapter(Manage_contact a, List<String> n, List<String> nu, List<String> ph, SQLiteDatabase db, ListView lv) {
        this.activity = a;
        // The caller's list objects are stored, not copied, so removals here also shrink the
        // caller's lists.
        this.names = n;
        this.photos = ph;
        this.numbers = nu;
        this.database = db;
        this.listView = lv;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        slideOutAnimation = AnimationUtils.loadAnimation(a, android.R.anim.slide_out_right);
    }

    // Method that loads the contact photo, if available, for the contact at the given position and sets it to the
    // holder's photoView. If the contact photo is not available, it generates an avatar drawable and sets it instead.
    private void updateAvatar(int position) {
        // Each photos entry but the "new" marker is read as a contact id. The name must be
        // non-empty for the letter avatar, or charAt(0) throws StringIndexOutOfBoundsException.
        Bitmap myBitmapNew = loadContactPhoto(this.photos.get(position));
        if (myBitmapNew == null) {
            avatarDrawer = AvatarHelper.getInstance().getGenerator();
            holder.photoView.setImageDrawable(avatarDrawer.generate(String.valueOf(this.names.get(position).charAt(0)), Color.parseColor("#005076")));
        } else {
            // Forced to 150x150 whatever the source aspect ratio.
            Bitmap bPhoto = Bitmap.createScaledBitmap(loadContactPhoto(this.photos.get(position)), 150, 150, true);
            holder.photoView.setImageBitmap(bPhoto);
        }
    }

    // Method that loads the contact photo for a given contact id. It returns a Bitmap object of the contact photo,
    // or null if the photo is not available.
    public Bitmap loadContactPhoto(String contactId) {
        Bitmap photo = null;
        // The "new" marker names no contact, so such an entry gets the letter avatar.
        if (contactId.equalsIgnoreCase("new")) {
            return null;
        }
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
        // The "photo" sub-path plus the "data15" column return the contact's thumbnail blob.
        Uri photoContactUri = Uri.withAppendedPath(contactUri, "photo");
        Cursor cursor = this.activity.getContentResolver().query(photoContactUri, new String[]{"data15"}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    byte[] data = cursor.getBlob(0);
                    if (data != null) {
                        photo = BitmapFactory.decodeStream(new ByteArrayInputStream(data));
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even if reading or decoding throws.
                cursor.close();
            }
        }
        return photo;
    }

    // Method that returns the number of names in the adapter.
    @Override
    public int getCount() {
        return names.size();
    }

    // Method that returns the name at the specified position in the adapter.
    @Override
    public String getItem(int position) {
        return this.names.get(position);
    }

    // Method that returns the item ID for the specified position in the adapter.
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds name, number and avatar for one row and attaches a delete listener fixed to this
     * position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int pos = position;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.people_list, null);
        }
        holder = new ContactViewHolder();
        convertView.setId(position);
        holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
        holder.numberText = (TextView) convertView.findViewById(R.id.txt_number);
        holder.photoView = (ImageView) convertView.findViewById(R.id.img_dp);
        holder.deleteButton = (ImageView) convertView.findViewById(R.id.img_delete);
        Log.i("name", "" + this.names.get(pos));
        Log.i("number", "" + this.numbers.get(pos));
        Log.i("image", "" + this.photos.get(pos));
        holder.nameText.setText("" + this.names.get(pos));
        holder.numberText.setText("" + this.numbers.get(pos));
        updateAvatar(pos);
        holder.deleteButton.setOnClickListener(new ContactDeleteListener(this, position));
        return convertView;
    }

    // Inner class that implements the OnClickListener interface to handle
    // clicks on the delete button for each contact. It takes in the adapter instance and
    // the position of the contact in the list, and executes the delete operation and animation
    // when the button is clicked.
    private class ContactDeleteListener implements View.OnClickListener {
        final ContactListAdapter adapter;
        final int position;

        ContactDeleteListener(ContactListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Entries whose photo value is "new" ignore the delete button. Nothing is deleted and
            // nothing animates.
            if (!this.adapter.photos.get(this.position).equalsIgnoreCase("new")) {
                // Matches on number, so every tbl_contact row with this number is removed,
                // duplicates included.
                this.adapter.database.execSQL("delete from tbl_contact where c_number=?", new Object[]{this.adapter.numbers.get(this.position)});

                // The same duration feeds postDelayed below, so the list entries are removed just
                // as the 500 ms slide ends.
                slideOutAnimation.setDuration(500);

                // Child views are indexed from the first visible row
                listView.getChildAt(position - listView.getFirstVisiblePosition()).startAnimation(slideOutAnimation);

                // The no-argument Handler posts to the current thread's looper, the UI thread for
                // a click.
                new Handler().postDelayed(new ContactRemoveTask(this), slideOutAnimation.getDuration());
            }
        }

        // Private inner class that implements the Runnable interface to remove the contact
        // from the adapter's data lists and notify the activity that the list has been updated.
        private class ContactRemoveTask implements Runnable {
            final ContactDeleteListener listener;

            ContactRemoveTask(ContactDeleteListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                // remove(int) removes by index. The three calls keep the parallel lists aligned.
                this.listener.adapter.names.remove(this.listener.position);
                this.listener.adapter.numbers.remove(this.listener.position);
                this.listener.adapter.photos.remove(this.listener.position);
                // No notifyDataSetChanged is called here. The broadcast with action "refresh" is
                // the only signal sent after the lists shrink.
                this.listener.adapter.activity.sendBroadcast(new Intent("refresh"));
            }
        }
    }

    // The ContactViewHolder static inner class is used to hold the views of each contact item in the list.
    static class ContactViewHolder {
        TextView nameText;
        TextView numberText;
        ImageView photoView;
        ImageView deleteButton;

        ContactViewHolder() {
        }
    }
}

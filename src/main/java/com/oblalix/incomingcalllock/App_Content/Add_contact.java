/*
 * Lets the user tick phone contacts. onCreate wires the back and done buttons and fills the shared
 * ContactStore.contacts list from the phone-number table, sorted by display name. It then hands
 * that same list to a ContactPickerAdapter, whose checkboxes write their state into it. Because
 * the ticks live in ContactStore rather than in this activity, they survive this activity
 * finishing and can be read after it ends.
 */
package com.oblalix.incomingcalllock.App_Content;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.oblalix.incomingcalllock.R;

/**
 * Contact picker opened by New_Setting for result. The checked entries of ContactStore.contacts
 * are read back by New_Setting when the result is RESULT_OK.
 */
public class Add_contact extends Activity
{
    ListView listView;
    ContactPickerAdapter adapter;
    
    private void loadContacts()
    {
        // Clearing first means reopening the picker starts from a fresh, unticked list instead of
        // appending a second copy of every number.
        ContactStore.contacts.clear();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // One Contact is made per phone-number row, so a contact with two numbers appears twice
        // and both entries share one contact id.
        while (cursor.moveToNext())
        {
            Contact contact = new Contact();
            contact.setName(cursor.getString(0));
            contact.setNumber(cursor.getString(1));
            // The numeric contact id, which the adapter reads the photo by
            contact.setPhotoId(String.valueOf(cursor.getLong(2)));
            contact.setChecked(false);
            ContactStore.contacts.add(contact);
        }
        cursor.close();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        
        // Back leaves without RESULT_OK, so nothing is saved
        ImageView i_back = findViewById(R.id.ic_back);
        i_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        
        Button btn_done = findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setResult(RESULT_OK);
                finish();
            }
        });
        
        listView = findViewById(R.id.list_contacts);
        // This must run before the adapter is built, because the adapter copies the list's current
        // entries into its contactsCopy when it is constructed.
        loadContacts();
        adapter = new ContactPickerAdapter(this, ContactStore.contacts);
        listView.setAdapter(adapter);
        
        // New_Setting hides its progress bar when this arrives
        sendBroadcast(new Intent("stop_progress"));
    }
}

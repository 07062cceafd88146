package com.oblalix.incomingcalllock.App_Content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.oblalix.incomingcalllock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the contacts stored in tbl_contact of db_call and reloads them whenever a "refresh"
 * broadcast arrives.
 */
public class Manage_contact extends Activity
{
    SQLiteDatabase database;
    Cursor cursor;
    List<String> names, numbers, images;
    ListView listView;
    ContactListAdapter adapter;
    ProgressBar progressBar;
    
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Reloading the list when a "refresh" broadcast arrives
            new ContactLoader(1).execute();
        }
    };
    
    private void setup()
    {
        listView = findViewById(R.id.list_manage);
        progressBar = findViewById(R.id.progressBar1);
        
        // Receiver that reloads the listview whenever a "refresh" broadcast is sent
        this.registerReceiver(refreshReceiver, new IntentFilter("refresh"));
    
        // Adding the stored contact list to listview
        new ContactLoader(0).execute();
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_contact);
        
        // Finishing the activity (Manage contact) when the back icon is clicked
        ImageView i_back = findViewById(R.id.ic_back);
        i_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        
        setup();
    }
    
    @Override
    protected void onDestroy()
    {
        // Pairs with the single registerReceiver call made from onCreate via setup.
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }
    
    public class ContactLoader extends AsyncTask<Void, Integer, Void>
    {
        public ContactLoader(int i)
        {
        
        }
        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute()
        {
            // Runs on the UI thread before the query starts, so the bar shows while rows load.
            progressBar.setVisibility(View.VISIBLE);
        }
        
        @SuppressLint("WrongConstant")
        @Override
        public Void doInBackground(Void... voids)
        {
            // One handle serves every reload of this screen; its adapters delete through it.
            if (database == null)
            {
                database = openOrCreateDatabase("db_call", Context.MODE_APPEND, null);
            }
            cursor = database.rawQuery("select * from tbl_contact;", null);
            
            // getting the total contact added (rows)
            int numRows = cursor.getCount();
            
            // Declaring lists to hold the respective value from each columns
            names = new ArrayList<>();
            // The lists are recreated on every load, so a reload replaces the rows instead of
            // appending to them.
            numbers = new ArrayList<>();
            images = new ArrayList<>();
            
            // With zero rows the three lists stay empty and an empty adapter is still set, so a
            // reload after the last contact is removed clears the list.
            if (numRows != 0)
            {
                // Names are stored with single quotes doubled and are unescaped here, so
                // "O''Brien" shows as "O'Brien"; numbers and images are kept as stored.
                while (cursor.moveToNext())
                {
                    // Getting name, number and image from database and adding them respectively in their list
                    names.add(cursor.getString(cursor.getColumnIndex("c_name")).replace("''", "'"));
                    numbers.add(cursor.getString(cursor.getColumnIndex("c_number")));
                    images.add(cursor.getString(cursor.getColumnIndex("c_image")));
                
                    Log.i("name",cursor.getString(cursor.getColumnIndex("c_name")));
                }
            }
            cursor.close();
            // The runnable takes this load's lists, which a later load does not refill.
            final List<String> loadedNames = names, loadedNumbers = numbers, loadedImages = images;
    
            // doInBackground runs off the main thread, so the adapter is built and attached in a
            // Runnable posted to the UI thread, where views may be touched.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("",loadedNames+"");
                
                    // Setting up listview
                    adapter = new ContactListAdapter(Manage_contact.this, loadedNames, loadedNumbers, loadedImages, database, listView);
                    listView.setAdapter(adapter);
                }
            });
    
     
            return null;
        }
        
        
        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Void result)
        {
            progressBar.setVisibility(View.GONE);
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.manage_contact, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home)
        {
            finish();
        }
        
        return super.onOptionsItemSelected(item);
    }
}

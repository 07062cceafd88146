/*
 * Shows the list of blocked numbers. onCreate registers a receiver for the "refresh" action and
 * starts a BlockLoader, and each broadcast starts another one. BlockLoader shows the progress bar
 * and reads all rows of tbl_block on a worker thread into three parallel lists. It then posts a
 * runnable that installs a new BlockListAdapter over those lists, the shared database handle and
 * the list view. Index i of names, numbers and images always describes the same row.
 */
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
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.oblalix.incomingcalllock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the blocked numbers stored in tbl_block of db_call and reloads them whenever a "refresh"
 * broadcast arrives.
 */
public class Manage_block_Activity extends Activity
{
    SQLiteDatabase database;
    Cursor cursor;
    List<String> names, numbers, images;
    ListView listView;
    BlockListAdapter adapter;
    ProgressBar progressBar;
    
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Reloading the list when a "refresh" broadcast arrives
            new BlockLoader().execute();
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_block);
        
        ImageView i_back = findViewById(R.id.ic_back);
        i_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        
        listView = findViewById(R.id.list_manage);
        progressBar = findViewById(R.id.progressBar1);
        
        // It is registered before the first load, and onDestroy unregisters it, so the receiver
        // does not outlive the activity.
        this.registerReceiver(refreshReceiver, new IntentFilter("refresh"));
        
        new BlockLoader().execute();
    }
    
    @Override
    protected void onDestroy()
    {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }
    
    public class BlockLoader extends AsyncTask<Void, Integer, Void>
    {
        @Override
        public void onPreExecute()
        {
            // The bar is shown on every load, refreshes included, and hidden again in
            // onPostExecute.
            progressBar.setVisibility(View.VISIBLE);
        }
        
        @SuppressLint("WrongConstant")
        @Override
        public Void doInBackground(Void... voids)
        {
            // One handle serves every reload of this screen; its adapters delete through it.
            if (database == null)
            {
                // Passing MODE_APPEND as the open mode is what the WrongConstant suppression on
                // this method covers.
                database = openOrCreateDatabase("db_call", Context.MODE_APPEND, null);
            }
            cursor = database.rawQuery("select * from tbl_block;", null);
            
            // New lists on every load, so a reload replaces the rows
            names = new ArrayList<>();
            numbers = new ArrayList<>();
            images = new ArrayList<>();
            
            while (cursor.moveToNext())
            {
                // Doubled single quotes in stored names are collapsed back, e.g. Bob''s becomes
                // Bob's. A null b_name would throw at replace.
                names.add(cursor.getString(cursor.getColumnIndex("b_name")).replace("''", "'"));
                numbers.add(cursor.getString(cursor.getColumnIndex("b_number")));
                images.add(cursor.getString(cursor.getColumnIndex("b_image")));
            }
            cursor.close();
            // The runnable takes this load's lists, which a later load does not refill.
            final List<String> loadedNames = names, loadedNumbers = numbers, loadedImages = images;
            
            // The adapter is created and attached on the main thread, because views may only be
            // touched there.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    adapter = new BlockListAdapter(Manage_block_Activity.this, loadedNames, loadedNumbers, loadedImages, database, listView);
                    listView.setAdapter(adapter);
                }
            });
            return null;
        }
        
        @Override
        public void onPostExecute(Void result)
        {
            // This runs on the main thread after the worker returns.
            progressBar.setVisibility(View.GONE);
        }
    }
}

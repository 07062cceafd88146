/*
 * Lets the user set a new password by repeating the security question and answer stored in
 * tbl_pasword. The inputs are checked on the UI thread: no field may be empty, a real question
 * must be chosen and the two password fields must be equal. PasswordResetTask then does the
 * database work in the background. It reports results with toasts posted through runOnUiThread and
 * finishes the activity when a stored row matches.
 */
package com.oblalix.incomingcalllock.App_Content;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.oblalix.incomingcalllock.R;

import java.util.ArrayList;
import java.util.List;

public class ForgotActivity extends AppCompatActivity {

    /**
     * Spinner items; index 0 is a placeholder that the submit check rejects.
     */
    List<String> questions = new ArrayList<String>();
    EditText edit_passwd, edit_cpasswd, edit_ans1;
    Spinner spn_que1;
    String selectedQuestion;
    Button btn_submit;
    ProgressDialog progressDialog;
    String dialogTitle;
    Cursor cursor;
    SQLiteDatabase database;

    /**
     * Fills the question list and attaches it to the spinner. The placeholder text must stay
     * identical to the string the submit handler compares against. The stored "question" column is
     * compared with the exact spinner text, so rewording a question stops old answers from
     * matching.
     */
    @SuppressLint("ResourceType")
    private void setupQuestionSpinner() {
        questions.clear();
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, this.questions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_que1.setAdapter(adapter);
        questions.add("Select security question");
        questions.add("Whats your favourite food?");
        questions.add("Whats your nick name?");
        questions.add("Whats your childhood teacher name?");
        questions.add("Whats your dream job?");
        questions.add("Whats your favourite game?");

        ArrayAdapter adapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, this.questions);

        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spn_que1.setAdapter(adapter2);
    }

    private void initViews() {
        edit_ans1 = (EditText) findViewById(R.id.edit_f_ans1);
        edit_cpasswd = (EditText) findViewById(R.id.edit_f_cpasswd);
        edit_passwd = (EditText) findViewById(R.id.edit_f_passwd);
        spn_que1 = (Spinner) findViewById(R.id.spn_f_que1);
        btn_submit = (Button) findViewById(R.id.btn_f_submit);
        setupQuestionSpinner();
        spn_que1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                selectedQuestion = arg0.getItemAtPosition(arg2).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // The submit check reads selectedQuestion, so the spinner listener above must
                // already have set it.
                if (selectedQuestion.equalsIgnoreCase("Select security question") || edit_cpasswd.getText().toString().length() == 0 || edit_passwd.getText().toString().length() == 0 || edit_ans1.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Fields can not be empty", Toast.LENGTH_SHORT).show();
                } else {
                    // The two passwords are compared exactly, including case.
                    if (edit_passwd.getText().toString().equals(edit_cpasswd.getText().toString())) {
                        new PasswordResetTask().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Password not match with confirm password", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        ImageView ic_back =(ImageView)findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView app_title=(TextView)findViewById(R.id.ttff);
        app_title.setText("Forgot Password");

        initViews();

    }

    /**
     * Scans every row of tbl_pasword and compares each against the chosen question and the typed
     * answer. The progress dialog is shown before the scan and dismissed after it.
     */
    public class PasswordResetTask extends AsyncTask<Void, Void, Void> {

        @Override
        @SuppressLint({"WrongThread", "WrongConstant"})
        public Void doInBackground(Void... params) {
            database = openOrCreateDatabase("db_call", MODE_APPEND, null);
            cursor = database.rawQuery("select * from tbl_pasword;", null);
            int counter = cursor.getCount();
            if (counter != 0) {
                while (cursor.moveToNext()) {
                    // Single quotes in the typed answer are doubled before comparing, so "it's" is
                    // compared as "it''s"; the stored answers are expected in that same doubled
                    // form.
                    String ans = edit_ans1.getText().toString().replace("'", "''");
                    // The answer and the question must both match exactly, case included. Every
                    // row that does not match shows its own mismatch toast.
                    if (cursor.getString(cursor.getColumnIndex("answer")).equals(ans) && cursor.getString(cursor.getColumnIndex("question")).equals(selectedQuestion)) {
                        // The update picks rows by answer only, so every row holding that answer
                        // gets the new password.
                        database.execSQL("update tbl_pasword set  password=? where answer=?", new Object[]{edit_passwd.getText().toString(), ans});
                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Password Changed", Toast.LENGTH_SHORT).show();

                            }
                        });
                        // finish only asks the activity to close; the loop keeps scanning any
                        // remaining rows.
                        finish();
                    } else {
                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Security question or answer are not match", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                }
            }
            cursor.close();
            database.close();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            // Shows an indeterminate progress dialog before doInBackground runs; onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog.show(ForgotActivity.this, dialogTitle, "Please wait while sending data", true);
            super.onPreExecute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.forgot, menu);
        return true;
    }

    /**
     * The home button finishes the activity, then the event still goes on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

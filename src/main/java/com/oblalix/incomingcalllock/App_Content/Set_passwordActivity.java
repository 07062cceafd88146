/*
 * Collects a password, its confirmation, a security question and an answer. The spinner's listener
 * keeps selectedQuestion in step with the choice. The submit handler rejects the placeholder
 * question or any empty field, then requires the two passwords to match before savePassword writes
 * them. The launching intent's "title" extra labels the screen, and when it equals "Change
 * Password" it also shows the link to ForgotActivity.
 */
package com.oblalix.incomingcalllock.App_Content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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

/**
 * Stores the single row of tbl_pasword (password, security question and answer), replacing any
 * earlier one, then returns to New_Setting.
 */
public class Set_passwordActivity extends AppCompatActivity {

    List<String> questions = new ArrayList<String>();
    EditText edit_passwd, edit_cpasswd, edit_ans1;
    Spinner spn_que1;
    String selectedQuestion;
    Button btn_submit;
    TextView txt_forgot;
    SQLiteDatabase database;

    private void setupQuestionSpinner() {
        // Cleared first so that calling this again does not duplicate the entries.
        questions.clear();
        // Index 0 is a placeholder, not a real question. The submit check rejects it by its exact
        // text, so the two strings must stay identical.
        questions.add("Select security question");
        questions.add("Whats your favourite food?");
        questions.add("Whats your nick name?");
        questions.add("Whats your childhood teacher name?");
        questions.add("Whats your dream job?");
        questions.add("Whats your favourite game?");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.questions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_que1.setAdapter(adapter);
        // Until the spinner reports a selection, the first entry counts as selected
        selectedQuestion = questions.get(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        ImageView ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String title = getIntent().getStringExtra("title");
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(title);

        edit_passwd = (EditText) findViewById(R.id.edit_passwd);
        edit_cpasswd = (EditText) findViewById(R.id.edit_cpasswd);
        edit_ans1 = (EditText) findViewById(R.id.edit_ans1);
        spn_que1 = (Spinner) findViewById(R.id.spn_que1);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        txt_forgot = (TextView) findViewById(R.id.txt_forgot);

        setupQuestionSpinner();
        spn_que1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // This stores the item's text rather than its index, so the saved question is the
                // visible wording.
                selectedQuestion = arg0.getItemAtPosition(arg2).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Forgot password is offered only when a password already exists
        if ("Change Password".equals(title)) {
            txt_forgot.setVisibility(View.VISIBLE);
            txt_forgot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Set_passwordActivity.this, ForgotActivity.class));
                }
            });
        } else {
            txt_forgot.setVisibility(View.GONE);
        }

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, empties first and then the match, so an empty pair
                // never reaches the match test. For example, password "abc" with confirm "abd"
                // passes the first check and fails the second.
                if (selectedQuestion.equalsIgnoreCase("Select security question") || edit_cpasswd.getText().toString().length() == 0 || edit_passwd.getText().toString().length() == 0 || edit_ans1.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Fields can not be empty", Toast.LENGTH_SHORT).show();
                } else if (edit_passwd.getText().toString().equals(edit_cpasswd.getText().toString())) {
                    savePassword();
                } else {
                    Toast.makeText(getApplicationContext(), "Password not match with confirm password", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void savePassword() {
        // The answer is stored with single quotes doubled, as ForgotActivity compares it
        String ans = edit_ans1.getText().toString().replace("'", "''");
        database = openOrCreateDatabase("db_call", MODE_APPEND, null);
        // Deleting before inserting keeps the table at exactly one row, whatever was stored
        // before.
        database.execSQL("delete from tbl_pasword");
        // Bound arguments store the password and question exactly as typed, and only the answer
        // was quote-doubled above.
        database.execSQL("insert into tbl_pasword values(?,?,?)", new Object[]{edit_passwd.getText().toString(), selectedQuestion, ans});
        database.close();

        // CLEAR_TOP finishes the activities above an existing New_Setting in the task, so the user
        // returns to it rather than stacking a new copy on top.
        startActivity(new Intent(this, New_Setting.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}

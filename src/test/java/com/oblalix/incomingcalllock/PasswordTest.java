/*
 * Robolectric tests walk the password screens reached from New_Setting. They type into the fields,
 * press submit, and check the latest toast and the tbl_pasword rows read through
 * SettingsTest.column. The first test starts from an empty database. The second uses
 * SettingsTest.settings to store a password first, then reaches the forgot screen through the
 * change screen. Each next screen comes from the one before through AppStartTest.follow, so the
 * clicks must happen in the order shown.
 */
package com.oblalix.incomingcalllock;

import static com.oblalix.incomingcalllock.SettingsTest.column;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblalix.incomingcalllock.App_Content.New_Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Setting the password on a fresh install, and resetting it by the security question. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void runTasksAtOnce() {
        // AsyncTask background work runs inline on the calling thread, so database writes are done
        // when a click returns. Results posted back to the main looper still need idle(), hence
        // the idle calls after submit.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Types pw into both password and confirm so they always match, and picks question item 2,
     * which the first test shows is stored as "Whats your nick name?".
     */
    private static void fill(Activity a, int password, int confirm, int question, int answer, String pw, String ans) {
        ((TextView) a.findViewById(password)).setText(pw);
        ((TextView) a.findViewById(confirm)).setText(pw);
        ((Spinner) a.findViewById(question)).setSelection(2);
        ((TextView) a.findViewById(answer)).setText(ans);
        // Runs the work the field changes queued on the main looper before the caller presses
        // submit.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setPasswordRefusesAnEmptyFieldThenStoresTheRowAndOpensSettings() throws Exception {
        Activity setPassword = AppStartTest.follow(Robolectric.buildActivity(New_Setting.class).setup().get());
        // The answer is left empty, so submit is refused and no row is written.
        fill(setPassword, R.id.edit_passwd, R.id.edit_cpasswd, R.id.spn_que1, R.id.edit_ans1, "1234", "");
        setPassword.findViewById(R.id.btn_submit).performClick();
        assertEquals("Fields can not be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), column("select * from tbl_pasword"));
        ((TextView) setPassword.findViewById(R.id.edit_ans1)).setText("bob");
        setPassword.findViewById(R.id.btn_submit).performClick();
        assertEquals(List.of("1234|Whats your nick name?|bob"), column("select password||'|'||question||'|'||answer from tbl_pasword"));
        // With a password now stored, the screen goes on to settings, whose password card offers a
        // change.
        Activity settings = AppStartTest.follow(setPassword);
        assertEquals("Change Password", ((TextView) settings.findViewById(R.id.txt_pswd)).getText().toString());
    }

    @Test
    public void forgotPasswordChangesItOnlyForTheRightQuestionAndAnswer() throws Exception {
        // The answer as Set_passwordActivity stores it, quotes doubled.
        New_Setting settings = SettingsTest.settings("update tbl_pasword set answer='O''''Neil'");
        settings.findViewById(R.id.card_view_pswd).performClick();
        Activity change = AppStartTest.follow(settings);
        change.findViewById(R.id.txt_forgot).performClick();
        Activity forgot = AppStartTest.follow(change);
        fill(forgot, R.id.edit_f_passwd, R.id.edit_f_cpasswd, R.id.spn_f_que1, R.id.edit_f_ans1, "9999", "tom");
        forgot.findViewById(R.id.btn_f_submit).performClick();
        // Lets the submit's posted result and toast run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Security question or answer are not match", ShadowToast.getTextOfLatestToast());
        // Still the "1234" that settings() stored.
        assertEquals(List.of("1234"), column("select password from tbl_pasword"));
        ((TextView) forgot.findViewById(R.id.edit_f_ans1)).setText("O'Neil");
        forgot.findViewById(R.id.btn_f_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("9999"), column("select password from tbl_pasword"));
    }
}

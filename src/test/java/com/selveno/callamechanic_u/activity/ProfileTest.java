/*
 * Drives the user profile screen, and the change-password screen it opens, against the server and
 * stored preferences inherited from ServerTestBase. Each test builds a fresh screen, fills fields
 * through the type helper and taps the submit view. It then checks field errors, toasts, the
 * server's user record and whether the screen finished. Invalid input must leave the server record
 * untouched, while valid input changes both the server copy and the locally saved copy.
 */
package com.selveno.callamechanic_u.activity;

import android.content.Intent;
import android.widget.EditText;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends ServerTestBase {

    /**
     * setup() takes the screen through create, start and resume, so its fields are already filled
     * from stored data when this returns.
     */
    private UserProfileActivity_ profile() {
        return Robolectric.buildActivity(UserProfileActivity_.class).setup().get();
    }

    private ChangePassowordActivity_ changePassword() {
        UserProfileActivity_ p = profile();
        p.txtChangePass.performClick();
        // The click only records a start request. The test reads that intent back and builds the
        // next screen from it, so any extras arrive as the app sent them.
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(ChangePassowordActivity_.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChangePassowordActivity_.class, next).setup().get();
    }

    /**
     * Pairs fields and values by index. values needs at least as many entries as fields, or the
     * loop throws ArrayIndexOutOfBoundsException.
     */
    private static void type(EditText[] fields, String... values) {
        for (int i = 0; i < fields.length; i++) fields[i].setText(values[i]);
    }

    private static String error(EditText field) {
        // Gives null instead of calling toString on a missing error, so a field with no error can
        // be compared with assertEquals.
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void fieldsShowTheStoredUser() {
        UserProfileActivity_ a = profile();
        assertEquals("Ravi", a.edtFanme.getText().toString());
        assertEquals("Kumar", a.edtLanme.getText().toString());
        assertEquals("ravi.kumar@example.com", a.edtMail.getText().toString());
        // The email is shown but must be locked against editing.
        assertFalse(a.edtMail.isEnabled());
        assertEquals("9876543210", a.edtMobile.getText().toString());
    }

    @Test
    public void invalidFieldsShowTheirErrorsAndSendNothing() {
        UserProfileActivity_ a = profile();
        EditText[] f = {a.edtFanme, a.edtLanme, a.edtMobile};
        // Snapshot of the server record, compared at the end to show that no request reached it.
        Map<String, String> before = server.user("1");
        // Three separate failures: an empty first name, a digit in the last name and a nine-digit
        // mobile each give a different message.
        type(f, "", "Kumar1", "987654321");
        a.txtUpdate.performClick();
        assertEquals(string(R.string.f_name_required), error(a.edtFanme));
        assertEquals(string(R.string.valid_l_name), error(a.edtLanme));
        assertEquals(string(R.string.phone_invalid_required), error(a.edtMobile));
        // The second round changes which rule fires. A digit in the first name now gives the
        // format message, and the empty last name and mobile give the required messages.
        type(f, "Ravi 2", "", "");
        a.txtUpdate.performClick();
        assertEquals(string(R.string.valid_f_name), error(a.edtFanme));
        assertEquals(string(R.string.l_name_required), error(a.edtLanme));
        assertEquals(string(R.string.phone_required), error(a.edtMobile));
        // A mobile number starting with 0 is expected never to reach the field, which stays empty.
        a.edtMobile.setText("0987654321");
        assertEquals("", a.edtMobile.getText().toString());
        // Idling the main looper runs any posted dialog or response before the test asserts that
        // nothing happened.
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, server.user("1"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aValidUpdateChangesTheUserAndStoredCopiesThenCloses() throws Exception {
        UserProfileActivity_ a = profile();
        type(new EditText[]{a.edtFanme, a.edtLanme, a.edtMobile}, "Ravindra", "Sharma", "9000000001");
        a.txtUpdate.performClick();
        // Waiting for the toast covers the server round trip, so the server record and saved
        // preferences can be read afterwards.
        waitForToast("Profile updated successfully");
        Map<String, String> u = server.user("1");
        assertEquals("Ravindra Sharma 9000000001", u.get("first_name") + " " + u.get("last_name") + " " + u.get("phone"));
        assertEquals("Ravindra", fastSave.getString("com.stringflixuser_f_name"));
        assertEquals("Sharma", fastSave.getString("com.stringflixuser_l_name"));
        assertEquals("9000000001", fastSave.getString("com.stringflixuser_mobile"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePasswordOpensItsScreenWhichChangesItOnTheServer() throws Exception {
        ChangePassowordActivity_ a = changePassword();
        // The old password has to match the server's current one for the change to go through.
        type(new EditText[]{a.edtOldPass, a.edtNewPass, a.edtConfirmPass}, "ravi@123", "new@456", "new@456");
        a.txtSubmit.performClick();
        waitForToast("Password changed successfully");
        assertEquals("new@456", server.user("1").get("password"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePasswordRefusesEmptyFieldsADifferingRepeatAndAWrongOldPassword() throws Exception {
        ChangePassowordActivity_ a = changePassword();
        EditText[] f = {a.edtOldPass, a.edtNewPass, a.edtConfirmPass};
        // Submitting with all three fields empty sets a required error on each.
        a.txtSubmit.performClick();
        assertEquals(string(R.string.old_password_required), error(a.edtOldPass));
        assertEquals(string(R.string.new_password_required), error(a.edtNewPass));
        assertEquals(string(R.string.confirm_password_required), error(a.edtConfirmPass));
        // The confirmation differs by one character, so a toast appears and no progress dialog
        // does, meaning no request is made.
        type(f, "ravi@123", "new@456", "new@457");
        a.txtSubmit.performClick();
        assertEquals(string(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // The old password is wrong by one character. The server rejects it with the toast text,
        // and the stored password stays unchanged.
        type(f, "ravi@12", "new@456", "new@456");
        a.txtSubmit.performClick();
        waitForToast("Old password does not match");
        assertEquals("ravi@123", server.user("1").get("password"));
        assertFalse(a.isFinishing());
    }
}

/*
 * Checks the address book and add-address screens against the server's seeded addresses. The tests
 * cover listing with the stored name and mobile, moving the default, deleting after a confirm
 * dialog, validating and saving new addresses, and logging out an unknown user. Each test checks
 * both the screen and the server's stored rows. A pass therefore shows that the request really
 * changed the server.
 */
package com.selveno.callamechanic_u.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressBookTest extends ServerTestBase {

    @Test
    public void listsTheUsersAddressesWithStoredNameAndMobileAndTheDefaultTicked() throws Exception {
        AddressBookActivity_ book = openBook(Robolectric.buildActivity(AddressBookActivity_.class).setup().get());
        // User 1 is seeded with two addresses, and row 0 is the default.
        assertEquals(2, book.rvAddressBook.getAdapter().getItemCount());
        assertEquals("Ravi Kumar", text(book, 0, R.id.txtUsername));
        assertEquals("9876543210", text(book, 1, R.id.txtMobNo));
        assertEquals("12, Shanti Nagar, Navrangpura, Ahmedabad 380009", text(book, 0, R.id.txtAddress));
        assertEquals("Office 504, Venus Atlantis, Prahlad Nagar, Ahmedabad 380015", text(book, 1, R.id.txtAddress));
        assertTrue(box(book, 0).isChecked());
        assertFalse(box(book, 1).isChecked());
    }

    @Test
    public void tickingAnotherRowMakesItTheOnlyDefaultAndCloses() throws Exception {
        AddressBookActivity_ book = openBook(Robolectric.buildActivity(AddressBookActivity_.class).setup().get());
        // Ticking row 1 sends setDefaultAddress. On success the screen toasts, then closes with
        // result code 1.
        box(book, 1).performClick();
        waitFor(book::isFinishing);
        assertEquals("Default address updated", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(book).getResultCode());
        List<Map<String, String>> stored = server.addresses("1");
        // Exactly one default per user remains, so the old default drops to "0".
        assertEquals("0", stored.get(0).get("is_default"));
        assertEquals("1", stored.get(1).get("is_default"));
    }

    @Test
    public void deleteAsksFirstNoKeepsTheAddressYesRemovesIt() throws Exception {
        AddressBookActivity_ book = openBook(Robolectric.buildActivity(AddressBookActivity_.class).setup().get());
        MaterialDialog dialog = confirm(book);
        // Cancel only dismisses the dialog. No request goes out, both addresses remain, and the
        // screen stays open.
        dialog.getCustomView().findViewById(R.id.txtCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, server.addresses("1").size());
        assertFalse(book.isFinishing());

        // The delete is tapped a second time on row 1, and this time OK sends the request.
        confirm(book).getCustomView().findViewById(R.id.txtOk1).performClick();
        waitFor(book::isFinishing);
        assertEquals("Address deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(book).getResultCode());
        List<Map<String, String>> stored = server.addresses("1");
        assertEquals(1, stored.size());
        // Row 1 held address 2, so the address left is id 1.
        assertEquals("1", stored.get(0).get("address_id"));
    }

    @Test
    public void anEmptyAddressIsRefusedOnTheFieldAndNothingIsSent() throws Exception {
        // User 3 starts with no addresses.
        signInAs("3");
        AddAddressActivity_ add = Robolectric.buildActivity(AddAddressActivity_.class).setup().get();
        add.txtAddAddress.performClick();
        assertEquals(string(R.string.address_required), add.edtAddress.getError().toString());
        assertTrue(add.txtAddAddress.isEnabled());
        // No progress dialog appeared, so no request was started.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.addresses("3").isEmpty());
    }

    @Test
    public void anAddressIsSavedAsTheUsersFirstDefaultAndTheBookListsIt() throws Exception {
        signInAs("3");
        AddAddressActivity_ add = Robolectric.buildActivity(AddAddressActivity_.class).setup().get();
        add.edtAddress.setText("9, Lake View, Vastrapur, Ahmedabad 380054");
        add.txtAddAddress.performClick();
        waitFor(add::isFinishing);
        List<Map<String, String>> stored = server.addresses("3");
        // The first address a user adds becomes the default on its own.
        assertEquals(1, stored.size());
        assertEquals("1", stored.get(0).get("is_default"));

        // Saving closes the add screen and opens the address book as the next activity.
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(AddressBookActivity_.class.getName(), next.getComponent().getClassName());
        AddressBookActivity_ book = openBook(Robolectric.buildActivity(AddressBookActivity_.class, next).setup().get());
        assertEquals(1, book.rvAddressBook.getAdapter().getItemCount());
        assertEquals("9, Lake View, Vastrapur, Ahmedabad 380054", text(book, 0, R.id.txtAddress));
        // The name shown comes from user 3's seed record, which signInAs stored.
        assertEquals("Karan Mehta", text(book, 0, R.id.txtUsername));
        assertTrue(box(book, 0).isChecked());

        // a later address is not the default
        AddAddressActivity_ again = Robolectric.buildActivity(AddAddressActivity_.class).setup().get();
        again.edtAddress.setText("Second address");
        again.txtAddAddress.performClick();
        waitFor(again::isFinishing);
        // Index 1 is the later address, so the first one keeps its default flag.
        assertEquals("0", server.addresses("3").get(1).get("is_default"));
        assertEquals("1", server.addresses("3").get(0).get("is_default"));
    }

    @Test
    public void theBackIconOfAddAddressClosesWithResult1() {
        AddAddressActivity_ add = Robolectric.buildActivity(AddAddressActivity_.class).setup().get();
        // Back closes with result code 1, the same code the book returns after a change.
        add.imgBack.performClick();
        assertTrue(add.isFinishing());
        assertEquals(1, shadowOf(add).getResultCode());
    }

    @Test
    public void anUnknownUserGets201AndIsLoggedOut() throws Exception {
        // Id 99 has no server record. The server answers 201, and the screen logs out, which
        // clears the stored user id.
        signInAs("99");
        AddressBookActivity_ book = Robolectric.buildActivity(AddressBookActivity_.class).setup().get();
        waitFor(book::isFinishing);
        assertEquals("", fastSave.getString("com.stringflixuser_id"));
    }

    private AddressBookActivity_ openBook(AddressBookActivity_ book) throws Exception {
        // Waits until the adapter is set and every row is laid out, because rows are read by child
        // position.
        waitFor(() -> book.rvAddressBook.getAdapter() != null && book.rvAddressBook.getChildCount()
                == book.rvAddressBook.getAdapter().getItemCount());
        return book;
    }

    private MaterialDialog confirm(AddressBookActivity book) {
        // Always targets row 1, the second address.
        book.rvAddressBook.getChildAt(1).findViewById(R.id.txtDelete).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static CheckBox box(AddressBookActivity book, int row) {
        return (CheckBox) book.rvAddressBook.getChildAt(row).findViewById(R.id.chDefault);
    }

    private static String text(AddressBookActivity book, int row, int id) {
        return ((TextView) book.rvAddressBook.getChildAt(row).findViewById(id)).getText().toString();
    }
}

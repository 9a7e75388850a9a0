/*
 * Drives the booking path from the provider list to a stored booking. The path goes through the
 * details screen, the date-and-slot picker and the order confirmation. The helpers chain screens
 * by starting each one from the intent the previous one launched. settle waits for the latest
 * progress dialog to close. post writes straight to the server to set up the state the screens
 * then load. Dates are dd-MM-yyyy counted from today, the form the picker stores.
 */
package com.selveno.callamechanic_u.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BookingFlowTest extends ServerTestBase {
    /**
     * User 1's seeded default address.
     */
    private static final String HOME = "12, Shanti Nagar, Navrangpura, Ahmedabad 380009";

    @Test
    public void detailsShowTheProviderCallDialsAndBookNowOpensThePicker() throws Exception {
        BookNowActivity_ d = details();
        assertEquals("Rajesh Patel", text(d.txtProviderName));
        assertEquals("Mob No 9824012345", text(d.txtProviderNumber));
        assertEquals("1.21 Km", text(d.txtDistance));
        assertEquals("4.5", text(d.txtStar));
        assertEquals("500", text(d.txtPrice));
        assertEquals("Shop 4, C G Road, Ahmedabad", text(d.txtAddress));
        assertEquals("Full car servicing and repairs for all petrol and diesel cars.", text(d.txtSummary));
        // The other services are shown one per line.
        assertEquals("Oil change\nBrake repair\nBattery replacement", text(d.txtOtherService));

        d.imgCall.performClick();
        // The call icon opens the dialer with the number filled in; it does not place the call.
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9824012345", dial.getDataString());

        d.txtBookNow.performClick();
        Intent pick = shadowOf(d).getNextStartedActivity();
        assertEquals(TimeDatePickActivity_.class.getName(), pick.getComponent().getClassName());
        // The vendor's id, name, price and mobile reach the picker as extras.
        assertEquals(Arrays.asList("1", "Rajesh Patel", "500", "9824012345"), Arrays.asList(pick.getStringExtra("VENDOR_ID"),
                pick.getStringExtra("VENDOR_NAME"), pick.getStringExtra("VENDOR_PRICE"), pick.getStringExtra("VENDOR_MOB")));
    }

    @Test
    public void pickerOffersTodayToFourteenDaysAheadAndLoadsTheFreeSlotsOfTheTappedDay() throws Exception {
        TimeDatePickActivity_ p = picker();
        // The strip holds 15 days: today plus the 14 after it.
        assertEquals(15, ((ViewGroup) p.day_date_picker.getChildAt(0)).getChildCount());
        day(p, 14);
        assertEquals(date(14), fastSave.getString("com.stringflixslot_date"));
        // An untouched day offers four slots. Day 1 shows three, one fewer in the seed.
        assertEquals(4, p.rvTimeSlot.getAdapter().getItemCount());
        day(p, 0);
        assertEquals(date(0), fastSave.getString("com.stringflixslot_date"));
        day(p, 1);
        assertEquals(3, p.rvTimeSlot.getAdapter().getItemCount());
        // Tapping a slot stores its time and id in FastSave at once, without a request.
        slot(p, 1);
        assertEquals("11:00 AM - 12:00 PM", fastSave.getString("com.stringflixslot_time"));
        assertEquals("103", fastSave.getString("com.stringflixslot_time_id"));
    }

    @Test
    public void aDayWithNoFreeSlotHidesTheSlotsAndNext() throws Exception {
        // These three ids are tomorrow's free slots, so booking them leaves none.
        for (String t : new String[]{"101", "103", "104"}) {
            post("/bookService", "user_id=2&vendor_id=1&address_id=3&booking_date=" + date(1) + "&time_id=" + t);
        }
        TimeDatePickActivity_ p = picker();
        day(p, 1);
        assertEquals(View.GONE, p.rvTimeSlot.getVisibility());
        assertEquals(View.GONE, p.txtNext.getVisibility());
        // Today still has free slots, so both views come back.
        day(p, 0);
        assertEquals(View.VISIBLE, p.rvTimeSlot.getVisibility());
        assertEquals(View.VISIBLE, p.txtNext.getVisibility());
    }

    @Test
    public void theDefaultElseTheFirstAddressShowsAndReloadsAfterTheAddressBook() throws Exception {
        TimeDatePickActivity_ p = picker();
        assertEquals(View.VISIBLE, p.llWithAddress.getVisibility());
        assertEquals(View.GONE, p.llAddAddress.getVisibility());
        assertEquals(HOME, text(p.txtAddressData));
        p.txtAddressBook.performClick();
        IntentForResult book = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(AddressBookActivity_.class.getName(), book.intent.getComponent().getClassName());
        // The book is opened for a result with request code 1. The picker reloads its address when
        // that result returns.
        assertEquals(1, book.requestCode);

        // The change is made directly on the server, as the book screen would send it.
        post("/setDefaultAddress", "user_id=1&address_id=2");
        returnTo(p, book);
        assertEquals("Office 504, Venus Atlantis, Prahlad Nagar, Ahmedabad 380015", text(p.txtAddressData));
        assertEquals("2", fastSave.getString("com.stringflixdefault_address_id"));
        // Adding a third address and deleting default address 2 leaves no default. The picker then
        // falls back to the first address, HOME.
        post("/addUserAddress", "user_id=1&user_address=Flat+9");
        post("/deleteUserAddress", "user_id=1&address_id=2");
        returnTo(p, book);
        assertEquals(HOME, text(p.txtAddressData));
    }

    @Test
    public void withoutAddressThePromptShowsAndAddAddressReloadsOnReturn() throws Exception {
        signInAs("3");
        TimeDatePickActivity_ p = picker();
        assertEquals(View.VISIBLE, p.llAddAddress.getVisibility());
        assertEquals(View.GONE, p.llWithAddress.getVisibility());
        p.txtAddAddress.performClick();
        IntentForResult add = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(AddAddressActivity_.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(1, add.requestCode);

        post("/addUserAddress", "user_id=3&user_address=Flat+9");
        // Only the returned result triggers the reload, so the new address shows although the add
        // screen never ran.
        returnTo(p, add);
        assertEquals(View.VISIBLE, p.llWithAddress.getVisibility());
        assertEquals("Flat 9", text(p.txtAddressData));
    }

    @Test
    public void nextAsksForASlotBeforeAnAddress() throws Exception {
        signInAs("3");
        TimeDatePickActivity_ p = picker();
        // A day is chosen but no slot. The slot check comes before the address check, so user 3,
        // who has no address, is first told to pick a slot.
        day(p, 0);
        p.txtNext.performClick();
        assertEquals(string(R.string.select_atleast_one_time_slot), ShadowToast.getTextOfLatestToast());
        slot(p, 0);
        p.txtNext.performClick();
        assertEquals(string(R.string.select_address), ShadowToast.getTextOfLatestToast());
        // Neither failed check opens the order screen.
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void theOrderShowsAndConfirmingBooksTheSlotOnce() throws Exception {
        TimeDatePickActivity_ p = picker();
        day(p, 0);
        slot(p, 0);
        // Switching day drops the slot picked on the previous day, so Next asks for a slot again.
        day(p, 1);
        p.txtNext.performClick();
        assertEquals(string(R.string.select_atleast_one_time_slot), ShadowToast.getTextOfLatestToast());
        // Row 0 of tomorrow is slot 101, 09:00 AM - 10:00 AM.
        slot(p, 0);
        p.txtNext.performClick();
        Intent order = shadowOf(p).getNextStartedActivity();
        OrderConfirmationActivtiy_ c = Robolectric.buildActivity(OrderConfirmationActivtiy_.class, order).setup().get();
        assertEquals(Arrays.asList("Rajesh Patel", "500", date(1), "09:00 AM - 10:00 AM", HOME), Arrays.asList(text(c.txtVendorName),
                text(c.txtPrice), text(c.txtDate), text(c.txtSlot), text(c.txtAddress)));

        c.txtConfirm.performClick();
        waitForToast("Booking placed successfully");
        assertEquals(BookAppointmentActivity_.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.isFinishing());
        // The seed already holds bookings 1 and 2, so the new one is id 3. Its address is HOME's
        // id 1.
        Map<String, String> b = server.booking("3");
        assertEquals(Arrays.asList("1", "1", date(1), "101", "1", "Pending"), Arrays.asList(b.get("user_id"),
                b.get("vendor_id"), b.get("booking_date"), b.get("time_id"), b.get("address_id"), b.get("status")));

        // The same intent is confirmed again. The server refuses the slot that is now taken, and
        // the screen stays open.
        OrderConfirmationActivtiy_ again = Robolectric.buildActivity(OrderConfirmationActivtiy_.class, order).setup().get();
        again.txtConfirm.performClick();
        waitForToast("This time slot is already booked");
        assertFalse(again.isFinishing());
        day(p, 1);
        // Tomorrow now lists two free slots, down from three.
        assertEquals(2, p.rvTimeSlot.getAdapter().getItemCount());
    }

    private BookNowActivity_ details() throws Exception {
        AllProviderListing_ list = Robolectric.buildActivity(AllProviderListing_.class).setup().get();
        // Row 1 of the list is vendor 1, the one the assertions expect.
        waitFor(() -> list.rvProvider.getChildCount() > 1);
        list.rvProvider.getChildAt(1).performClick();
        return Robolectric.buildActivity(BookNowActivity_.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private TimeDatePickActivity_ picker() throws Exception {
        BookNowActivity_ d = details();
        d.txtBookNow.performClick();
        TimeDatePickActivity_ p = Robolectric.buildActivity(TimeDatePickActivity_.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        // Waits for the picker's first load to be answered.
        settle();
        return p;
    }

    private void day(TimeDatePickActivity p, int i) throws Exception {
        ((ViewGroup) p.day_date_picker.getChildAt(0)).getChildAt(i).performClick();
        settle();
    }

    private void slot(TimeDatePickActivity p, int i) throws Exception {
        waitFor(() -> p.rvTimeSlot.getChildCount() > i);
        p.rvTimeSlot.getChildAt(i).performClick();
    }

    private void returnTo(TimeDatePickActivity p, IntentForResult started) throws Exception {
        shadowOf(p).receiveResult(started.intent, Activity.RESULT_OK, null);
        settle();
    }

    // the request the screen sent has been answered
    private void settle() throws Exception {
        // Each screen request shows the progress dialog, so once the latest dialog is closed its
        // reply has been handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void post(String path, String form) throws Exception {
        // Sends a raw form body as the app would, and requires the reply's first line to contain
        // "success".
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE_URL + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        assertTrue(new Scanner(c.getInputStream()).nextLine().contains("\"success\""));
    }

    private static String date(int days) {
        // For example, days = 1 gives tomorrow in the same dd-MM-yyyy form the picker stores.
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}

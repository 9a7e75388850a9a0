/*
 * Checks the appointments screen's two tabs: booked, for pending bookings, and scheduled, for
 * confirmed ones. The tests use user 1's seeded bookings and user 3's empty history. Each tab
 * click refetches its list and installs a new adapter, so the tests wait for that before reading
 * rows. assertTabs checks the highlight colours and which list is visible. assertRows joins each
 * row's six text fields with "|" and compares them in order.
 */
package com.selveno.callamechanic_u.activity;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class AppointmentsTest extends ServerTestBase {

    private BookAppointmentActivity_ open() throws Exception {
        BookAppointmentActivity_ a = Robolectric.buildActivity(BookAppointmentActivity_.class).setup().get();
        // The screen opens on the booked tab, so the booked list gets its adapter first.
        waitFor(() -> a.rvBookedHistory.getAdapter() != null);
        return a;
    }

    @Test
    public void bookedTabListsThePendingBookings() throws Exception {
        BookAppointmentActivity_ a = open();
        assertTabs(a, true);
        assertEquals(View.GONE, a.txtNoItem.getVisibility());
        // The booking date is read from the server, so the expected row matches whatever date the
        // seed produced.
        assertRows(a.rvBookedHistory, "Rajesh Patel|Pending|Car Mechanic|" + server.booking("1").get("booking_date") + "|500|Cash");
    }

    @Test
    public void aConfirmedBookingMovesFromBookedToScheduled() throws Exception {
        BookAppointmentActivity_ a = open();
        // Confirms booking 1 directly on the server. The next scheduled load then has two rows:
        // booking 1 and the seeded confirmed booking 2.
        server.confirmBooking("1");
        a.txtSchedule.performClick();
        waitFor(() -> a.rvScheduleHistory.getAdapter() != null && a.rvScheduleHistory.getAdapter().getItemCount() == 2);
        assertRows(a.rvScheduleHistory, "Rajesh Patel|Confirmed|Car Mechanic|" + server.booking("1").get("booking_date") + "|500|Cash",
                "Amit Joshi|Confirmed|Bike Mechanic|" + server.booking("2").get("booking_date") + "|250|Cash");
        a.txtBooked.performClick();
        // Going back to booked refetches. With booking 1 confirmed nothing is pending, so the
        // no-item text shows.
        waitFor(() -> a.rvBookedHistory.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, a.txtNoItem.getVisibility());
    }

    @Test
    public void eachEmptyTabShowsTheNoItemTextAndNoRows() throws Exception {
        signInAs("3");
        BookAppointmentActivity_ a = open();
        assertEquals(View.VISIBLE, a.txtNoItem.getVisibility());
        assertRows(a.rvBookedHistory);
        a.txtSchedule.performClick();
        // The no-item text hides on the tab switch itself and comes back only once the empty reply
        // arrives.
        assertEquals(View.GONE, a.txtNoItem.getVisibility());
        waitFor(() -> a.rvScheduleHistory.getAdapter() != null);
        assertEquals(View.VISIBLE, a.txtNoItem.getVisibility());
        assertRows(a.rvScheduleHistory);
    }

    @Test
    public void switchingTabsSwapsHighlightAndListAndReloadsNeverDoubleRows() throws Exception {
        BookAppointmentActivity_ a = open();
        // Two rounds on the same tab: each reload must replace the rows, not append to them, so
        // the count stays at one.
        for (int i = 0; i < 2; i++) {
            RecyclerView.Adapter<?> old = a.rvScheduleHistory.getAdapter();
            a.txtSchedule.performClick();
            assertTabs(a, false);
            // Keeping the previous adapter lets the wait see the reload even when the rows are
            // unchanged.
            waitFor(() -> a.rvScheduleHistory.getAdapter() != old);
            assertRows(a.rvScheduleHistory, "Amit Joshi|Confirmed|Bike Mechanic|" + server.booking("2").get("booking_date") + "|250|Cash");
        }
        RecyclerView.Adapter<?> old = a.rvBookedHistory.getAdapter();
        a.txtBooked.performClick();
        assertTabs(a, true);
        waitFor(() -> a.rvBookedHistory.getAdapter() != old);
        assertEquals(1, a.rvBookedHistory.getAdapter().getItemCount());
    }

    private void assertTabs(BookAppointmentActivity a, boolean booked) {
        int yellow = a.getResources().getColor(R.color.app_yellow), black = a.getResources().getColor(R.color.app_black);
        assertEquals(booked ? yellow : black, ((ColorDrawable) a.txtBooked.getBackground()).getColor());
        assertEquals(booked ? black : yellow, ((ColorDrawable) a.txtSchedule.getBackground()).getColor());
        assertEquals(booked ? View.VISIBLE : View.GONE, a.rvBookedHistory.getVisibility());
        assertEquals(booked ? View.GONE : View.VISIBLE, a.rvScheduleHistory.getVisibility());
    }

    private void assertRows(RecyclerView rv, String... rows) throws Exception {
        // Rows are matched by child position, so the wait lasts until all of them are laid out.
        waitFor(() -> rv.getChildCount() == rows.length);
        assertEquals(rows.length, rv.getAdapter().getItemCount());
        int[] ids = {R.id.txtVendorName, R.id.txtStatus, R.id.txtService, R.id.txtBookingDate, R.id.txtAmount, R.id.txtPaymentType};
        for (int r = 0; r < rows.length; r++) {
            StringBuilder s = new StringBuilder();
            for (int id : ids) s.append(s.length() == 0 ? "" : "|").append(((TextView) rv.getChildAt(r).findViewById(id)).getText());
            assertEquals(rows[r], s.toString());
        }
    }
}

/*
 * Checks the provider listing screen. Its rows come from the server ordered by distance from the
 * device and are filtered by the category id saved in preferences. Tapping a row opens the booking
 * screen with that vendor's details, and the options menu leads to the profile and about screens.
 */
package com.selveno.callamechanic_u.activity;

import android.content.Intent;
import android.widget.TextView;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProvidersTest extends ServerTestBase {

    @Test
    public void launcherListsVendorsNearestFirstAndARowOpensItsDetails() throws Exception {
        AllProviderListing_ activity = Robolectric.buildActivity(AllProviderListing_.class).setup().get();
        // The list fills after an asynchronous request. Waiting for more than one laid-out child
        // makes sure both rows read below exist.
        waitFor(() -> activity.rvProvider.getAdapter() != null && activity.rvProvider.getChildCount() > 1);

        assertEquals(5, activity.rvProvider.getAdapter().getItemCount());
        assertEquals("Amit Joshi", text(activity, 0, R.id.txtVendorName));
        // Distances show two decimals and a Km suffix, and the second row is farther by a
        // hundredth.
        assertEquals("1.20 Km", text(activity, 0, R.id.txtDistance));
        assertEquals("Rajesh Patel", text(activity, 1, R.id.txtVendorName));
        assertEquals("1.21 Km", text(activity, 1, R.id.txtDistance));

        activity.rvProvider.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookNowActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("VENDOR_ID"));
        assertEquals("Rajesh Patel", next.getStringExtra("VENDOR_NAME"));
        // The distance extra carries the bare number, without the unit shown in the row.
        assertEquals("1.21", next.getStringExtra("VENDOR_DIS"));
        assertEquals("4.5", next.getStringExtra("VENDOR_RATING"));
    }

    @Test
    public void onlyTheStoredCategoryIsListedAndACategoryWithNoneSaysSo() throws Exception {
        // Category "2" is expected to list two vendors. Category "9" has none, so a toast appears
        // instead of rows.
        fastSave.saveString("com.stringflixselected_cate", "2");
        AllProviderListing_ bikes = Robolectric.buildActivity(AllProviderListing_.class).setup().get();
        waitFor(() -> bikes.rvProvider.getAdapter() != null && bikes.rvProvider.getChildCount() > 1);
        assertEquals(2, bikes.rvProvider.getAdapter().getItemCount());
        assertEquals("Vikram Rathod", text(bikes, 1, R.id.txtVendorName));

        fastSave.saveString("com.stringflixselected_cate", "9");
        Robolectric.buildActivity(AllProviderListing_.class).setup();
        waitForToast(string(R.string.no_services_found));
    }

    @Test
    public void theMenuOpensTheProfileAndTheAboutPage() {
        AllProviderListing_ activity = Robolectric.buildActivity(AllProviderListing_.class).setup().get();
        // Each clickMenuItem queues one started intent, and getNextStartedActivity takes the
        // oldest first, so each assertion reads the intent from the click just before it.
        shadowOf(activity).clickMenuItem(R.id.action_profile);
        assertEquals(UserProfileActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(AllProviderListing activity, int row, int id) {
        // row is a child index among the views currently laid out, which equals the adapter
        // position only while the list is unscrolled.
        return ((TextView) activity.rvProvider.getChildAt(row).findViewById(id)).getText().toString();
    }
}

/*
 * Shows the user's appointments in two tabs, each backed by its own RecyclerView: one lists
 * pending bookings and the other lists confirmed ones. Both tab loaders post the stored user id to
 * the same booking-history call. The booked tab reads the pending part of the reply and the
 * schedule tab reads the confirmed part. Each successful load rebuilds its list field from scratch
 * and attaches a fresh adapter. Tab clicks swap visibility and highlight colours before loading,
 * and a 201 reply from either load logs the user out.
 */
package com.selveno.callamechanic_u.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.adapter.AppConfirmedAdapter;
import com.selveno.callamechanic_u.adapter.AppPendingAdapter;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;
import com.selveno.callamechanic_u.model.ModelGetHistory.Confirmed;
import com.selveno.callamechanic_u.model.ModelGetHistory.GetHistory;
import com.selveno.callamechanic_u.model.ModelGetHistory.Pending;
import com.selveno.callamechanic_u.net.RetrofitClient;
import com.selveno.callamechanic_u.utills.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Appointment screen which displays the
 * booking list of the user.
 */
@EActivity(R.layout.activity_book_appointment)
public class BookAppointmentActivity extends BaseActivity
{
    /**
     * List for the booked tab; it is filled from the pending entries of the history reply.
     */
    @ViewById(R.id.rvBookedHistory)
    RecyclerView rvBookedHistory;

    /**
     * List for the schedule tab; it is filled from the confirmed entries of the same reply.
     */
    @ViewById(R.id.rvScheduleHistory)
    RecyclerView rvScheduleHistory;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.imgBack)
    ImageView imgBack;

    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;

    /**
     * The selected tab header gets the app_yellow background and the other one gets app_black.
     */
    @ViewById(R.id.txtBooked)
    CustomBoldTextView txtBooked;

    @ViewById(R.id.txtSchedule)
    CustomBoldTextView txtSchedule;

    /**
     * Empty-state text, shown only when the selected tab's part of a successful reply has no
     * entries.
     */
    @ViewById(R.id.txtNoItem)
    CustomBoldTextView txtNoItem;

    /**
     * Holds whichever manager was created last; each RecyclerView keeps its own instance because a
     * new one is built before each setLayoutManager call.
     */
    private RecyclerView.LayoutManager layoutManager;
    private AppPendingAdapter appPendingAdapter;
    private AppConfirmedAdapter appConfirmedAdapter;

    /**
     * Scratch holder for the row being built in the schedule loop; only confirmedList keeps the
     * values.
     */
    private Confirmed confirmed;
    /**
     * Backing list of the schedule adapter; it is cleared and refilled on each successful load.
     */
    private List<Confirmed> confirmedList = new ArrayList<>();

    private Pending pending;
    private List<Pending> pendingList = new ArrayList<>();

    /**
     * Runs once the views are bound. The booked tab starts selected: its list is made visible,
     * while the schedule list keeps its layout visibility until that tab is tapped.
     */
    @AfterViews
    public void init()
    {
        setupToolbar(getResources().getString(R.string.book_appointments_title));
        txtNoItem.setVisibility(View.GONE);

        // On initial load getting booking history
        getBookedHistory();
        
        // The history request is asynchronous, so its callback runs after this method has attached
        // the layout managers below; adapters are set only from that callback.
        txtBooked.setBackgroundResource(R.color.app_yellow);
        txtSchedule.setBackgroundResource(R.color.app_black);
        rvBookedHistory.setVisibility(View.VISIBLE);
        rvBookedHistory.setHasFixedSize(false);
        // Each RecyclerView needs its own LinearLayoutManager, because one manager cannot be
        // attached to two lists.
        layoutManager = new LinearLayoutManager(this);
        rvBookedHistory.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvBookedHistory.setLayoutManager(layoutManager);

        rvScheduleHistory.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this);
        rvScheduleHistory.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvScheduleHistory.setLayoutManager(layoutManager);
    }

    /**
     * On scheduled appointments clicked,
     * getting the scheduled appointments data and changing view.
     */
    @Click
    public void txtSchedule()
    {
        // Switches to the schedule tab by showing its list, hiding the booked list and swapping
        // the header colours.
        rvScheduleHistory.setVisibility(View.VISIBLE);
        rvBookedHistory.setVisibility(View.GONE);
        txtBooked.setBackgroundResource(R.color.app_black);
        txtSchedule.setBackgroundResource(R.color.app_yellow);
        // Hidden so that an empty-state message from the booked tab does not linger; the reply
        // shows it again only if the confirmed list is empty.
        txtNoItem.setVisibility(View.GONE);

        // To get scheduled appointments
        getScheduleHistory();
    }

    /**
     * On booked appointments clicked,
     * getting the booked appointments data and changing view.
     */
    @Click
    public void txtBooked()
    {
        // Mirror of txtSchedule for the booked tab; it reloads pending entries on every tap.
        rvBookedHistory.setVisibility(View.VISIBLE);
        rvScheduleHistory.setVisibility(View.GONE);
        txtBooked.setBackgroundResource(R.color.app_yellow);
        txtSchedule.setBackgroundResource(R.color.app_black);
        txtNoItem.setVisibility(View.GONE);

        // To get booked appointments
        getBookedHistory();
    }

    /**
     * App Custom toolbar.
     *
     * @param title Name of the activity
     */
    private void setupToolbar(String title)
    {
        // The toolbar becomes the action bar, but its own title and home button are blanked below,
        // so the title lives in txtTitle and back navigation in imgBack.
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Delegates to the normal back handling of the activity.
                onBackPressed();
            }
        });

        // Get the ActionBar here to configure the way it behaves.
        final ActionBar ab = getSupportActionBar();
        // getSupportActionBar can return null, and then the title and home-button settings are
        // skipped.
        if (ab != null)
        {
            ab.setTitle("");
            ab.setDisplayHomeAsUpEnabled(false); // hide the default home button
            ab.setHomeButtonEnabled(false); // disable the button
        }
    }

    /**
     * Getting user booked appointment history.
     */
    public void getBookedHistory()
    {
        // Without a connection nothing is requested and only a short toast is shown; the list
        // keeps whatever adapter it had.
        if (Utility.checkInternetConnection(this))
        {
            // The dialog is hidden on both the success and the failure path of the callback.
            messageUtil.showProgressDialog(this);
            // Set the API parameters
            Map<String, String> map = new HashMap<>();
            // The user id saved under this key is the only request parameter.
            map.put("user_id", fastSave.getString("com.stringflixuser_id"));

            // This is the same call that getScheduleHistory makes; this tab uses only the pending
            // entries of the reply.
            RetrofitClient.getInstance().getmRestClient().getBookingHistory(map, new Callback<GetHistory>()
            {
                @Override
                public void success(GetHistory getHistory, Response response)
                {
                    messageUtil.hideProgressDialog();
                    // Status 201 logs the user out
                    if (response.getStatus() == 201)
                    {
                        // The HTTP status is checked before the body, so a 201 reply logs the user
                        // out and the body is ignored.
                        Utility.doLogout(BookAppointmentActivity.this);
                    }
                    else
                    {
                        // A "fail" status shows the no-services toast and leaves the list
                        // unchanged; a status other than fail or success changes nothing.
                        if (getHistory.getStatus().equalsIgnoreCase("fail"))
                        {
                            messageUtil.showErrorToast(getResources().getString(R.string.no_services_found));
                        }
                        else if (getHistory.getStatus().equalsIgnoreCase("success"))
                        {
                            // Each pending entry is copied into a new Pending with six fields in
                            // the same order; for example, a reply with 3 pending entries yields 3
                            // rows.
                            if (getHistory.getData().getPending().size() != 0)
                            {
                                // Binding data to recyclerview
                                txtNoItem.setVisibility(View.GONE);
                                // Cleared first so that a reload replaces the earlier rows instead
                                // of appending to them.
                                pendingList.clear();
                                for (int i = 0; i < getHistory.getData().getPending().size(); i++)
                                {
                                    pending = new Pending(getHistory.getData().getPending().get(i).getPaymentAmount(),
                                            getHistory.getData().getPending().get(i).getPaymentType(),
                                            getHistory.getData().getPending().get(i).getVendorName(),
                                            getHistory.getData().getPending().get(i).getService(),
                                            getHistory.getData().getPending().get(i).getBookingDate(),
                                            getHistory.getData().getPending().get(i).getBookingStatus()
                                    );

                                    pendingList.add(pending);

                                }
                                // A new adapter is created on each load instead of notifying the
                                // old one of changes.
                                appPendingAdapter = new AppPendingAdapter(BookAppointmentActivity.this, pendingList);
                                rvBookedHistory.setAdapter(appPendingAdapter);
                            }
                            else
                            {
                                // Showing the empty text with an empty list
                                txtNoItem.setVisibility(View.VISIBLE);
                                // Clearing and attaching an empty adapter removes rows left over
                                // from an earlier non-empty load.
                                pendingList.clear();
                                appPendingAdapter = new AppPendingAdapter(BookAppointmentActivity.this, pendingList);
                                rvBookedHistory.setAdapter(appPendingAdapter);
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error)
                {
                    messageUtil.hideProgressDialog();
                    // Network, HTTP-error and parsing failures all end here with one generic
                    // message, and the list is left as it was.
                    messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                }
            });
        }
        else
        {
            // Offline case: only the toast appears and no progress dialog is shown.
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Getting user scheduled appointment history.
     */
    public void getScheduleHistory()
    {
        // Same flow as getBookedHistory, but it fills the schedule tab from the confirmed entries.
        if (Utility.checkInternetConnection(this))
        {
            messageUtil.showProgressDialog(this);
            // Set the API parameters
            Map<String, String> map = new HashMap<>();
            map.put("user_id", fastSave.getString("com.stringflixuser_id"));

            // Same endpoint and parameters as the booked tab; only getConfirmed is read from the
            // reply.
            RetrofitClient.getInstance().getmRestClient().getBookingHistory(map, new Callback<GetHistory>()
            {
                @Override
                public void success(GetHistory getHistory, Response response)
                {
                    messageUtil.hideProgressDialog();
                    // Status 201 logs the user out
                    if (response.getStatus() == 201)
                    {
                        Utility.doLogout(BookAppointmentActivity.this);
                    }
                    else
                    {
                        if (getHistory.getStatus().equalsIgnoreCase("fail"))
                        {
                            messageUtil.showErrorToast(getResources().getString(R.string.no_services_found));
                        }
                        else if (getHistory.getStatus().equalsIgnoreCase("success"))
                        {
                            // Builds one Confirmed row per confirmed entry, in reply order, after
                            // clearing the old rows.
                            if (getHistory.getData().getConfirmed().size() != 0)
                            {
                                // Binding data to recyclerview
                                txtNoItem.setVisibility(View.GONE);
                                confirmedList.clear();
                                for (int i = 0; i < getHistory.getData().getConfirmed().size(); i++)
                                {
                                    confirmed = new Confirmed(getHistory.getData().getConfirmed().get(i).getPaymentAmount(),
                                            getHistory.getData().getConfirmed().get(i).getPaymentType(),
                                            getHistory.getData().getConfirmed().get(i).getVendorName(),
                                            getHistory.getData().getConfirmed().get(i).getService(),
                                            getHistory.getData().getConfirmed().get(i).getBookingDate(),
                                            getHistory.getData().getConfirmed().get(i).getBookingStatus()
                                    );

                                    confirmedList.add(confirmed);

                                }
                                appConfirmedAdapter = new AppConfirmedAdapter(BookAppointmentActivity.this, confirmedList);
                                rvScheduleHistory.setAdapter(appConfirmedAdapter);
                            }
                            else
                            {
                                // Showing the empty text with an empty list
                                txtNoItem.setVisibility(View.VISIBLE);
                                confirmedList.clear();
                                // An empty reply still replaces the adapter, so rows from an
                                // earlier non-empty load disappear.
                                appConfirmedAdapter = new AppConfirmedAdapter(BookAppointmentActivity.this, confirmedList);
                                rvScheduleHistory.setAdapter(appConfirmedAdapter);
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error)
                {
                    messageUtil.hideProgressDialog();
                    // Same generic failure handling as the booked tab.
                    messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                }
            });
        }
        else
        {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
}

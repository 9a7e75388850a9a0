/*
 * Lets the user pick a service day within the next two weeks, one time slot for that day and an
 * address, then opens the order confirmation screen with the vendor details that arrived in the
 * launching Intent. init sets the picker range and registers a date listener. The listener stores
 * the chosen date, blanks any stored slot and calls getTimeSlot, which fills a horizontal slot
 * list from the server. getAddress loads the user's addresses and shows the default one. The
 * chosen slot lives in fastSave and the shown address in the Address field, and txtNext checks
 * both before moving on.
 */
package com.selveno.callamechanic_u.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.adapter.TimeSlot.TimeSlotAdapter;
import com.selveno.callamechanic_u.adapter.TimeSlot.TimeSlotViewHolder;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;
import com.selveno.callamechanic_u.custom.CustomTextView;
import com.selveno.callamechanic_u.custom.calender.DayScrollDatePicker;
import com.selveno.callamechanic_u.custom.calender.OnDateSelectedListener;
import com.selveno.callamechanic_u.model.ModelDate;
import com.selveno.callamechanic_u.model.ModelGetAddress;
import com.selveno.callamechanic_u.model.ModelGetAddressData;
import com.selveno.callamechanic_u.model.ModelTimeSlot;
import com.selveno.callamechanic_u.model.ModelTimeSlotData;
import com.selveno.callamechanic_u.model.ModelTimeSlotSelectItem;
import com.selveno.callamechanic_u.net.RetrofitClient;
import com.selveno.callamechanic_u.utills.Utility;
import com.selveno.callamechanic_u.utills.VLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
 * The layout is set and the annotated views are bound only by the TimeDatePickActivity_ subclass,
 * so these fields are filled only when that subclass is the activity started.
 */
@EActivity(R.layout.activity_datetime_pick)
public class TimeDatePickActivity extends BaseActivity implements TimeSlotViewHolder.OnItemSelectedListener {

    @ViewById(R.id.llAddAddress)
    LinearLayout llAddAddress;
    @ViewById(R.id.txtAddAddress)
    CustomBoldTextView txtAddAddress;
    @ViewById(R.id.txtAddressData)
    CustomTextView txtAddressData;
    @ViewById(R.id.txtAddressBook)
    CustomBoldTextView txtAddressBook;
    @ViewById(R.id.llWithAddress)
    LinearLayout llWithAddress;
    @ViewById(R.id.txtNext)
    CustomBoldTextView txtNext;
    @ViewById(R.id.txtAddress)
    CustomBoldTextView txtAddress;
    @ViewById(R.id.rvTimeSlot)
    RecyclerView rvTimeSlot;
    @ViewById(R.id.rlAddress)
    RelativeLayout rlAddress;
    @ViewById(R.id.day_date_picker)
    DayScrollDatePicker day_date_picker;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    /**
     * One list instance is reused for every date: it is cleared and refilled on each successful
     * slot response, and each new TimeSlotAdapter is given this same instance.
     */
    private List<ModelTimeSlotData> modelTimeSlotDataList = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Holds only the most recently built slot while the response is copied into
     * modelTimeSlotDataList.
     */
    private ModelTimeSlotData modelTimeSlotData;
    private Date startDate;
    private Date endDate;
    private Date currentDate;
    private TimeSlotAdapter timeSlotAdapter;
    private List<ModelDate> modelDates = new ArrayList<>();
    /**
     * Last picked day in dd-MM-yyyy form; stays empty until the picker reports a non-null date.
     */
    String dateStr = "";
    /**
     * Filled from the launching Intent's extras in init and passed on unchanged by txtNext; an
     * extra that is absent stays null and is forwarded as null.
     */
    private String vendorId,
            vendorName,
            vendorPhone,
            vendorImg,
            vendorDistance,
            vendorRate,
            vendorAddress,
            vendorSummary,
            vendorOtherService,
            vendorStar;
    /**
     * Text of the address currently shown; an empty value makes txtNext refuse to continue.
     */
    private String Address = "";

    @SuppressLint("ResourceAsColor")
    @AfterViews
    public void init() {
        // The picker range is set here, before getValue registers the selection listener on the
        // same picker.
        initViews();
        vendorId = getIntent().getStringExtra("VENDOR_ID");
        vendorName = getIntent().getStringExtra("VENDOR_NAME");
        vendorPhone = getIntent().getStringExtra("VENDOR_MOB");
        vendorImg = getIntent().getStringExtra("VENDOR_IMG");
        vendorDistance = getIntent().getStringExtra("VENDOR_DIS");
        vendorRate = getIntent().getStringExtra("VENDOR_PRICE");
        vendorAddress = getIntent().getStringExtra("VENDOR_ADDRESS");
        vendorSummary = getIntent().getStringExtra("VENDOR_SUMMARY");
        vendorOtherService = getIntent().getStringExtra("VENDOR_OTHER");
        getValue();
        setupToolbar(getResources().getString(R.string.time_n_address));
        rvTimeSlot.setHasFixedSize(false);
        // Slots scroll sideways in a single row.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvTimeSlot.setLayoutManager(layoutManager);
        // First address load; onActivityResult repeats it after either address screen returns.
        getAddress();
    }

    private void initViews() {
        setUpPicker();
    }

    /**
     * Bounds run from today to 14 days ahead. Each bound is split into day, month and year by
     * formatting the date with a one-field pattern and parsing the digits, so "MM" yields a
     * 1-based month. Example: on the 20th of a 30-day month, the end day is the 4th of the next
     * month.
     */
    private void setUpPicker() {
        SimpleDateFormat y = new SimpleDateFormat("yyyy");
        SimpleDateFormat m = new SimpleDateFormat("MM");
        SimpleDateFormat d = new SimpleDateFormat("dd");
        int start_year = Integer.parseInt(y.format(new Date()));
        int start_month = Integer.parseInt(m.format(new Date()));
        int start_day = Integer.parseInt(d.format(new Date()));
        Log.d("====>", start_day + " }} " + start_month + "}}" + start_year);
        Date nowDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(nowDate);
        // Calendar.add rolls the month and year over, so a start in late December gives an end in
        // January of the next year.
        cal.add(Calendar.DATE, 14);
        Date Date14 = cal.getTime();
        int end_year = Integer.parseInt(y.format(Date14));
        int end_month = Integer.parseInt(m.format(Date14));
        int end_day = Integer.parseInt(d.format(Date14));
        day_date_picker.setStartDate(start_day, start_month, start_year);
        day_date_picker.setEndDate(end_day, end_month, end_year);
    }

    private void getValue() {
        day_date_picker.getSelectedDate(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@Nullable Date date) {
                // A null date is ignored, so the stored date, slot and list stay as they were.
                if (date != null) {
                    DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                    dateStr = outputFormat.format(date);
                    System.out.println("Converted date is : " + dateStr);
                    fastSave.saveString("com.stringflixslot_date", dateStr);
                    // Blanking the slot time and id means a slot chosen for the previous day
                    // cannot satisfy the check in txtNext; the user must pick again once the new
                    // list loads.
                    fastSave.saveString("com.stringflixslot_time", "");
                    fastSave.saveString("com.stringflixslot_time_id", "");
                    getTimeSlot(dateStr);
                }
            }
        });
    }

    @Click
    public void txtNext() {
        // The slot is checked before the address, so with neither chosen only the time-slot error
        // is shown.
        if (fastSave.getString("com.stringflixslot_time").equalsIgnoreCase("")) {
            messageUtil.showErrorToast(getResources().getString(R.string.select_atleast_one_time_slot));
        } else if (!Address.equals("") && Address != null) {
            // Disabled so repeated taps cannot open several confirmation screens; onResume enables
            // it again when the user comes back.
            txtNext.setEnabled(false);
            // Only vendor details go into the Intent; the chosen date, slot and address remain in
            // fastSave and are not added here.
            Intent intent = new Intent(TimeDatePickActivity.this, OrderConfirmationActivtiy_.class);
            intent.putExtra("VENDOR_NAME", vendorName);
            intent.putExtra("VENDOR_ID", vendorId);
            intent.putExtra("VENDOR_MOB", vendorPhone);
            intent.putExtra("VENDOR_IMG", vendorImg);
            intent.putExtra("VENDOR_DIS", vendorDistance);
            intent.putExtra("VENDOR_PRICE", vendorRate);
            intent.putExtra("VENDOR_ADDRESS", vendorAddress);
            intent.putExtra("VENDOR_SUMMARY", vendorSummary);
            intent.putExtra("VENDOR_OTHER", vendorOtherService);
            startActivity(intent);
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.select_address));
        }
    }

    @Click
    public void txtAddAddress() {
        // Stays disabled until onResume, so a second tap cannot open a second screen while the
        // first is launching.
        txtAddAddress.setEnabled(false);
        // Request code 1 is the value onActivityResult checks before reloading the address.
        startActivityForResult(new Intent(TimeDatePickActivity.this, AddAddressActivity_.class), 1);
    }

    @Click
    public void txtAddressBook() {
        txtAddressBook.setEnabled(false);
        Intent intent = new Intent(TimeDatePickActivity.this, AddressBookActivity_.class);
        intent.putExtra("VENDOR_ID", vendorId);
        startActivityForResult(intent, 1);
    }

    /**
     * The custom title text and back image take the place of the action bar's own title and home
     * button, which are cleared and turned off.
     */
    private void setupToolbar(String Title) {
        setSupportActionBar(toolbar);
        txtTitle.setText(Title);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    /**
     * Asks the server for the slots of one day, given as dd-MM-yyyy. The list and Next button are
     * hidden on failure, on no connection and on an empty result, and shown only when at least one
     * slot comes back.
     */
    public void getTimeSlot(String date) {
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            Map<String, String> map = new HashMap<>();
            map.put("user_id", fastSave.getString("com.stringflixuser_id"));
            // The vendor id sent is the one stored in fastSave, not the vendorId extra read in
            // init.
            map.put("vendor_id", fastSave.getString("com.stringflixvendor_id"));
            map.put("selected_date", date);
            RetrofitClient.getInstance().getmRestClient().GetTimeSlotByDate(map, new Callback<ModelTimeSlot>() {
                @Override
                public void success(ModelTimeSlot modelTimeSlot, Response response) {
                    messageUtil.hideProgressDialog();
                    // An HTTP 201 reply is handled as a lost session and logs the user out instead
                    // of reading the body.
                    if (response.getStatus() == 201) {
                        Utility.doLogout(TimeDatePickActivity.this);
                    } else {
                        if (modelTimeSlot.getStatus().equalsIgnoreCase("fail")) {
                            messageUtil.showErrorToast(modelTimeSlot.getMessage());
                            rvTimeSlot.setVisibility(View.GONE);
                            txtNext.setVisibility(View.GONE);
                        } else {
                            // A status other than "fail" or "success" leaves the list and Next
                            // button as they were.
                            if (modelTimeSlot.getStatus().equalsIgnoreCase("success")) {
                                rvTimeSlot.setVisibility(View.VISIBLE);
                                // Clearing in place keeps the list instance the old adapter holds
                                // in step before it is replaced.
                                if (modelTimeSlotDataList.size() != 0) {
                                    modelTimeSlotDataList.clear();
                                }
                                if (modelTimeSlot.getData() != null && !modelTimeSlot.getData().isEmpty()) {
                                    for (int i = 0; i < modelTimeSlot.getData().size(); i++) {
                                        modelTimeSlotData = new ModelTimeSlotData(modelTimeSlot.getData().get(i).getTime_id(),
                                                modelTimeSlot.getData().get(i).getTime_slot_value());
                                        modelTimeSlotDataList.add(modelTimeSlotData);
                                    }
                                    // A new adapter is built on each successful response rather
                                    // than notifying the old one.
                                    timeSlotAdapter = new TimeSlotAdapter(TimeDatePickActivity.this, modelTimeSlotDataList, false, fastSave);
                                    rvTimeSlot.setAdapter(timeSlotAdapter);
                                    txtNext.setVisibility(View.VISIBLE);
                                } else {
                                    // Reached when the server reports success with null or no
                                    // slots; the list is cleared and the list and Next button are
                                    // hidden.
                                    if (modelTimeSlotDataList.size() != 0) {
                                        modelTimeSlotDataList.clear();
                                    }
                                    rvTimeSlot.setVisibility(View.GONE);
                                    txtNext.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                    rvTimeSlot.setVisibility(View.GONE);
                    txtNext.setVisibility(View.GONE);
                }
            });
        } else {
            // With no connection no request is made, and the previous day's slots are hidden so
            // they cannot be chosen for the new day.
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            rvTimeSlot.setVisibility(View.GONE);
            txtNext.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the user's saved addresses and shows one of them. The chosen address text and id are
     * stored in fastSave, and its text is also kept in Address.
     */
    public void getAddress() {
        VLogger.infoLog("-->GET USER ADDRESS<--");
        if (Utility.checkInternetConnection(TimeDatePickActivity.this)) {
            messageUtil.showProgressDialog(TimeDatePickActivity.this);
            Map<String, String> param = new HashMap<>();
            param.put("user_id", fastSave.getString("com.stringflixuser_id"));
            RetrofitClient.getInstance().getmRestClient().GetUserAddress(param, new Callback<ModelGetAddress>() {
                @Override
                public void success(ModelGetAddress modelGetAddress, Response response) {
                    messageUtil.hideProgressDialog();
                    if (response.getStatus() == 201) {
                        Utility.doLogout(TimeDatePickActivity.this);
                    } else {
                        // A "fail" reply swaps to the add-address panel and clears Address, so
                        // txtNext will ask for an address.
                        if (modelGetAddress.getStatus().equalsIgnoreCase("fail")) {
                            messageUtil.showErrorToast(modelGetAddress.getMessage());
                            llWithAddress.setVisibility(View.GONE);
                            llAddAddress.setVisibility(View.VISIBLE);
                            Address = "";
                        } else {
                            if (modelGetAddress.getStatus().equalsIgnoreCase("success")) {
                                // With null data the panels are left as they are but Address is
                                // cleared.
                                if (modelGetAddress.getData() != null) {
                                    llWithAddress.setVisibility(View.VISIBLE);
                                    llAddAddress.setVisibility(View.GONE);
                                    // Ends showing the default entry if one exists, else the
                                    // first. Example: flags 0, 1, 0 give entry 0 on pass one, then
                                    // entry 1 on pass two, which breaks. With no "1" flag, every
                                    // pass writes entry 0. An empty list skips the loop, shows the
                                    // address panel and leaves Address unchanged.
                                    for (int i = 0; i < modelGetAddress.getData().size(); i++) {
                                        if (modelGetAddress.getData().get(i).getIs_default().equalsIgnoreCase("1")) {
                                            txtAddressData.setText(modelGetAddress.getData().get(i).getUser_address());
                                            fastSave.saveString("com.stringflixdefault_address", modelGetAddress.getData().get(i).getUser_address());
                                            fastSave.saveString("com.stringflixdefault_address_id", modelGetAddress.getData().get(i).getAddress_id());
                                            // Address is read back from the view, so it always
                                            // matches the text on screen.
                                            Address = txtAddressData.getText().toString();
                                            break;
                                        } else {
                                            txtAddressData.setText(modelGetAddress.getData().get(0).getUser_address());
                                            fastSave.saveString("com.stringflixdefault_address", modelGetAddress.getData().get(0).getUser_address());
                                            fastSave.saveString("com.stringflixdefault_address_id", modelGetAddress.getData().get(0).getAddress_id());
                                            Address = txtAddressData.getText().toString();
                                        }
                                    }
                                } else {
                                    Address = "";
                                }
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request leaves the panels and Address as they were before.
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemSelected(ModelTimeSlotSelectItem item) {
        List<ModelTimeSlotSelectItem> obj = timeSlotAdapter.getSelectedItems();
        String snTimeID = obj.get(0).getTime_id();
        String snTime = obj.get(0).getTime_slot_value();
        Log.d("====>S", snTime);
        fastSave.saveString("com.stringflixslot_time", snTime);
        fastSave.saveString("com.stringflixslot_time_id", snTimeID);
        txtNext.setClickable(true);
        txtNext.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Enables the three buttons that are disabled just before another screen is started, so
        // they work again after returning.
        txtNext.setEnabled(true);
        txtAddAddress.setEnabled(true);
        txtAddressBook.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            getAddress();
        }
    }
}

/*
 * Shows the user's saved addresses in a vertical RecyclerView and links to the add-address screen.
 * init sets the toolbar, starts the Retrofit fetch, then attaches a LinearLayoutManager. The fetch
 * posts user_id and, on a success status, copies each returned entry into modelGetAddressDataList.
 * It then binds a new AdressBookAdapter that also receives the shared store and message helper.
 * Opening the add screen finishes this one, and AddAddressActivity reopens AddressBookActivity_
 * after a successful save, so the list is then loaded again from the server.
 */
package com.selveno.callamechanic_u.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.Toast;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.adapter.AdressBookAdapter;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;
import com.selveno.callamechanic_u.model.ModelGetAddress;
import com.selveno.callamechanic_u.model.ModelGetAddressData;
import com.selveno.callamechanic_u.net.RetrofitClient;
import com.selveno.callamechanic_u.utills.Utility;
import com.selveno.callamechanic_u.utills.VLogger;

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
 * AddressBookActivity_ inflates this layout, binds the fields below and then calls init.
 */
@EActivity(R.layout.activity_address_book)
public class AddressBookActivity extends BaseActivity {
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.rvAddressBook)
    RecyclerView rvAddressBook;
    @ViewById(R.id.txtAddAddress)
    CustomBoldTextView txtAddAddress;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Filled by getUserAddress, which appends each returned address; the adapter is built over
     * this same list object.
     */
    private List<ModelGetAddressData> modelGetAddressDataList = new ArrayList<>();
    /**
     * Holds only the most recently copied entry, since each loop pass overwrites it.
     */
    private ModelGetAddressData modelGetAddressData;
    private AdressBookAdapter adressBookAdapter;

    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.address_manager_title));
        // The request is asynchronous, so the layout manager set just after this call is in place
        // before the callback attaches the adapter.
        getUserAddress();
        rvAddressBook.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(AddressBookActivity.this);
        rvAddressBook.setLayoutManager(layoutManager);
    }

    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle("");
            actionbar.setDisplayHomeAsUpEnabled(false);
            actionbar.setHomeButtonEnabled(false);
        }
    }

    @Click
    public void imgBack() {
        setResult(1);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the add button whenever the screen returns to the foreground, undoing the
        // disable done on click.
        txtAddAddress.setEnabled(true);
    }

    @Click
    public void txtAddAddress() {
        // Disabled to ignore repeat taps before the new screen covers this one.
        txtAddAddress.setEnabled(false);
        Intent i = new Intent(AddressBookActivity.this, AddAddressActivity_.class);
        startActivity(i);
        // Finishing here means that pressing back on the add screen does not return to this list;
        // the add screen reopens it only after a save.
        finish();
    }

    public void getUserAddress() {
        VLogger.infoLog("-->GET ADDRESS BOOK<--");
        if (Utility.checkInternetConnection(AddressBookActivity.this)) {
            messageUtil.showProgressDialog(AddressBookActivity.this);

            Map<String, String> params = new HashMap<>();
            params.put("user_id", fastSave.getString("com.stringflixuser_id"));

            RetrofitClient.getInstance().getmRestClient().GetUserAddress(params, new Callback<ModelGetAddress>() {
                @Override
                public void success(ModelGetAddress modelGetAddress, Response response) {

                    messageUtil.hideProgressDialog();
                    // As in AddAddressActivity, HTTP 201 is handled as an ended session and
                    // triggers a logout.
                    if (response.getStatus() == 201) {
                        Utility.doLogout(AddressBookActivity.this);
                    } else if (modelGetAddress.getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.showErrorToast(modelGetAddress.getMessage());
                    } else {
                        if (modelGetAddress.getStatus().equalsIgnoreCase("success")) {
                            // An empty data list still creates and attaches an adapter, which then
                            // shows no rows.
                            for (int i = 0; i < modelGetAddress.getData().size(); i++) {
                                // Copies the user id, address text, address id and default flag of
                                // each returned entry into a new object.
                                modelGetAddressData = new ModelGetAddressData(modelGetAddress.getData().get(i).getUser_id()
                                        , modelGetAddress.getData().get(i).getUser_address()
                                        , modelGetAddress.getData().get(i).getAddress_id()
                                        , modelGetAddress.getData().get(i).getIs_default());
                                modelGetAddressDataList.add(modelGetAddressData);
                            }
                            adressBookAdapter = new AdressBookAdapter(AddressBookActivity.this, modelGetAddressDataList,fastSave,messageUtil);
                            rvAddressBook.setAdapter(adressBookAdapter);
                        }
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            // Offline: no request is made and the list stays empty.
            Toast.makeText(AddressBookActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Books a service slot after showing its summary. init fills the views and keeps the vendor id.
 * txtConfirm posts the user id, vendor id, booking date, time id and address id through
 * RetrofitClient. On success it opens BookAppointmentActivity_ and closes itself.
 * OrderConfirmationActivtiy_ binds the views and calls init afterwards.
 */
package com.selveno.callamechanic_u.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;
import com.selveno.callamechanic_u.custom.CustomTextView;
import com.selveno.callamechanic_u.model.ModelBookService;
import com.selveno.callamechanic_u.net.RetrofitClient;
import com.selveno.callamechanic_u.utills.Utility;
import com.selveno.callamechanic_u.utills.VLogger;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows the order picked on TimeDatePickActivity (vendor and price from the extras, date, slot and
 * address from fastSave) and books it. Launch OrderConfirmationActivtiy_.
 */
@EActivity(R.layout.activity_order_confirmation)
public class OrderConfirmationActivtiy extends BaseActivity {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.txtVendorName)
    CustomBoldTextView txtVendorName;
    @ViewById(R.id.txtPrice)
    CustomTextView txtPrice;
    @ViewById(R.id.txtDate)
    CustomTextView txtDate;
    @ViewById(R.id.txtSlot)
    CustomTextView txtSlot;
    @ViewById(R.id.txtAddress)
    CustomTextView txtAddress;
    @ViewById(R.id.txtConfirm)
    CustomBoldTextView txtConfirm;

    /**
     * Set in init from the VENDOR_ID extra and read only when booking. It is null if the launching
     * Intent carries no such extra.
     */
    private String vendorId;

    /**
     * The date shown and the booking_date sent come from the same fastSave entry. For time and
     * address, however, the request sends the separate id entries, not the displayed text, so each
     * text/id pair has to have been saved together.
     */
    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.order_confirmation_title));
        vendorId = getIntent().getStringExtra("VENDOR_ID");
        txtVendorName.setText(getIntent().getStringExtra("VENDOR_NAME"));
        txtPrice.setText(getIntent().getStringExtra("VENDOR_PRICE"));
        txtDate.setText(fastSave.getString("com.stringflixslot_date"));
        txtSlot.setText(fastSave.getString("com.stringflixslot_time"));
        txtAddress.setText(fastSave.getString("com.stringflixdefault_address"));
    }

    /**
     * Blanks the action bar title and disables its home button, leaving txtTitle for the title and
     * imgBack for going back.
     */
    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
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

    @Click
    public void txtConfirm() {
        VLogger.infoLog("-->Book Service<--");
        if (Utility.checkInternetConnection(OrderConfirmationActivtiy.this)) {
            // Disabled while the request runs so a double tap cannot book twice. Both callbacks
            // enable it again.
            txtConfirm.setEnabled(false);
            messageUtil.showProgressDialog(OrderConfirmationActivtiy.this);

            Map<String, String> map = new HashMap<>();
            map.put("user_id", fastSave.getString("com.stringflixuser_id"));
            // Whatever init read from the extra, including null when the extra is absent.
            map.put("vendor_id", vendorId);
            map.put("booking_date", fastSave.getString("com.stringflixslot_date"));
            map.put("time_id", fastSave.getString("com.stringflixslot_time_id"));
            map.put("address_id", fastSave.getString("com.stringflixdefault_address_id"));

            RetrofitClient.getInstance().getmRestClient().BookService(map, new Callback<ModelBookService>() {
                @Override
                public void success(ModelBookService modelBookService, Response response) {
                    messageUtil.hideProgressDialog();
                    txtConfirm.setEnabled(true);
                    if (response.getStatus() == 201) {
                        Utility.doLogout(OrderConfirmationActivtiy.this);
                    } else if (modelBookService.getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.showErrorToast(modelBookService.getMessage());
                    } else if (modelBookService.getStatus().equalsIgnoreCase("success")) {
                        messageUtil.showSuccessToast(modelBookService.getMessage());
                        // Opens BookAppointmentActivity_ and finishes this screen, so Back from
                        // there does not return here and the same booking cannot be sent again by
                        // going back.
                        Intent intent = new Intent(OrderConfirmationActivtiy.this, BookAppointmentActivity_.class);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    txtConfirm.setEnabled(true);
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            // Offline, no request is made, and the button was never disabled on this path.
            Toast.makeText(OrderConfirmationActivtiy.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
}

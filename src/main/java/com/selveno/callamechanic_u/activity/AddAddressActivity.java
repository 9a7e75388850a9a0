/*
 * Lets the user type one address and submit it to the server for the stored user. init registers a
 * non-empty check on the address field and sets up the toolbar. The submit click validates, checks
 * connectivity, disables the button, shows a progress dialog, then posts user_id and user_address
 * through Retrofit. Both callbacks re-enable the button and hide the dialog. The success callback
 * then branches on HTTP 201 first, then on the body's status string, and on success opens the
 * address book and closes this screen.
 */
package com.selveno.callamechanic_u.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;
import com.selveno.callamechanic_u.custom.CustomEditText;
import com.selveno.callamechanic_u.model.ModelAddAddress;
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

@EActivity(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity {
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.edtAddress)
    CustomEditText edtAddress;
    @ViewById(R.id.txtAddAddress)
    CustomBoldTextView txtAddAddress;

    @AfterViews
    public void init() {
        // Any non-empty text passes, including only spaces; an empty field shows address_required
        // when validate() runs.
        mAwesomeValidation.addValidation(AddAddressActivity.this, R.id.edtAddress, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() != 0;
            }
        }, R.string.address_required);
        setupToolbar(getResources().getString(R.string.add_address_title));
    }

    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        // The toolbar's navigation click acts like the system back key, whereas imgBack also sets
        // a result code before finishing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            // Clearing the built-in title and hiding the up affordance leaves txtTitle as the only
            // visible title.
            actionbar.setTitle("");
            actionbar.setDisplayHomeAsUpEnabled(false);
            actionbar.setHomeButtonEnabled(false);
        }
    }

    @Click
    public void imgBack() {
        // Reports result code 1 to any caller that started this screen for a result, then closes
        // without sending anything.
        setResult(1);
        finish();
    }

    @Click
    public void txtAddAddress() {
        VLogger.infoLog("-->Add Address<--");
        if (mAwesomeValidation.validate()) {
            if (Utility.checkInternetConnection(AddAddressActivity.this)) {
                // Disabling the button blocks a second tap from sending a duplicate request while
                // this one is pending.
                txtAddAddress.setEnabled(false);
                messageUtil.showProgressDialog(AddAddressActivity.this);

                Map<String, String> params = new HashMap<>();
                // The user id is read from the key-value store under this exact key, the same key
                // AddressBookActivity uses.
                params.put("user_id", fastSave.getString("com.stringflixuser_id"));
                params.put("user_address", edtAddress.getText().toString());

                RetrofitClient.getInstance().getmRestClient().AddUserAddress(params, new Callback<ModelAddAddress>() {
                    @Override
                    public void success(ModelAddAddress modelAddAddress, Response response) {
                        messageUtil.hideProgressDialog();
                        txtAddAddress.setEnabled(true);
                        // A 201 reply is treated as an ended session and logs the user out before
                        // the body is examined.
                        if (response.getStatus() == 201) {
                            Utility.doLogout(AddAddressActivity.this);
                        } else if (modelAddAddress.getStatus().equalsIgnoreCase("fail")) {
                            messageUtil.showErrorToast(modelAddAddress.getMessage());
                        } else {
                            // Any status other than fail or success leaves the screen open with no
                            // message.
                            if (modelAddAddress.getStatus().equalsIgnoreCase("success")) {
                                messageUtil.showSuccessToast(modelAddAddress.getMessage());
                                // Opening AddressBookActivity_ anew makes it fetch the list again,
                                // since AddressBookActivity finished itself when it opened this
                                // screen.
                                Intent i = new Intent(AddAddressActivity.this, AddressBookActivity_.class);
                                startActivity(i);
                                finish();
                            }
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        txtAddAddress.setEnabled(true);
                        messageUtil.hideProgressDialog();
                        messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                    }
                });
            } else {
                // Offline: nothing is sent and the button stays enabled.
                Toast.makeText(AddAddressActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

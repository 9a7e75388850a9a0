/*
 * Lets the user change the password once all three fields hold text and the repeat matches the new
 * password. init registers one rule per field on the inherited mAwesomeValidation and sets up the
 * toolbar. txtSubmit runs those rules, compares new and repeat, checks connectivity and posts the
 * change through RetrofitClient. The callback then logs out, shows the server's message, or closes
 * the screen. ChangePassowordActivity_ binds the views and calls init afterwards.
 */
package com.selveno.callamechanic_u.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;
import com.selveno.callamechanic_u.custom.CustomEditText;
import com.selveno.callamechanic_u.model.ModelChangePassword;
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
 * Changes the signed-in user's password: old, new and repeat. Launch ChangePassowordActivity_.
 */
@EActivity(R.layout.activity_change_password)
public class ChangePassowordActivity extends BaseActivity {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.edtOldPass)
    CustomEditText edtOldPass;
    @ViewById(R.id.edtNewPass)
    CustomEditText edtNewPass;
    @ViewById(R.id.edtConfirmPass)
    CustomEditText edtConfirmPass;
    @ViewById(R.id.txtSubmit)
    CustomBoldTextView txtSubmit;

    /**
     * Runs after the views are bound. Each rule fails only for empty text, so a single space
     * passes, and the string id after each rule is the error shown when it fails.
     */
    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.change_password_title));
        mAwesomeValidation.addValidation(this, R.id.edtOldPass, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() != 0;
            }
        }, R.string.old_password_required);
        mAwesomeValidation.addValidation(this, R.id.edtNewPass, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() != 0;
            }
        }, R.string.new_password_required);
        mAwesomeValidation.addValidation(this, R.id.edtConfirmPass, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() != 0;
            }
        }, R.string.confirm_password_required);
    }

    /**
     * Blanks the action bar's own title and turns off its home button, so only txtTitle shows the
     * title and only imgBack navigates back.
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

    /**
     * Example: old "a1", new "b2", repeat "b3". All three rules pass, the strings differ, and only
     * the mismatch toast shows, so nothing is sent. With new and repeat both "b2" and a
     * connection, the request goes out.
     */
    @Click
    public void txtSubmit() {
        VLogger.infoLog("-->Change Password<--");
        if (mAwesomeValidation.validate()) {
            // The repeat must equal the new password; otherwise nothing is sent.
            if (!edtNewPass.getText().toString().equals(edtConfirmPass.getText().toString())) {
                messageUtil.showErrorToast(getResources().getString(R.string.password_not_match));
            } else if (Utility.checkInternetConnection(ChangePassowordActivity.this)) {
                // Disabled while the request runs; both callbacks enable it again.
                txtSubmit.setEnabled(false);
                messageUtil.showProgressDialog(ChangePassowordActivity.this);

                Map<String, String> map = new HashMap<>();
                // The user id comes from fastSave under this key. The repeat field is only
                // compared on the device and is never sent.
                map.put("user_id", fastSave.getString("com.stringflixuser_id"));
                map.put("old_password", edtOldPass.getText().toString());
                map.put("new_password", edtNewPass.getText().toString());

                RetrofitClient.getInstance().getmRestClient().changePassword(map, new Callback<ModelChangePassword>() {
                    @Override
                    public void success(ModelChangePassword modelChangePassword, Response response) {
                        messageUtil.hideProgressDialog();
                        txtSubmit.setEnabled(true);
                        if (response.getStatus() == 201) {
                            Utility.doLogout(ChangePassowordActivity.this);
                        } else if (modelChangePassword.getStatus().equalsIgnoreCase("fail")) {
                            messageUtil.showErrorToast(modelChangePassword.getMessage());
                        } else if (modelChangePassword.getStatus().equalsIgnoreCase("success")) {
                            messageUtil.showSuccessToast(modelChangePassword.getMessage());
                            // The screen closes only after success, so a failed change leaves the
                            // entered text in place for another try.
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        txtSubmit.setEnabled(true);
                        messageUtil.hideProgressDialog();
                        messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                    }
                });
            } else {
                // Offline, nothing is sent, and the button stays enabled because it was never
                // disabled on this path.
                Toast.makeText(ChangePassowordActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Shows the signed-in user's profile for editing and sends changes to the server. init runs once
 * the views are bound: it fills the fields from values stored in fastSave under the
 * com.stringflixuser_* keys, locks the e-mail field and registers validation rules on
 * mAwesomeValidation. Tapping update runs those rules, checks connectivity and posts the name and
 * phone fields through the shared Retrofit client. On a success status the same keys are
 * overwritten with the new values and the screen closes. The change-password link opens another
 * screen.
 */
package com.selveno.callamechanic_u.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;
import com.selveno.callamechanic_u.custom.CustomEditText;
import com.selveno.callamechanic_u.model.ModelProfileUpdate;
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

@EActivity(R.layout.activity_user_profile)
public class UserProfileActivity extends BaseActivity {
    @ViewById(R.id.edtFanme)
    CustomEditText edtFanme = null;
    @ViewById(R.id.edtLanme)
    CustomEditText edtLanme = null;
    @ViewById(R.id.edtMail)
    CustomEditText edtMail = null;
    @ViewById(R.id.edtMobile)
    CustomEditText edtMobile = null;
    @ViewById(R.id.txtUpdate)
    CustomBoldTextView txtUpdate = null;
    @ViewById(R.id.txtChangePass)
    CustomBoldTextView txtChangePass = null;
    @ViewById(R.id.toolbar)
    Toolbar toolbar = null;
    @ViewById(R.id.imgBack)
    ImageView imgBack = null;

    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle = null;

    /**
     * Called at the end of UserProfileActivity_.onViewChanged, after every view field is assigned,
     * and called again each time setContentView is called.
     */
    @AfterViews
    public void init() {

        setupToolbar(getResources().getString(R.string.user_profile));
        // The e-mail is shown but cannot be edited, and txtUpdate never sends it to the server.
        edtMail.setEnabled(false);
        // These are the same keys txtUpdate writes after a successful update, so the form reopens
        // with the saved values.
        edtFanme.setText(fastSave.getString("com.stringflixuser_f_name"));
        edtLanme.setText(fastSave.getString("com.stringflixuser_l_name"));
        edtMail.setText(fastSave.getString("com.stringflixuser_email"));
        edtMobile.setText(fastSave.getString("com.stringflixuser_mobile"));
        // Any change that leaves the text starting with 0 clears the whole field, so typing 0 into
        // an empty field or pasting 0987654321 both leave it empty. The setText call fires this
        // watcher again with empty text, which does not start with 0, so it does not loop.
        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // a mobile number may not start with a leading zero
                if (s.toString()
                        .startsWith("0")) {
                    edtMobile.setText("");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each field gets two rules that validate() checks together: the first catches an empty
        // field with its own message, and the second checks the content.
        mAwesomeValidation.addValidation(this, R.id.edtFanme, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() != 0;
            }
        }, R.string.f_name_required);
        mAwesomeValidation.addValidation(this, R.id.edtFanme, "[a-zA-Z]+", R.string.valid_f_name);
        mAwesomeValidation.addValidation(this, R.id.edtLanme, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() != 0;
            }
        }, R.string.l_name_required);
        mAwesomeValidation.addValidation(this, R.id.edtLanme, "[a-zA-Z]+", R.string.valid_l_name);
        // The phone rules need at least one character and then at least ten, so 98765 passes the
        // first and fails the second with phone_invalid_required. A leading zero never reaches
        // them because the watcher above clears it.
        mAwesomeValidation.addValidation(this, R.id.edtMobile, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() != 0 && input.length() >= 1;
            }
        }, R.string.phone_required);
        mAwesomeValidation.addValidation(this, R.id.edtMobile, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() >= 10;
            }
        }, R.string.phone_invalid_required);
    }

    /**
     * Sets up the toolbar with the given title and a back button.
     *
     * @param title
     */
    private void setupToolbar(String title) {
        // The layout's own txtTitle and imgBack stand in for the action bar's title and up button,
        // which is why the action bar's title is blanked and its home button turned off below.
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon behaves like the system back key.
                onBackPressed();
            }
        });
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle("");
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setHomeButtonEnabled(false);
        }
    }

    @Click
    public void txtChangePass() {
        // Opens the password screen without finishing this one, so going back returns here.
        Intent intent = new Intent(UserProfileActivity.this, ChangePassowordActivity_.class);
        startActivity(intent);
    }

    @Click
    public void txtUpdate() {
        VLogger.infoLog("-->SignUp<--");
        // When any rule fails, no request is sent.
        if (mAwesomeValidation.validate()) {
            if (Utility.checkInternetConnection(UserProfileActivity.this)) {
                // The button stays disabled until a callback runs, so repeated taps cannot send a
                // second request in the meantime; both callbacks re-enable it.
                txtUpdate.setEnabled(false);
                messageUtil.showProgressDialog(UserProfileActivity.this);
                // The request carries the stored user id and the three editable fields; the e-mail
                // is left out.
                Map<String, String> map = new HashMap<>();
                map.put("user_id", fastSave.getString("com.stringflixuser_id"));
                map.put("first_name", edtFanme.getText().toString());
                map.put("last_name", edtLanme.getText().toString());
                map.put("phone", edtMobile.getText().toString());
                RetrofitClient.getInstance().getmRestClient().profileUpdate(map, new Callback<ModelProfileUpdate>() {
                    @Override
                    public void success(ModelProfileUpdate modelProfileUpdate, Response response) {
                        messageUtil.hideProgressDialog();
                        txtUpdate.setEnabled(true);
                        // An HTTP 201 is read as a signal to log the user out, before the body's
                        // status is looked at.
                        if (response.getStatus() == 201) {
                            Utility.doLogout(UserProfileActivity.this);
                        } else {
                            // A body status other than fail or success shows nothing and keeps the
                            // screen open.
                            if (modelProfileUpdate.getStatus().equalsIgnoreCase("fail")) {
                                messageUtil.showErrorToast(modelProfileUpdate.getMessage());
                            } else if (modelProfileUpdate.getStatus().equalsIgnoreCase("success")) {
                                messageUtil.showSuccessToast(modelProfileUpdate.getMessage());
                                // The stored copy is updated only after the server reports
                                // success, so a rejected request leaves the previous values in
                                // fastSave.
                                fastSave.saveString("com.stringflixuser_f_name", edtFanme.getText().toString());
                                fastSave.saveString("com.stringflixuser_l_name", edtLanme.getText().toString());
                                fastSave.saveString("com.stringflixuser_mobile", edtMobile.getText().toString());
                                finish();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A transport or conversion failure shows a generic message, and the form
                        // keeps the user's edits for another try.
                        txtUpdate.setEnabled(true);
                        messageUtil.hideProgressDialog();
                        messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                    }
                });
            } else {
                Toast.makeText(UserProfileActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

}

/*
 * BaseActivity is the base for the app's activities. In onCreate it creates shared helpers, reads
 * the GPS location, stores it in FastSave, and picks a slide transition. While the activity is
 * resumed, a local broadcast receiver handles "registrationComplete" and "pushNotification"
 * intents, copying booking and vendor extras into instance fields. A "payment" type starts the
 * chain paymentDialog, pay, feedbackDialog and feedback, and each step reads those shared fields.
 * Other notification types show a message dialog. Server replies with HTTP status 201 log the user
 * out.
 */
package com.selveno.callamechanic_u.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.custom.FastSave;
import com.selveno.callamechanic_u.custom.GPSTracker;
import com.selveno.callamechanic_u.model.ModelPayment;
import com.selveno.callamechanic_u.net.RetrofitClient;
import com.selveno.callamechanic_u.utills.MessageUtil;
import com.selveno.callamechanic_u.utills.NotificationUtils;
import com.selveno.callamechanic_u.utills.Utility;
import com.selveno.callamechanic_u.utills.VPreferences;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaseActivity extends AppCompatActivity {

    public FastSave fastSave;
    public VPreferences preferences;
    public MessageUtil messageUtil;
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts are only handled while the
     * activity is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public ProgressDialog mDialog;
    public GPSTracker gpsTracker;
    public AwesomeValidation mAwesomeValidation;
    public String currentLat, currentLng;
    private TextView txtServiceName, txtAmount, txtVendorName;
    /**
     * Overwritten by every matching broadcast. The payment and feedback steps read whatever the
     * latest broadcast set.
     */
    String payment_amount, description, bookingID, vendor_name,vendor_id;
    private EditText edtFeedback;
    private RatingBar rateBarService;
    /**
     * Filled from the feedback dialog when OK is pressed, then sent by feedback().
     */
    private String feedback;
    private String rating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new VPreferences(this);
        messageUtil = new MessageUtil(this);
        fastSave = FastSave.getInstance();
        gpsTracker = new GPSTracker(this);
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        // When tracking is disabled, both coordinates become "0.0" and the settings alert is
        // shown.
        if (gpsTracker.getIsGPSTrackingEnabled()) {
            currentLat = String.valueOf(gpsTracker.getLatitude());
            currentLng = String.valueOf(gpsTracker.getLongitude());
        } else {
            currentLat = "0.0";
            currentLng = "0.0";
            gpsTracker.showSettingsAlert();
        }
        // Stored under the keys the requests read the location from.
        fastSave.saveString("com.stringflixcurr_lat", currentLat);
        fastSave.saveString("com.stringflixcurr_lng", currentLng);
        // 1 on a first creation and 2 on a re-creation from saved state. onStart reads this to
        // choose the transition.
        onStartCount = 1;
        if (savedInstanceState == null) // 1st time
        {
            // Plays the left slide animation on the first creation.
            this.overridePendingTransition(R.anim.anim_slide_in_left,
                    R.anim.anim_slide_out_left);
        } else // already created so reverse animation
        {
            onStartCount = 2;
        }
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration completed
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    Utility.displayFirebaseRegId(BaseActivity.this);

                    // Failures while reading the extras are swallowed silently by the outer catch.
                    try {
                        String type = intent.getStringExtra("type");
                        payment_amount = intent.getStringExtra("payment_amount");
                        description = intent.getStringExtra("description");
                        bookingID = intent.getStringExtra("booking_id");
                        vendor_name=intent.getStringExtra("vendor_name");
                        vendor_id=intent.getStringExtra("vendor_id");
                        // A missing type extra makes the call throw. The exception is caught and
                        // printed, so no dialog appears.
                        try {
                            if (type.equals("payment")) {
                                paymentDialog();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } catch (Exception e) {
                    }

                } else if (intent.getAction().equals("pushNotification")) {
                    // The message extra becomes the body of the status dialogs below.
                    String message = intent.getStringExtra("message");

                    String type = intent.getStringExtra("type");
                    payment_amount = intent.getStringExtra("payment_amount");
                    description = intent.getStringExtra("description");
                    bookingID = intent.getStringExtra("booking_id");
                    vendor_name=intent.getStringExtra("vendor_name");
                    vendor_id=intent.getStringExtra("vendor_id");
                    try {
                        // Types are compared ignoring case here, while the registration branch
                        // compares "payment" exactly.
                        if (type.equalsIgnoreCase("payment")) {
                            paymentDialog();
                        } else if (type.equalsIgnoreCase("cancelled")) {
                            messageUtil.showMessageDialog("Cancelled", message);
                        } else if (type.equalsIgnoreCase("confirmed")) {
                            messageUtil.showMessageDialog("confirmed", message);
                        } else if (type.equalsIgnoreCase("completed")) {
                            messageUtil.showMessageDialog("completed", message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };

        Utility.displayFirebaseRegId(this);
    }


    public int onStartCount = 0;

    public void paymentDialog() {
        // Touches outside do not close this dialog. The Pay button dismisses it and starts the
        // payment request.
        MaterialDialog dialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_payment, true).canceledOnTouchOutside(false).show();
        TextView txtPay = (TextView) dialog.getCustomView().findViewById(R.id.txtPay);
        txtServiceName = (TextView) dialog.getCustomView().findViewById(R.id.txtServiceName);
        txtAmount = (TextView) dialog.getCustomView().findViewById(R.id.txtAmount);
        txtVendorName = (TextView) dialog.getCustomView().findViewById(R.id.txtVendorName);

        txtServiceName.setText(description);
        // For example, a payment_amount of "25" is shown as "$ 25".
        txtAmount.setText("$ " + payment_amount);
        txtVendorName.setText(vendor_name);

        txtPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request, so it is gone whatever the server answers.
                dialog.dismiss();
                pay();
            }
        });
    }

    /**
     * Sends no progress dialog. The "" + concatenation turns a missing value into the text "null"
     * rather than a null entry.
     */
    public void pay() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", "" + fastSave.getString("com.stringflixuser_id"));
        map.put("booking_id", "" + bookingID);

        RetrofitClient.getInstance().getmRestClient().CompletePayment(map, new Callback<ModelPayment>() {
            @Override
            public void success(ModelPayment modelPayment, Response response) {
                // 201 logs out; "fail" shows the server message; "success" opens the feedback
                // dialog and then shows the server message.
                if (response.getStatus() == 201) {
                    Utility.doLogout(BaseActivity.this);
                } else {
                    if (modelPayment.getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.showErrorToast(modelPayment.getMessage());
                        return;
                    }
                    if (modelPayment.getStatus().equalsIgnoreCase("success")) {
                        feedbackDialog();
                        messageUtil.showInformationToast(modelPayment.getMessage());

                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));

            }
        });
    }

    public void feedbackDialog() {
        // The dialog is only closed by Later, or by OK once feedback text is entered.
        MaterialDialog dialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_feedback, true).canceledOnTouchOutside(false).show();
        TextView txtOk = (TextView) dialog.getCustomView().findViewById(R.id.txtOk);
        TextView txtLater = (TextView) dialog.getCustomView().findViewById(R.id.txtLater);
        edtFeedback = (EditText) dialog.getCustomView().findViewById(R.id.edtFeedback);
        rateBarService = (RatingBar) dialog.getCustomView().findViewById(R.id.rateBarService);

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedback = edtFeedback.getText().toString();
                // The rating is sent as a float string; for example, four stars gives "4.0".
                rating = String.valueOf(rateBarService.getRating());
                // Empty text keeps the dialog open with an error toast. A zero rating is accepted
                // as long as there is text.
                if(edtFeedback.getText().length()>0) {
                    feedback();
                    dialog.dismiss();
                }
                else{
                    messageUtil.showErrorToast(getResources().getString(R.string.please_give_feedback));
                }
            }
        });
        txtLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without sending any rating.
                dialog.dismiss();
            }
        });

    }

    /**
     * vendor_id and bookingID come from the latest broadcast, and rating and feedback come from
     * the OK handler. The response handling follows the same 201, "fail" and "success" rules as
     * pay.
     */
    public void feedback() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", fastSave.getString("com.stringflixuser_id"));
        map.put("vendor_id", vendor_id);
        map.put("rating", rating);
        map.put("feedback",feedback);
        map.put("booking_id", bookingID);

        RetrofitClient.getInstance().getmRestClient().RatingVendor(map, new Callback<ModelPayment>() {
            @Override
            public void success(ModelPayment modelPayment, Response response) {
                if (response.getStatus() == 201) {
                    Utility.doLogout(BaseActivity.this);
                } else {
                    if (modelPayment.getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.showErrorToast(modelPayment.getMessage());
                        return;
                    }
                    if (modelPayment.getStatus().equalsIgnoreCase("success")) {
                        messageUtil.showInformationToast(modelPayment.getMessage());

                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // registering the receiver for new notification
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        // The same receiver is registered with a second filter, so it gets both actions and
        // branches on the action string.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // A single unregister removes the receiver for both filters.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // For example, a fresh create sets the count to 1, and the first onStart raises it to 2
        // without an extra transition. Every later onStart, such as returning from another
        // activity, plays the right slide.
        if (onStartCount > 1) {
            this.overridePendingTransition(R.anim.anim_slide_in_right,
                    R.anim.anim_slide_out_right);
        } else if (onStartCount == 1) {
            ++onStartCount; // Wait of 2nd time to slide
        }
    }
}

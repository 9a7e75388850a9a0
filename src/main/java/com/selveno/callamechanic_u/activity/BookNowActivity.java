/*
 * Shows one provider's details, received as intent extras, and lets the user dial the provider or
 * continue to booking. init reads the extras, clears the saved slot values and stores the vendor
 * id in fastSave. It then loads the photo with rounded corners and fills the text views. Tapping
 * book now passes the details on to TimeDatePickActivity_ and disables the button until this
 * screen resumes.
 */
package com.selveno.callamechanic_u.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.custom.CustomBoldCheckedTextView;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;
import com.selveno.callamechanic_u.custom.CustomTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Booking screen which displays the
 * data of the provider to book.
 */
@EActivity(R.layout.actiivty_booknow)
public class BookNowActivity extends BaseActivity
{
    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.imgBack)
    ImageView imgBack;

    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;

    @ViewById(R.id.imgCall)
    ImageView imgCall;

    @ViewById(R.id.txtProviderName)
    CustomBoldTextView txtProviderName;

    @ViewById(R.id.txtProviderNumber)
    CustomTextView txtProviderNumber;

    @ViewById(R.id.imgProvider)
    ImageView imgProvider;

    @ViewById(R.id.txtDistance)
    CustomTextView txtDistance;

    @ViewById(R.id.txtPrice)
    CustomTextView txtPrice;

    @ViewById(R.id.txtStar)
    CustomTextView txtStar;

    @ViewById(R.id.txtAddress)
    CustomTextView txtAddress;

    @ViewById(R.id.txtSummary)
    CustomTextView txtSummary;

    @ViewById(R.id.txtOtherService)
    CustomTextView txtOtherService;

    @ViewById(R.id.txtBookNow)
    CustomBoldTextView txtBookNow;

    @ViewById(R.id.txtAmount)
    CustomBoldCheckedTextView txtAmount;

    /**
     * Copied from the launching intent in init and reused by the dial and booking handlers.
     */
    private String vendorAddress, vendorImg, vendorOtherService, vendorRate, vendorSummary, vendorId;
    private String vendorRating, vendorStar, vendorName, vendorDistance, vendorPhone;

    @SuppressLint("SetTextI18n")
    @AfterViews
    public void init()
    {
        // Clears any previously chosen slot id and time so that a new booking starts without one.
        fastSave.saveString("com.stringflixslot_time_id", "");
        fastSave.saveString("com.stringflixslot_time", "");

        setupToolbar(getResources().getString(R.string.provider_details_title));

        vendorId = getIntent().getStringExtra("VENDOR_ID");
        // Also stored under this key, in addition to the VENDOR_ID extra that txtBookNow forwards.
        fastSave.saveString("com.stringflixvendor_id", vendorId);

        vendorName = getIntent().getStringExtra("VENDOR_NAME");
        vendorPhone = getIntent().getStringExtra("VENDOR_MOB");
        vendorImg = getIntent().getStringExtra("VENDOR_IMG");
        vendorDistance = getIntent().getStringExtra("VENDOR_DIS");
        vendorRate = getIntent().getStringExtra("VENDOR_PRICE");
        vendorAddress = getIntent().getStringExtra("VENDOR_ADDRESS");
        vendorSummary = getIntent().getStringExtra("VENDOR_SUMMARY");
        vendorOtherService = getIntent().getStringExtra("VENDOR_OTHER");
        vendorRating = getIntent().getStringExtra("VENDOR_RATING");

        // Corners rounded to 10dp with a 2dp transparent border, kept rectangular rather than
        // oval.
        RoundedTransformationBuilder builder = new RoundedTransformationBuilder()
                .borderColor(Color.TRANSPARENT)
                .borderWidthDp(2)
                .cornerRadiusDp(10)
                .oval(false);

        Transformation transformation = builder.build();

        // The placeholder shows while the image loads; fit() scales the image to the view's
        // measured size.
        Picasso.with(this)
                .load(vendorImg)
                .fit().transform(transformation)
                .placeholder(R.drawable.ic_user_placeholder)
                .into(imgProvider);

        txtProviderName.setText(vendorName);
        // The number follows the localized label after one space.
        txtProviderNumber.setText(getResources().getString(R.string.mob_no_disp) + " " + vendorPhone);
        // A distance extra of "4.2" is shown as "4.2 Km".
        txtDistance.setText(vendorDistance + " Km");
        txtStar.setText(vendorRating);
        txtPrice.setText(vendorRate);
        // The same price string fills both the price line and the amount view.
        txtAmount.setText(vendorRate);
        // The address is parsed as HTML, so any markup in it is rendered rather than shown as
        // text.
        txtAddress.setText(Html.fromHtml(vendorAddress));
        txtSummary.setText(vendorSummary);

        // Turns a comma-separated list into one service per line; for example, "Oil,Tyres" becomes
        // two lines. This needs the VENDOR_OTHER extra to be present, because replace is called on
        // it.
        String newString = vendorOtherService.replace(",", "\n");

        txtOtherService.setText(newString);
    }

    /**
     * On calling provider clicked,
     * the dialer opens with the provider number.
     */
    @SuppressLint("MissingPermission")
    @Click
    public void imgCall()
    {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent program = new Intent(Intent.ACTION_DIAL);
        program.setData(Uri.parse("tel:" + vendorPhone));
        startActivity(program);
    }

    /**
     * When booking clicked, app booking process will start.
     */
    @Click
    public void txtBookNow()
    {
        // Disabled before the picker starts so that repeated taps cannot open several pickers;
        // onResume enables it again.
        txtBookNow.setEnabled(false);
        Intent intent = new Intent(BookNowActivity.this, TimeDatePickActivity_.class);
        // Forwards the same extras this screen received, except VENDOR_RATING.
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
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including the first start, so the button is usable again after
        // returning from the picker.
        txtBookNow.setEnabled(true);
    }

    /**
     * App Custom toolbar.
     *
     * @param title Name of the activity
     */
    private void setupToolbar(String title)
    {
        // The toolbar becomes the action bar, with its own title and home button blanked below;
        // txtTitle and imgBack take their roles.
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // Get the ActionBar here to configure the way it behaves.
        final ActionBar ab = getSupportActionBar();
        // The title and home-button settings are applied only when an action bar exists.
        if (ab != null)
        {
            ab.setTitle("");
            ab.setDisplayHomeAsUpEnabled(false); // hide the default home button
            ab.setHomeButtonEnabled(false); // disable the button
        }
    }
}

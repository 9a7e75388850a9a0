/*
 * Lists nearby vendors. onCreateViewHolder inflates raw_layout_provider and caches its six views
 * in a ViewHolder. onBindViewHolder fills them from the vendor at that position and sets a click
 * listener. A tap starts BookNowActivity_ with ten extras taken from that vendor.
 */
package com.selveno.callamechanic_u.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.activity.BookNowActivity_;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;
import com.selveno.callamechanic_u.custom.CustomTextView;
import com.selveno.callamechanic_u.model.ModelNearestVendorData;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One row per nearby vendor. A tap opens the vendor's details with the VENDOR_* extras that
 * BookNowActivity reads.
 */
public class AllProviderAdapter extends RecyclerView.Adapter<AllProviderAdapter.ViewHolder> {
    /**
     * The caller's list itself, not a copy. getItemCount reads its current size, so changes to the
     * list show only after the caller notifies the adapter.
     */
    private final List<ModelNearestVendorData> modelNearestVendorData;
    private final Context mContext;

    public AllProviderAdapter(Context mContext, List<ModelNearestVendorData> modelNearestVendorData) {
        this.mContext = mContext;
        this.modelNearestVendorData = modelNearestVendorData;
    }

    @Override
    public AllProviderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; parent
        // still supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.raw_layout_provider, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final locals let the click listener capture this row's vendor and name. A recycled
        // holder gets a fresh listener on its next bind.
        final ModelNearestVendorData vendor = modelNearestVendorData.get(position);
        final String vendorName = vendor.getFirstname() + " " + vendor.getLastname();
        holder.txtVendorName.setText(vendorName);
        holder.txtCategory.setText(vendor.getCategory());
        // Concatenation, for example a distance of 2.5 shows as "2.5 Km". The raw value without
        // the unit goes into VENDOR_DIS.
        holder.txtDistance.setText(vendor.getDistance() + " Km");
        holder.txtRating.setText(vendor.getRating());
        holder.txtPrice.setText(vendor.getPrice_per_hour());
        // The placeholder shows while the photo loads. Picasso also drops any earlier request
        // still pending for the same recycled ImageView.
        Picasso.with(mContext)
                .load(vendor.getVendor_photo())
                .placeholder(R.drawable.ic_user_placeholder)
                .into(holder.imgVendor);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the adapter's Context. VENDOR_NAME carries the same joined first
                // and last name shown in the row.
                Intent intent = new Intent(mContext, BookNowActivity_.class);
                intent.putExtra("VENDOR_ID", vendor.getVendor_id());
                intent.putExtra("VENDOR_NAME", vendorName);
                intent.putExtra("VENDOR_MOB", vendor.getPhone_number());
                intent.putExtra("VENDOR_IMG", vendor.getVendor_photo());
                intent.putExtra("VENDOR_DIS", vendor.getDistance());
                intent.putExtra("VENDOR_PRICE", vendor.getPrice_per_hour());
                intent.putExtra("VENDOR_ADDRESS", vendor.getAddress_line_1());
                intent.putExtra("VENDOR_SUMMARY", vendor.getSummary());
                intent.putExtra("VENDOR_OTHER", vendor.getOther_services());
                intent.putExtra("VENDOR_RATING", vendor.getRating());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelNearestVendorData.size();
    }

    /**
     * Looks up each row's views once, so binding does no findViewById. The private constructor
     * leaves creation to onCreateViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgVendor = null;
        private CustomBoldTextView txtVendorName = null;
        private CustomTextView txtCategory = null;
        private CustomTextView txtDistance = null;
        private CustomTextView txtRating = null;
        private CustomTextView txtPrice = null;

        private ViewHolder(View itemView) {
            super(itemView);
            imgVendor = (ImageView) itemView.findViewById(R.id.imgVendor);
            txtVendorName = (CustomBoldTextView) itemView.findViewById(R.id.txtVendorName);
            txtCategory = (CustomTextView) itemView.findViewById(R.id.txtCategory);
            txtDistance = (CustomTextView) itemView.findViewById(R.id.txtDistance);
            txtRating = (CustomTextView) itemView.findViewById(R.id.txtRating);
            txtPrice = (CustomTextView) itemView.findViewById(R.id.txtPrice);
        }
    }
}

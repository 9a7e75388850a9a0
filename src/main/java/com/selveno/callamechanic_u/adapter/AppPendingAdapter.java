/*
 * Binds a list of Pending booking records into RecyclerView rows, one row per list element, using
 * the same history row layout as the confirmed list. onCreateViewHolder inflates the row, and the
 * ViewHolder looks up its six text views once. onBindViewHolder copies the six strings of the
 * element at the row's position into them. The caller's list is stored, not copied, so the row
 * count follows that list's current size.
 */
package com.selveno.callamechanic_u.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;
import com.selveno.callamechanic_u.custom.CustomTextView;
import com.selveno.callamechanic_u.model.ModelGetHistory.Pending;

import java.util.List;

/**
 * One row per pending (booked) booking of the appointments screen.
 */
public class AppPendingAdapter extends RecyclerView.Adapter<AppPendingAdapter.ViewHolder> {
    /**
     * The caller's list; its order is the row order and its size the row count.
     */
    private final List<Pending> pendingList;
    private final Context mContext;

    public AppPendingAdapter(Context mContext, List<Pending> pendingList) {
        this.mContext = mContext;
        this.pendingList = pendingList;
    }

    @Override
    public AppPendingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself; the parent is still
        // passed so the row's layout params resolve.
        View view = LayoutInflater.from(mContext).inflate(R.layout.raw_layout_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are recycled, so all six views are overwritten on each bind; skipping one would
        // show text left from another booking.
        Pending item = pendingList.get(position);
        holder.txtAmount.setText(item.getPaymentAmount());
        holder.txtPaymentType.setText(item.getPaymentType());
        holder.txtVendorName.setText(item.getVendorName());
        holder.txtService.setText(item.getService());
        holder.txtBookingDate.setText(item.getBookingDate());
        holder.txtStatus.setText(item.getBookingStatus());
    }

    @Override
    public int getItemCount() {
        return pendingList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView txtAmount = null;
        private CustomTextView txtPaymentType = null;
        private CustomBoldTextView txtVendorName = null;
        private CustomTextView txtService = null;
        private CustomTextView txtBookingDate = null;
        private CustomBoldTextView txtStatus = null;

        /**
         * The lookups run once per inflated row, and each cast requires the matching id in
         * raw_layout_history to be that view class.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            txtAmount = (CustomTextView) itemView.findViewById(R.id.txtAmount);
            txtPaymentType = (CustomTextView) itemView.findViewById(R.id.txtPaymentType);
            txtVendorName = (CustomBoldTextView) itemView.findViewById(R.id.txtVendorName);
            txtService = (CustomTextView) itemView.findViewById(R.id.txtService);
            txtBookingDate = (CustomTextView) itemView.findViewById(R.id.txtBookingDate);
            txtStatus = (CustomBoldTextView) itemView.findViewById(R.id.txtStatus);
        }
    }
}

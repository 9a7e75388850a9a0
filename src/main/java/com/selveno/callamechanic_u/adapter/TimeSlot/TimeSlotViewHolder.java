package com.selveno.callamechanic_u.adapter.TimeSlot;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;
import com.selveno.callamechanic_u.model.ModelTimeSlotSelectItem;

public class TimeSlotViewHolder extends RecyclerView.ViewHolder {

    CustomBoldTextView txtTimeSlot = null;

    public TimeSlotViewHolder(View itemView) {
        super(itemView);
        txtTimeSlot = (CustomBoldTextView) itemView.findViewById(R.id.txtTimeSlot);
    }

    /**
     * Implemented by the screen that shows the slots; the adapter calls it after a tap has
     * updated the selection.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(ModelTimeSlotSelectItem item);
    }
}

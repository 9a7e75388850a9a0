/*
 * Shows one day's time slots as a list, keeps the ids of the selected slots, and reports each tap
 * to the hosting Context. The constructor seeds the selection with the slot id saved in FastSave.
 * Binding marks a row selected when its time_id is in selectedIds. A tap updates selectedIds,
 * redraws the rows and then calls the listener. getSelectedItems rebuilds the selection in list
 * order from those same ids, and because matching is by time_id, slots that share an id are
 * selected together.
 */
package com.selveno.callamechanic_u.adapter.TimeSlot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.custom.FastSave;
import com.selveno.callamechanic_u.model.ModelTimeSlotData;
import com.selveno.callamechanic_u.model.ModelTimeSlotSelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Time slots of one day. The Context must implement TimeSlotViewHolder.OnItemSelectedListener.
 * Without multi-select a tap selects that slot only (tapping the selected one keeps it); with
 * multi-select a tap toggles the slot. The selected slots are drawn with the selected background.
 */
public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotViewHolder> {
    private final Context mContext;
    private final List<ModelTimeSlotData> modelTimeSlotData;
    /**
     * Fixed for the adapter's life; it decides whether a tap toggles a slot or replaces the whole
     * selection.
     */
    private final boolean isMultiSelect;
    // time_id of every selected slot
    private final List<String> selectedIds = new ArrayList<>();

    public TimeSlotAdapter(Context mContext, List<ModelTimeSlotData> modelTimeSlotData, boolean isMultiSelect, FastSave fastSave) {
        this.mContext = mContext;
        this.modelTimeSlotData = modelTimeSlotData;
        this.isMultiSelect = isMultiSelect;
        // the slot remembered earlier starts selected
        String savedId = fastSave.getString("com.stringflixslot_time_id");
        // FastSave returns "" for an unset key, so an empty result means no slot was saved and
        // nothing starts selected.
        if (!savedId.equalsIgnoreCase("")) {
            selectedIds.add(savedId);
        }
    }

    @Override
    public TimeSlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.raw_layout_time_slot, parent, false);
        return new TimeSlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TimeSlotViewHolder holder, int position) {
        ModelTimeSlotData slot = modelTimeSlotData.get(position);
        holder.txtTimeSlot.setText(slot.getTime_slot_value());
        // Set on every bind because rows are reused; without it, a recycled row would keep the
        // selected look of the slot it showed before.
        holder.itemView.setSelected(selectedIds.contains(slot.getTime_id()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not captured at bind time, because
                // rows can move after binding; NO_POSITION, returned while the holder is being
                // removed, makes the tap a no-op.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onSlotTapped(modelTimeSlotData.get(pos));
                }
            }
        });
    }

    private void onSlotTapped(ModelTimeSlotData slot) {
        String id = slot.getTime_id();
        if (isMultiSelect) {
            if (selectedIds.contains(id)) {
                // Multi-select toggling: with [a, b] selected, tapping b leaves [a], and tapping c
                // then gives [a, c].
                selectedIds.remove(id);
            } else {
                selectedIds.add(id);
            }
        } else {
            // Clearing first leaves only the tapped id: with [a] selected, tapping b gives [b],
            // and tapping b again still gives [b].
            selectedIds.clear();
            selectedIds.add(id);
        }
        // Every visible row is rebound because the slot that lost selection can be any row. The
        // cast below throws ClassCastException if the Context does not implement the listener, and
        // the listener also receives the slot when a multi-select tap has just deselected it.
        notifyDataSetChanged();
        ((TimeSlotViewHolder.OnItemSelectedListener) mContext)
                .onItemSelected(new ModelTimeSlotSelectItem(id, slot.getTime_slot_value()));
    }

    /**
     * The selected slots in list order.
     */
    public List<ModelTimeSlotSelectItem> getSelectedItems() {
        // Walks the slot list rather than selectedIds, so items come out in list order and a saved
        // id that matches no slot of this day adds nothing.
        List<ModelTimeSlotSelectItem> items = new ArrayList<>();
        for (ModelTimeSlotData slot : modelTimeSlotData) {
            if (selectedIds.contains(slot.getTime_id())) {
                items.add(new ModelTimeSlotSelectItem(slot.getTime_id(), slot.getTime_slot_value()));
            }
        }
        return items;
    }

    @Override
    public int getItemCount() {
        return modelTimeSlotData.size();
    }
}

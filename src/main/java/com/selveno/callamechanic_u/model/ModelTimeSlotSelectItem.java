/*
 * Pairs a slot id with its display text, the same two fields as a reply slot. They are fixed at
 * construction and have no setters.
 */
package com.selveno.callamechanic_u.model;

public class ModelTimeSlotSelectItem {
    private String time_id;
    private String time_slot_value;

    public ModelTimeSlotSelectItem(String time_id, String time_slot_value) {
        this.time_id = time_id;
        this.time_slot_value = time_slot_value;
    }

    public String getTime_id() {
        return time_id;
    }

    public String getTime_slot_value() {
        return time_slot_value;
    }
}

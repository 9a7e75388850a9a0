/*
 * Holds a time-slot-by-date reply: its status and message, plus the list of slots, each an id
 * paired with the text shown for it.
 */
package com.selveno.callamechanic_u.model;

import java.util.List;

public class ModelTimeSlot {
    private String status;
    private String message;
    private List<ModelTimeSlotData> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelTimeSlotData> getData() {
        return data;
    }
}

package com.selveno.callamechanic_u.model;

import java.util.Date;

/**
 * One day of DayScrollDatePicker: its date (midnight) and whether it is the selected one.
 */
public class ModelDate {
    private final Date date;
    private boolean selected;

    public ModelDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

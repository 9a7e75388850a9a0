/*
 * Carries a status, a message and a list of ModelNearestVendorData; only status and data have
 * getters, and all fields stay null unless filled by reflection.
 */
package com.selveno.callamechanic_u.model;

import java.util.List;

public class ModelNearestVendor {
    private String status;
    private String message;
    private List<ModelNearestVendorData> data;

    public String getStatus() {
        return status;
    }

    public List<ModelNearestVendorData> getData() {
        return data;
    }
}

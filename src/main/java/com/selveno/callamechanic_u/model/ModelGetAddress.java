/*
 * Carries a status, a message and a list of ModelGetAddressData; with no setters or constructor,
 * all three, including the list, stay null unless filled by reflection.
 */
package com.selveno.callamechanic_u.model;

import java.util.List;

public class ModelGetAddress {
    private String status;
    private String message;
    private List<ModelGetAddressData> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelGetAddressData> getData() {
        return data;
    }
}

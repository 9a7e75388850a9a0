/*
 * Carries the status and message read from the reply to setting a user's default address.
 */
package com.selveno.callamechanic_u.model;

public class ModelSetDefaultAddress {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}

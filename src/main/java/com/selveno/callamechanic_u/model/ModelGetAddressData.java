/*
 * Holds one address entry as four strings (user id, address text, address id and is_default), set
 * only by the constructor and read through getters, so an instance never changes.
 */
package com.selveno.callamechanic_u.model;

public class ModelGetAddressData {
    private String user_id;
    private String user_address;
    private String address_id;
    /**
     * Kept as a string rather than a boolean; the code here does not interpret its value.
     */
    private String is_default;

    public ModelGetAddressData(String user_id, String user_address, String address_id, String is_default) {
        this.user_id = user_id;
        this.user_address = user_address;
        this.address_id = address_id;
        this.is_default = is_default;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_address() {
        return user_address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getIs_default() {
        return is_default;
    }
}

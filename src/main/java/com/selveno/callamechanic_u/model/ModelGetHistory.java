/*
 * Groups the booking-history types as static nested classes. GetHistory holds a status, a message
 * and a Data; Data holds the pending and confirmed lists; Pending and Confirmed each hold one
 * booking's six display strings. AppPendingAdapter and AppConfirmedAdapter copy those six strings
 * into their rows. GetHistory and Data have no constructors or setters, so their fields stay null
 * unless filled by reflection.
 */
package com.selveno.callamechanic_u.model;

import java.util.List;

public class ModelGetHistory {

    public static class GetHistory {
        private String status;
        private String message;
        /**
         * Exposed through getData; message has no getter, so it cannot be read outside this class.
         */
        private Data data;

        public String getStatus() {
            return status;
        }

        /**
         * Returns null unless the field was filled, so callers check it before calling getPending
         * or getConfirmed.
         */
        public Data getData() {
            return data;
        }
    }

    /**
     * The two lists are independent, so either can be null or empty; the adapters call size() on
     * the list they receive, so a null list cannot be handed to them.
     */
    public static class Data {
        private List<Pending> pending;
        private List<Confirmed> confirmed;

        public List<Pending> getPending() {
            return pending;
        }

        public List<Confirmed> getConfirmed() {
            return confirmed;
        }
    }

    /**
     * Pending and Confirmed have identical fields and accessors but are distinct types, so a list
     * of one cannot be passed to the other's adapter.
     */
    public static class Pending {
        private String paymentAmount;
        private String paymentType;
        private String vendorName;
        private String service;
        private String bookingDate;
        /**
         * Shown as text in the status view; nothing here restricts its values.
         */
        private String bookingStatus;

        public Pending(String paymentAmount, String paymentType, String vendorName, String service, String bookingDate, String bookingStatus) {
            this.paymentAmount = paymentAmount;
            this.paymentType = paymentType;
            this.vendorName = vendorName;
            this.service = service;
            this.bookingDate = bookingDate;
            this.bookingStatus = bookingStatus;
        }

        public String getPaymentAmount() {
            return paymentAmount;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public String getVendorName() {
            return vendorName;
        }

        public String getService() {
            return service;
        }

        public String getBookingDate() {
            return bookingDate;
        }

        public String getBookingStatus() {
            return bookingStatus;
        }
    }

    /**
     * Same six fields as Pending, set once in the constructor and read by AppConfirmedAdapter.
     */
    public static class Confirmed {
        private String paymentAmount;
        private String paymentType;
        private String vendorName;
        private String service;
        private String bookingDate;
        private String bookingStatus;

        /**
         * The constructor takes the strings in the same order as Pending's, and all six share one
         * type, so swapped arguments compile without error.
         */
        public Confirmed(String paymentAmount, String paymentType, String vendorName, String service, String bookingDate, String bookingStatus) {
            this.paymentAmount = paymentAmount;
            this.paymentType = paymentType;
            this.vendorName = vendorName;
            this.service = service;
            this.bookingDate = bookingDate;
            this.bookingStatus = bookingStatus;
        }

        public String getPaymentAmount() {
            return paymentAmount;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public String getVendorName() {
            return vendorName;
        }

        public String getService() {
            return service;
        }

        public String getBookingDate() {
            return bookingDate;
        }

        public String getBookingStatus() {
            return bookingStatus;
        }
    }
}

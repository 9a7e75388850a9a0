/*
 * Declares the app's server calls for Retrofit 1. Each call posts the given map as a form-encoded
 * body to a fixed path, returns nothing, and hands the parsed reply, or the failure, to the
 * callback. Callers get the implementation from RetrofitClient, which binds these paths to its
 * base address. The reply shapes are the model classes; completing a payment and rating a vendor
 * share ModelPayment.
 */
package com.selveno.callamechanic_u.net;

import com.selveno.callamechanic_u.model.ModelAddAddress;
import com.selveno.callamechanic_u.model.ModelBookService;
import com.selveno.callamechanic_u.model.ModelChangePassword;
import com.selveno.callamechanic_u.model.ModelDeleteAddress;
import com.selveno.callamechanic_u.model.ModelGetAddress;
import com.selveno.callamechanic_u.model.ModelGetHistory;
import com.selveno.callamechanic_u.model.ModelNearestVendor;
import com.selveno.callamechanic_u.model.ModelPayment;
import com.selveno.callamechanic_u.model.ModelProfileUpdate;
import com.selveno.callamechanic_u.model.ModelSetDefaultAddress;
import com.selveno.callamechanic_u.model.ModelTimeSlot;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface RestInterface {

    @FormUrlEncoded
    @POST("/addUserAddress")
    void AddUserAddress(@FieldMap Map<String, String> map, Callback<ModelAddAddress> callback);

    @FormUrlEncoded
    @POST("/getUserAddress")
    void GetUserAddress(@FieldMap Map<String, String> map, Callback<ModelGetAddress> callback);

    /**
     * In the tests the form carries user_id and address_id. The server keeps one default per user.
     */
    @FormUrlEncoded
    @POST("/setDefaultAddress")
    void setDefaultAddress(@FieldMap Map<String, String> map, Callback<ModelSetDefaultAddress> callback);

    @FormUrlEncoded
    @POST("/deleteUserAddress")
    void deleteUserAddress(@FieldMap Map<String, String> map, Callback<ModelDeleteAddress> callback);

    @FormUrlEncoded
    @POST("/getNearestVendor")
    void GetNearestVendor(@FieldMap Map<String, String> map, Callback<ModelNearestVendor> callback);

    /**
     * The reply type is the nested GetHistory class, not ModelGetHistory itself.
     */
    @FormUrlEncoded
    @POST("/getBookingHistory")
    void getBookingHistory(@FieldMap Map<String, String> map, Callback<ModelGetHistory.GetHistory> callback);

    @FormUrlEncoded
    @POST("/getTimeSlotByDate")
    void GetTimeSlotByDate(@FieldMap Map<String, String> map, Callback<ModelTimeSlot> callback);

    /**
     * The tests send user_id, vendor_id, address_id, booking_date as dd-MM-yyyy, and time_id. The
     * server refuses a slot already booked on that date.
     */
    @FormUrlEncoded
    @POST("/bookService")
    void BookService(@FieldMap Map<String, String> map, Callback<ModelBookService> callback);

    @FormUrlEncoded
    @POST("/completePayment")
    void CompletePayment(@FieldMap Map<String, String> map, Callback<ModelPayment> callback);

    /**
     * Reuses ModelPayment, so only status and message are read back from a rating.
     */
    @FormUrlEncoded
    @POST("/ratingVendor")
    void RatingVendor(@FieldMap Map<String, String> map, Callback<ModelPayment> callback);

    @FormUrlEncoded
    @POST("/profileUpdate")
    void profileUpdate(@FieldMap Map<String, String> map, Callback<ModelProfileUpdate> callback);

    @FormUrlEncoded
    @POST("/changePassword")
    void changePassword(@FieldMap Map<String, String> map, Callback<ModelChangePassword> callback);
}

/*
 * Relays Firebase traffic to the running screens through LocalBroadcastManager, so the intents
 * never leave this process. A received message's data is copied key by key into a
 * "pushNotification" intent. A new token is stored in FastSave under the registration-id key and
 * then announced in a "registrationComplete" intent.
 */
package com.selveno.callamechanic_u.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selveno.callamechanic_u.custom.FastSave;

import java.util.Map;

/**
 * Turns push messages into the local broadcasts BaseActivity listens for.
 */
public class AppMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data payload is read. A key missing from it leaves the matching extra null.
        Map<String, String> data = remoteMessage.getData();
        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", data.get("message"));
        pushNotification.putExtra("type", data.get("type"));
        pushNotification.putExtra("payment_amount", data.get("payment_amount"));
        pushNotification.putExtra("description", data.get("description"));
        pushNotification.putExtra("booking_id", data.get("booking_id"));
        pushNotification.putExtra("vendor_name", data.get("vendor_name"));
        pushNotification.putExtra("vendor_id", data.get("vendor_id"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }

    @Override
    public void onNewToken(String token) {
        // The token is stored before the broadcast, so receivers can also read it from FastSave.
        // Utility.displayFirebaseRegId logs this same key.
        FastSave.getInstance().saveString("com.stringflixreg_id", token);
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}

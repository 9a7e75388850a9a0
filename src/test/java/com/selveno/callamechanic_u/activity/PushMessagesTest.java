/*
 * Feeds data messages straight into AppMessagingService and checks the dialogs they raise over a
 * resumed screen. A payment message opens a payment dialog, and paying marks the booking completed
 * on the server and opens a feedback dialog. Sending feedback updates the booking and the vendor's
 * rating. Status messages open a titled message dialog, a new token is saved and subscribes to a
 * topic, and a paused screen gets no dialog. Each test sets up the screen first so that a
 * foreground activity exists.
 */
package com.selveno.callamechanic_u.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.ServerTestBase;
import com.selveno.callamechanic_u.service.AppMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushMessagesTest extends ServerTestBase {

    /**
     * JUnit creates a new instance for each test, so every test gets its own unstarted controller
     * and sets it up or pauses it as needed.
     */
    private ActivityController<AboutUsActivity> screen = Robolectric.buildActivity(AboutUsActivity.class);

    private Dialog push(String type, String bookingId) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("message", "Your booking is " + type);
        data.put("payment_amount", "500");
        data.put("description", "Car Mechanic");
        data.put("booking_id", bookingId);
        data.put("vendor_name", "Rajesh Patel");
        data.put("vendor_id", "1");
        // The service is called directly once set up. Every field is fixed except type, message
        // and booking id.
        Robolectric.setupService(AppMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // Dialogs are shown from work posted to the main thread, so the looper must be idled
        // before reading the latest dialog.
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private Dialog pay(Dialog payment) throws Exception {
        payment.findViewById(R.id.txtPay).performClick();
        // The payment dialog closes on tap, before the server answers.
        assertFalse(payment.isShowing());
        // Waits until some other dialog becomes the latest, which is the feedback dialog opened
        // after the server accepts the payment.
        waitFor(() -> ShadowDialog.getLatestDialog() != payment);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void paymentPushShowsTheDueAndPayCompletesItThenAsksForFeedback() throws Exception {
        screen.setup();
        Dialog payment = push("payment", "1");
        assertEquals("Car Mechanic", text(payment, R.id.txtServiceName));
        // The amount "500" is shown with a "$ " prefix.
        assertEquals("$ 500", text(payment, R.id.txtAmount));
        assertEquals("Rajesh Patel", text(payment, R.id.txtVendorName));
        // Before paying, the booking on the server is still pending.
        assertEquals("Pending", server.booking("1").get("status"));

        Dialog feedback = pay(payment);
        assertTrue(feedback.isShowing());
        assertTrue(feedback.findViewById(R.id.rateBarService) instanceof RatingBar);
        assertEquals("Completed", server.booking("1").get("status"));
        waitForToast("Payment completed");
    }

    @Test
    public void feedbackIsRefusedWhenEmptyElseStoredAndTheVendorsRatingRenewed() throws Exception {
        screen.setup();
        Dialog feedback = pay(push("payment", "1"));
        ((RatingBar) feedback.findViewById(R.id.rateBarService)).setRating(3.5f);
        // A rating alone is not enough: with empty feedback text the dialog stays open and nothing
        // is sent.
        feedback.findViewById(R.id.txtOk).performClick();
        waitForToast(string(R.string.please_give_feedback));
        assertTrue(feedback.isShowing());

        ((EditText) feedback.findViewById(R.id.edtFeedback)).setText("Quick and neat");
        feedback.findViewById(R.id.txtOk).performClick();
        assertFalse(feedback.isShowing());
        waitForToast("Thank you for your feedback");
        assertEquals("3.5", server.booking("1").get("rating"));
        assertEquals("Quick and neat", server.booking("1").get("feedback"));
        // 4.0 is the average of the vendor's earlier 4.5 and the 3.5 given here.
        assertEquals("4.0", server.vendor("1").get("rating"));
    }

    @Test
    public void laterClosesTheFeedbackWithoutSendingIt() throws Exception {
        screen.setup();
        Dialog feedback = pay(push("payment", "1"));
        feedback.findViewById(R.id.txtLater).performClick();
        assertFalse(feedback.isShowing());
        assertNull(server.booking("1").get("rating"));
        // When feedback is skipped, the vendor rating keeps its earlier 4.5.
        assertEquals("4.5", server.vendor("1").get("rating"));
    }

    @Test
    public void statusPushesShowAMessageDialogWithTheirTitle() {
        screen.setup();
        // Each pair holds a message type and its expected title; only the cancelled title is
        // capitalized.
        for (String[] t : new String[][]{{"cancelled", "Cancelled"}, {"confirmed", "confirmed"}, {"completed", "completed"}}) {
            MaterialDialog dialog = (MaterialDialog) push(t[0], "1");
            assertTrue(dialog.isShowing());
            assertEquals(t[1], dialog.getTitleView().getText().toString());
            assertEquals("Your booking is " + t[0], dialog.getContentView().getText().toString());
        }
    }

    @Test
    public void newTokenIsStoredLoggedAndSubscribesToGlobal() {
        screen.setup();
        // Token handling posts work to the main looper, so the looper is idled before the
        // subscription, saved value and log line are checked.
        Robolectric.setupService(AppMessagingService.class).onNewToken("token-78");
        shadowOf(getMainLooper()).idle();
        assertTrue(FirebaseMessaging.getInstance().isSubscribed("global"));
        assertEquals("token-78", fastSave.getString("com.stringflixreg_id"));
        assertTrue(ShadowLog.getLogsForTag("callamechanic_u").stream()
                .anyMatch(l -> l.msg.equals("Firebase reg id: token-78")));
    }

    @Test
    public void aPaymentTheServerRefusesAsksNoFeedback() throws Exception {
        screen.setup();
        // Booking "99" does not exist on the server, so paying fails with the server's message and
        // no feedback dialog replaces the payment dialog.
        Dialog payment = push("payment", "99");
        payment.findViewById(R.id.txtPay).performClick();
        waitForToast("Booking not found");
        assertSame(payment, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aScreenNotInFrontShowsNoPush() {
        // The paused screen is no longer in front. Other dialogs may still be shown, so the check
        // is only that none was built on this screen's context.
        AboutUsActivity activity = screen.setup().pause().get();
        push("cancelled", "1");
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertNotSame(activity, ((MaterialDialog) d).getBuilder().getContext());
        }
    }
}

package com.lormetia.souqiakum.payment.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * This class implements a broadcast receiver which receives and handles messages broadcast by the Checkout UI SDK.
 */
public class CheckoutBroadcastReceiver extends BroadcastReceiver {

    /**
     * Runs on the main thread for each broadcast; only ACTION_ON_BEFORE_SUBMIT is handled and any
     * other action is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // The response reuses this same action string, and the checkout id is passed back
        // unchanged even when the extra is null.
        if ("com.oppwa.mobile.connect.checkout.dialog.action.ACTION_ON_BEFORE_SUBMIT".equals(action)) {
            // Here you can get payment brand for which the UI is rendered.
            String paymentBrand = intent.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_PAYMENT_BRAND");

            // Here you can get checkout id.
            String checkoutId = intent.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_ID");


            // The response intent tells the checkout screen whether to proceed with the transaction submission.
            // The switch for that is the EXTRA_TRANSACTION_ABORTED key in the intent that is used to send back the response.
            // Provide true if you want on submit process to be aborted.

            // Get the component name of the sender.
            ComponentName senderComponentName = intent.getParcelableExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_SENDER_COMPONENT_NAME");

            // Create the response intent.
            Intent responseIntent = new Intent(
                    "com.oppwa.mobile.connect.checkout.dialog.action.ACTION_ON_BEFORE_SUBMIT");

            // Address the response to the sender.
            responseIntent.setComponent(senderComponentName);
            // The sender component comes from an extra; if it is absent, getPackageName throws a
            // NullPointerException and no response is sent, so the checkout screen never gets an
            // answer.
            responseIntent.setPackage(senderComponentName.getPackageName());

            // Add FLAG_ACTIVITY_NEW_TASK as flag, since the activity is started from a receiver context.
            responseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Add the checkout id extra to the response intent.
            responseIntent.putExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_ID", checkoutId);

            // Switch which indicates whether the transaction should be aborted.
            responseIntent.putExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_TRANSACTION_ABORTED", false);

            // The response starts the sender activity again rather than broadcasting, so the
            // checkout screen reads the abort flag from its new intent; it needs the same checkout
            // id and is told not to abort here.
            context.startActivity(responseIntent);
        }
    }
}

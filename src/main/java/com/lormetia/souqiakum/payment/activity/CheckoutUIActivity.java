/*
 * Shows a payment amount and opens a checkout screen for a checkout id. That id arrives either in
 * the launching intent's extras, used when the user taps proceed, or later through
 * onCheckoutIdReceived. The checkout intent is given a component name for
 * CheckoutBroadcastReceiver in this package and started with request code 242.
 */
package com.lormetia.souqiakum.payment.activity;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.payment.receiver.CheckoutBroadcastReceiver;
import com.lormetia.souqiakum.tools.utils.LocaleUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;

public class CheckoutUIActivity
        extends BasePaymentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_ui);
        // Both click listeners are set only when extras exist.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getDouble yields 0.0 when the key is missing, so the text would read 0.0 followed by
            // the currency string.
            double amount = extras.getDouble("amount");
            // Final so the anonymous listener can capture it; it is null if the extra is absent.
            final String checkoutId = extras.getString("checkoutId");
            MyLog.debug("checkoutId:", checkoutId);
            ((TextView) findViewById(R.id.amount_text_view)).setText(amount + " " + getResources().getString(R.string.SAR));
            findViewById(R.id.button_proceed_to_checkout).setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                   openCheckoutUI(checkoutId);
               }
            });

            findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onCheckoutIdReceived(String checkoutId) {
        super.onCheckoutIdReceived(checkoutId);

        // A null id is ignored, so no checkout screen opens.
        if (checkoutId != null) {
            openCheckoutUI(checkoutId);

        }
    }

    /**
     * Creates and opens the checkout UI.
     *
     * @param checkoutId The checkout id.
     */

    private void openCheckoutUI(String checkoutId) {
        /* start checkout activity */
        startActivityForResult(
                createCheckoutSettings(checkoutId, "souqiakum").createCheckoutActivityIntent(
                        this,
                        new ComponentName(
                                this.getPackageName(),
                                CheckoutBroadcastReceiver.class.getName())), 242);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passed up is whatever LocaleUtils.onAttach returns, so later resource
        // lookups go through it.
        super.attachBaseContext(LocaleUtils.onAttach(newBase));
    }
}

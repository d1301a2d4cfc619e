// Stand-in for the HyperPay (OPPWA) mSDK's checkout screen (the payment gateway this machine lacks):
// it finishes at once with the result a test's own call set through setNextResult (that checkout
// only), else 101 (cancelled, unpaid). 100 returns a Transaction and the resource path
// "/v1/checkouts/<checkoutId>/payment"; 102 returns a PaymentError.
package com.oppwa.mobile.connect.checkout.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.provider.Transaction;

public class CheckoutActivity extends Activity {
    private static final String PREFIX = "com.oppwa.mobile.connect.checkout.dialog.";
    public static final int RESULT_OK = 100;
    public static final int RESULT_CANCELED = 101;
    public static final int RESULT_ERROR = 102;
    public static final String CHECKOUT_RESULT_TRANSACTION = PREFIX + "CHECKOUT_RESULT_TRANSACTION";
    public static final String CHECKOUT_RESULT_RESOURCE_PATH = PREFIX + "CHECKOUT_RESULT_RESOURCE_PATH";
    public static final String CHECKOUT_RESULT_ERROR = PREFIX + "CHECKOUT_RESULT_ERROR";
    public static final String EXTRA_CHECKOUT_ID = PREFIX + "EXTRA_CHECKOUT_ID";

    private static int sNextResult = RESULT_CANCELED;

    /** Test hook: the result code (100, 101 or 102) of the next checkout only. */
    public static synchronized void setNextResult(int resultCode) {
        sNextResult = resultCode;
    }

    private static synchronized int takeNextResult() {
        int result = sNextResult;
        sNextResult = RESULT_CANCELED;
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String checkoutId = getIntent().getStringExtra(EXTRA_CHECKOUT_ID);
        int result = takeNextResult();
        Intent data = new Intent();
        if (result == RESULT_OK) {
            data.putExtra(CHECKOUT_RESULT_TRANSACTION, new Transaction(checkoutId));
            data.putExtra(CHECKOUT_RESULT_RESOURCE_PATH, "/v1/checkouts/" + checkoutId + "/payment");
        } else if (result == RESULT_ERROR) {
            data.putExtra(CHECKOUT_RESULT_ERROR, new PaymentError("Payment declined",
                    "The card was declined for checkout " + checkoutId));
        }
        setResult(result, data);
        finish();
    }
}

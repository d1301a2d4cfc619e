/*
 * Base of the payment screens: it builds checkout settings with a return url, and in
 * onActivityResult it decides from the intent extras "from", "checkoutId" and "order_id" whether a
 * gateway result is a wallet top-up to charge here or a payment to pass on. For a top-up,
 * chargeWallet posts the checkout to the server and answers with a dialog, and its progress dialog
 * is shared with the response callbacks that close it.
 */
package com.lormetia.souqiakum.payment.activity;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings;
import com.lormetia.souqiakum.activities.BaseActivity;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.payment.HyperPayMethod;
import com.lormetia.souqiakum.payment.task.CheckoutIdRequestListener;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

/**
 * Starts the HyperPay checkout for the payment screens and hands its result (request code 242)
 * on: an order payment to HyperPayMethod.getPaymentResult, a paid wallet top-up to charge_wallet.
 */
public class BasePaymentActivity extends BaseActivity implements CheckoutIdRequestListener {

    protected CheckoutSettings createCheckoutSettings(String checkoutId, String callbackScheme) {
        return HyperPayMethod.createCheckoutSettings(checkoutId)
                .setShopperResultUrl(callbackScheme + "://result");
    }

    @Override
    public void onCheckoutIdReceived(String checkoutId) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are handled only by the superclass call above, which runs first for
        // every code.
        if (requestCode != 242) return;

        // "from" and "order_id" are the extras HyperPayMethod put when it opened this screen.
        if ("wallet".equals(getIntent().getStringExtra("from")) && resultCode == 100) {
            // Only a wallet top-up with result 100 is charged here, and "wallet".equals also copes
            // with a missing "from" extra; the checkout id comes from this screen's intent and the
            // resource path from the gateway's result data.
            chargeWallet(getIntent().getStringExtra("checkoutId"),
                    data.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_RESOURCE_PATH"));
        } else {
            // Cancel (101) and error (102) are answered the same way for both kinds of payment.
            HyperPayMethod.getPaymentResult(this, getIntent().getLongExtra("order_id", 0), resultCode, data);
        }
    }

    /**
     * Credits the wallet for a paid checkout: the checkout id and the gateway resource path go to
     * charge_wallet, as payOrder sends them for an order.
     */
    private void chargeWallet(String checkoutId, String resourcePath) {
        // The dialog is final so the callbacks below can dismiss it, and because it is not
        // cancelable it stays up until one of them runs.
        final SweetAlertDialog progressdialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(this, progressdialog);

        AsyncHttpClient client = new AsyncHttpClient();
        // The authorization header is set on this client before the post.
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);

        try {
            // The body is {"checkout_id": id, "response": resource path}.
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("checkout_id", checkoutId);
            jsonParams.put("response", resourcePath);
            MyLog.debug("charge_wallet", jsonParams.toString());

            // The JSON goes as a raw UTF-8 string entity with APIConstants.Content_Type, not
            // form-encoded.
            StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
            client.post(this, APIConstants.charge_wallet, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    MyLog.debug("charge_wallet", response.toString());
                    progressdialog.dismiss();

                    try {
                        // message is read before status, so a reply without "message" throws into
                        // the catch and no dialog is shown, whatever the status.
                        String message = response.getString("message");
                        // A true status shows the message as success and a false one as an error;
                        // the progress dialog is already gone by then.
                        if (response.getBoolean("status")) {
                            DialogUtils.ShowSweetAlertDialog(BasePaymentActivity.this, SweetAlertDialog.SUCCESS_TYPE, message);
                        } else {
                            DialogUtils.ShowSweetAlertDialog(BasePaymentActivity.this, SweetAlertDialog.ERROR_TYPE, message);
                        }
                    } catch (Exception e1) {
                        MyLog.debug("charge_wallet", "catch");
                    }
                }

                // This overload takes a failure with a non-JSON body and the next one a JSON error
                // body; both close the progress dialog and report the throwable.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    progressdialog.dismiss();
                    SettingsUtils.showInternetError(BasePaymentActivity.this, throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    progressdialog.dismiss();
                    SettingsUtils.showInternetError(BasePaymentActivity.this, throwable);
                }
            });
        } catch (Exception e) {
        }
    }
}

/*
 * Starts card checkout through the Oppwa mobile SDK and reports its outcome to the app's server.
 * Callers that hold a checkout id open CheckoutUIActivity through openOrderPaymentActivity or
 * openWalletPaymentActivity, which pass the id and amount as Intent extras. createCheckoutSettings
 * and openCheckoutUI build the SDK's own checkout Intent from such an id. getPaymentResult
 * branches on the returned result code, and on a completed transaction payOrder posts the order id
 * and resource path to the pay-order endpoint. All methods are static and share no state.
 */
package com.lormetia.souqiakum.payment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.Transaction;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.models.order.Order;
import com.lormetia.souqiakum.payment.activity.CheckoutUIActivity;
import com.lormetia.souqiakum.payment.receiver.CheckoutBroadcastReceiver;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

public class HyperPayMethod {

    /**
     * A LinkedHashSet keeps VISA ahead of MASTER in insertion order and drops duplicate brand
     * names.
     */
    public static CheckoutSettings createCheckoutSettings(String checkoutId) {
        /* Set up the Checkout Settings */
        Set<String> paymentBrands = new LinkedHashSet<>();
        paymentBrands.add("VISA");
        paymentBrands.add("MASTER");

        // LIVE provider mode sends payments to the live environment rather than the test one. The
        // result URL set next uses the app's custom scheme.
        CheckoutSettings checkoutSettings = new CheckoutSettings(checkoutId, paymentBrands, Connect.ProviderMode.LIVE);
// Set shopper result URL
        checkoutSettings.setShopperResultUrl("souqiakum://result");
        return checkoutSettings;
    }

    /**
     * The ComponentName points the SDK at CheckoutBroadcastReceiver in this app's own package. The
     * Intent is returned without being started, so the caller decides how to launch it.
     */
    public static Intent openCheckoutUI(Context context,String checkoutId) {
        CheckoutSettings checkoutSettings = createCheckoutSettings(checkoutId);
        ComponentName componentName = new ComponentName(context.getPackageName(),
                CheckoutBroadcastReceiver.class.getName());

        /* Set up the Intent for the checkout activity */
        return checkoutSettings.createCheckoutActivityIntent(context, componentName);
    }

    /**
     * The "from" extra is "order", and the order's id, total price, product count and checkout id
     * travel with it. When the order has no checkout id, only a toast is shown and nothing starts.
     */
    public static void openOrderPaymentActivity(Context context, Order order){

        Long order_id = order.getId();
        double amount = order.getTotalPrice();
        String checkoutId = order.getCheckoutId();
        if (checkoutId != null) {
            Intent intent = new Intent(context, CheckoutUIActivity.class);
            intent.putExtra("from","order");
            intent.putExtra("order_id", order_id);
            intent.putExtra("amount", amount);
            // getProducts() is dereferenced here, so an order whose product list is null throws at
            // this point.
            intent.putExtra("numItems", order.getProducts().size());
            intent.putExtra("checkoutId", checkoutId);
            context.startActivity(intent);
        } else {
            /* error */
            Toast.makeText(context, "Null checkoutId", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same path as openOrderPaymentActivity, but "from" is "wallet" and no order id or
     * item count is sent.
     */
    public static void openWalletPaymentActivity(Context context, double amount, String checkoutId){

        if (checkoutId != null) {
            Intent intent = new Intent(context, CheckoutUIActivity.class);
            intent.putExtra("from","wallet");
            intent.putExtra("amount", amount);
            intent.putExtra("checkoutId", checkoutId);
            MyLog.debug("openWalletPaymentActivity",amount + "***" + checkoutId);
            context.startActivity(intent);
        } else {
            /* error */
            Toast.makeText(context, "Null checkoutId", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Code 100 means completed, 101 cancelled and 102 error, and any other code does nothing. For
     * 100 and 102, data is dereferenced, so a null Intent throws there.
     */
    public static void getPaymentResult( Activity context, Long order_id, int resultCode, Intent data){

        switch (resultCode) {
            case 100:
                /* transaction completed */
                Transaction transaction = data.getParcelableExtra(
                        "com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_TRANSACTION");

                /* resource path if needed */

                String resourcePath = data.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_RESOURCE_PATH");
                // The server receives the resource path read from the result Intent as its
                // "response" field, together with the order id.
                payOrder(context, order_id, resourcePath);
                break;
            case 101:
                Toast.makeText(context, "transaction cancelled", Toast.LENGTH_SHORT).show();
                /* shopper canceled the checkout process */

                break;
            case 102:
                /* error occurred */

                PaymentError error =
                        data.getParcelableExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_ERROR");
                MyLog.debug("CheckoutActivity","error: "+error.getErrorMessage()+"** "+error.getErrorInfo());
                DialogUtils.ShowSweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE, error.getErrorInfo());

                 break;
        }


    }


    /**
     * Each call creates a new client with the authorization header. The post is asynchronous, so
     * the method returns while the progress dialog is still showing, and the callbacks close it.
     * context must be an Activity because the dialogs are attached to it.
     */
    public static void payOrder(final Activity context, Long order_id, String response){

        final SweetAlertDialog progressdialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(context, progressdialog);

        String url = APIConstants.pay_order;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);

        try {
            JSONObject jsonParams = new JSONObject();
            // For example, order id 42 and path "x" give {"order_id":42,"response":"x"}. org.json
            // drops a key whose value is put as null, so a null id or path is left out of the
            // body.
            jsonParams.put("order_id", order_id);
            jsonParams.put("response", response);
            MyLog.debug("pay_order",jsonParams.toString());

            // The body is encoded explicitly as UTF-8 so that non-ASCII characters are sent
            // intact.
            StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
            client.post(context, url, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    MyLog.debug("pay_order", response.toString());
                    // The progress dialog is dismissed before parsing, so it closes even when the
                    // body lacks the expected keys.
                    progressdialog.dismiss();

                    try {
                        // Both "message" and "status" are required. If either is missing or has
                        // the wrong type, the catch below only logs, and no result dialog appears.
                        String message = response.getString("message");
                        boolean status = response.getBoolean("status");
                        if (status){
                            DialogUtils.ShowSweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE, message);
                        }else {
                            DialogUtils.ShowSweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE, message);
                        }
                    } catch (Exception e1) {
                        MyLog.debug("check_available_order_time", "catch");
                    }
                }

                // The library calls this overload when the error body isn't JSON, and the overload
                // below when it is. Both close the progress dialog and show the same network
                // error.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    progressdialog.dismiss();
                    MyLog.debug("pay_order", throwable.toString() + "reeee");
                    SettingsUtils.showInternetError(context, throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    progressdialog.dismiss();
                    MyLog.debug("pay_order", throwable.toString() + "reeee");
                    SettingsUtils.showInternetError(context, throwable);
                }
            });
        } catch (Exception e) {
        }
    }
}

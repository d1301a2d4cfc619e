/*
 * Shared helpers for HTTP setup, one startup fetch and price display. The two header methods
 * prepare an AsyncHttpClient before it sends a request. getLookUpData fetches the navbar settings
 * and caches the response's data field in Hawk under lookupData. computeProductDiscount fills the
 * three price views that both product adapters bind.
 */
package com.lormetia.souqiakum.api;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.models.product.Product;
import com.lormetia.souqiakum.tools.utils.MyLog;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRepeatedRequest {


    public static void setUpRequestHeader(AsyncHttpClient client) {
        client.addHeader("Content-Type", "application/json");
        // Allows at most one retry per request.
        client.setMaxRetriesAndTimeout(1, 15000);
    }

    public static void setUpAuthorizationRequestHeader(AsyncHttpClient client) {
        client.addHeader("Content-Type", "application/json");
        // Every authorized request asks for Arabic responses, whatever the device locale.
        client.addHeader("lang", "ar");

        // Without a stored token the request goes out with no Authorization header rather than
        // failing; the token is sent as stored, with no prefix added.
        if (Hawk.contains("access_token")) {
            client.addHeader("Authorization", Hawk.get("access_token").toString());
        }
        client.setMaxRetriesAndTimeout(1, 15000);
    }


    public static void getLookUpData() {
        String url = APIConstants.navbar_settings;
        AsyncHttpClient client = new AsyncHttpClient();
        setUpRequestHeader(client);
        // Sent without an Authorization header. The callback runs later, so lookupData may still
        // be missing when code reads it right after this returns.
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                MyLog.debug("lookupData", response.toString());
                try {
                    if (response.getBoolean("status")) {
                        // Stored as the raw data string, so readers parse it again. A false status
                        // leaves any earlier cached value in place, and a missing key throws a
                        // JSONException that is caught, so nothing is stored.
                        Hawk.put("lookupData", response.getString("data"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                MyLog.debug("lookupData", throwable + "eeeeee");

            }
        });
    }


    public static void computeProductDiscount(Context context, Product product, TextView tv_price, TextView tv_price_new, TextView tv_discount) {
        double price = product.getPrice();
        double newPrice = product.getNewPrice();
        // A price of 0 has no discount to show (it would divide by zero), so it is hidden.
        double discount = price == 0 ? 0 : ((price - newPrice) * 100) / price;

        // Worked example: price 50 and newPrice 40 give (10 * 100) / 50 = 20.0, shown as 20.0%.
        // Both prices are followed by the SAR string.
        tv_price.setText(price + " " + context.getResources().getString(R.string.SAR));
        tv_price_new.setText(newPrice + " " + context.getResources().getString(R.string.SAR));
        // Strike-through is OR-ed into the old price's existing paint flags on every call.
        tv_price.setPaintFlags(tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_discount.setText(String.format(Locale.US, "%.1f", discount) + "%");
        // With no discount, the only visible price view shows the original price.
        if (discount == 0.0) {
            tv_price.setVisibility(View.GONE);
            tv_discount.setVisibility(View.GONE);

            tv_price_new.setText(price + " " + context.getResources().getString(R.string.SAR));
        }
    }


    /**
     * Locale.US keeps a dot as the decimal separator; for example, 3.14159 becomes 3.1.
     */
    public static String roundDoubleNumber(Double dNum) {
        return String.format(Locale.US, "%.1f", dNum);
    }

}

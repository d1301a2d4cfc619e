/*
 * Sends cart requests to the backend and keeps the screen's lists and the locally stored cart
 * company in step with the replies. Each network method builds an AsyncHttpClient with the
 * authorization header, sends the product id as a JSON body, and hands a status-true reply to a
 * listener. Status-false replies, JSON errors and transport failures become dialogs or the
 * internet-error message. Hawk holds the login flag and the cart's "company_id" and "company":
 * setFirstProductAdd fills them and emptyCart clears them. The warning from showErrorCartDialog
 * leads either to the cart screen or to emptyCart.
 */
package com.lormetia.souqiakum.custom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.adapters.cart.CartRecycleAdapter;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.facebook.FacebookEventHandler;
import com.lormetia.souqiakum.fragments.details.WaterCompanyDetailsFragment;
import com.lormetia.souqiakum.fragments.home.MyCartFragment;
import com.lormetia.souqiakum.fragments.suqiakum.OffersFragment;
import com.lormetia.souqiakum.interfaces.GetMyCartListener;
import com.lormetia.souqiakum.interfaces.OnCartChangeListener;
import com.lormetia.souqiakum.interfaces.OnProcessDoneListener;
import com.lormetia.souqiakum.models.cart.Cart;
import com.lormetia.souqiakum.models.home.Company;
import com.lormetia.souqiakum.models.product.Product;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartOperation {

    /**
     * Log tag shared by every call in this class. The subtract branches overwrite it with
     * "sub_cart_product", and nothing sets it back, so later add and delete calls log under that
     * tag.
     */
    private static String TAG = "add_cart_product";

    /**
     * Fetches the cart with a GET and passes the reply's "data" array, unparsed, to the listener.
     * A null listener skips only the hand-off; status and error handling still run.
     */
    public static void getMyCart(final Activity context, final GetMyCartListener getMyCartListener) {
        String url = APIConstants.my_cart;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        MyLog.debug("my_cart", url);
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                setMyCart(getMyCartListener, responseBody);
            }

            private void setMyCart(GetMyCartListener getMyCartListener, JSONObject responseBody) {
                try {
                    // If status is false or the JSON is malformed, the listener is never called,
                    // so the error is shown to the user instead.
                    if (responseBody.getBoolean("status")) {
                        JSONArray data = responseBody.getJSONArray("data");
                        if (getMyCartListener != null)
                            getMyCartListener.getMyCart(data);
                    } else
                        DialogUtils.ShowSweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE, responseBody.getString("message"));
                } catch (JSONException e) {
                    SettingsUtils.showInternetError(context, e);
                }
            }

            // Both onFailure overloads are overridden because the library calls the String one for
            // a non-JSON error body and the JSONObject one for a JSON error object. Each shows the
            // same internet error.
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                MyLog.debug("my_cart", throwable.toString() + "reeee");
                SettingsUtils.showInternetError(context, throwable);
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                MyLog.debug("my_cart", throwable.toString() + "reeee");
                SettingsUtils.showInternetError(context, throwable);
            }
        });
    }

    /**
     * Posts product_id to the add endpoint (type 0) or the subtract endpoint (type 1). It then
     * copies the server's quantity for that product into productArrayList at position and
     * refreshes that adapter row. Any type other than 1 uses the add endpoint, but only type 0
     * logs the Facebook add-to-cart event.
     */
    public static void addSubCartProduct(final Activity context, int type, final ArrayList<Product> productArrayList, final RecyclerView.Adapter adapter, final int position, final String product_id, final OnCartChangeListener mListener) {
        // Requires a stored, true "is_login". Otherwise a toast asks the user to log in and no
        // request is sent.
        if (!Hawk.contains("is_login") || !Hawk.get("is_login", false)) {
            Toast.makeText(context, context.getResources().getString(R.string.please_login), Toast.LENGTH_SHORT).show();
            return;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        try {

            JSONObject json = new JSONObject();
            // The id goes in as a string, so the body is {"product_id":"42"} rather than a number.
            json.put("product_id", product_id);

            String url = APIConstants.add_cart_product;
            if (type == 1) {
                url = APIConstants.sub_cart_product;
                TAG = "sub_cart_product";
            }

            MyLog.debug(TAG, product_id + " :ProductID");

            // The JSON body is sent as UTF-8 with the content type from APIConstants; the reply is
            // handled asynchronously by the handler below.
            client.post(context, url, new StringEntity(json.toString(), "UTF-8"),
                    APIConstants.Content_Type, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);
                            MyLog.debug(TAG, responseBody.toString());
                            try {
                                String message = responseBody.getString("message");
                                if (responseBody.getBoolean("status")) {
                                    if (responseBody.has("data")) {
                                        // Running cart total over every returned line, not just
                                        // the changed product. Example: lines priced 5.0 × 2 and
                                        // 3.0 × 1 give 13.0.
                                        double total_price = 0;
                                        JSONArray data = responseBody.getJSONArray("data");
                                        for (int i = 0; i < data.length(); i++) {
                                            Cart cart = GsonTransformer.transform(data.getJSONObject(i).toString(), Cart.class);
                                            total_price = total_price + (cart.getPrice() * cart.getQuantity());
                                            // Compares as strings: product_id "42" matches a cart
                                            // id of 42 because "" + 42 is "42". Only the list
                                            // entry at position is updated, whichever entry
                                            // actually holds that product.
                                            if (product_id.equals("" + cart.getId())) {
                                                productArrayList.get(position).setAmount(cart.getQuantity());
                                                adapter.notifyItemChanged(position);
                                            }
                                        }
                                        // The listener gets the whole list even when no returned
                                        // line matched, for example after the last unit was
                                        // removed and the product no longer appears in "data".
                                        if (mListener != null)
                                            mListener.onProductsChangeListener(productArrayList);
                                        // The event carries the full returned cart JSON and the
                                        // total computed above.
                                        if (type == 0)
                                            new FacebookEventHandler(context).logAddToCartEvent(data.toString(), product_id, total_price);
                                    }


                                } else {

                                    // On status false the server message is shown only while a
                                    // cart company is stored in Hawk; otherwise the failure is
                                    // silent.
                                    if (Hawk.contains("company"))
                                        DialogUtils.ShowSweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE, message);
                                }


                            } catch (Exception e) {
                                // Also catches a missing "message" or "status" key, a bad cart
                                // line, and an IndexOutOfBoundsException when position is outside
                                // productArrayList.
                                MyLog.debug(TAG, "catch: " + e.getMessage());
                                SettingsUtils.showInternetError(context, e);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            MyLog.debug(TAG, throwable.toString() + "reeee");
                            SettingsUtils.showInternetError(context, throwable);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            MyLog.debug(TAG, throwable.toString() + "reeee");
                            SettingsUtils.showInternetError(context, throwable);
                        }
                    });


        } catch (Exception e) {

        }


    }

    /**
     * Same flow as the Product overload, but for rows of the cart screen. It copies both quantity
     * and reward from the matching server line and reports through onCartProductsChangeListener.
     */
    public static void addSubCartProduct(final Activity context, int type, final ArrayList<Cart> productArrayList, final CartRecycleAdapter adapter, final int position, final String product_id, final OnCartChangeListener mListener) {
        // Same login guard as above: no request without a true "is_login".
        if (!Hawk.contains("is_login") || !Hawk.get("is_login", false)) {
            Toast.makeText(context, context.getResources().getString(R.string.please_login), Toast.LENGTH_SHORT).show();
            return;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        try {

            JSONObject json = new JSONObject();
            json.put("product_id", product_id);

            String url = APIConstants.add_cart_product;
            if (type == 1) {
                url = APIConstants.sub_cart_product;
                TAG = "sub_cart_product";
            }


            MyLog.debug(TAG, product_id + " :ProductID");
            client.post(context, url, new StringEntity(json.toString(), "UTF-8"),
                    APIConstants.Content_Type, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);
                            MyLog.debug(TAG, responseBody.toString());
                            try {
                                String message = responseBody.getString("message");
                                if (responseBody.getBoolean("status")) {
                                    double total_price = 0;
                                    if (responseBody.has("data")) {
                                        JSONArray data = responseBody.getJSONArray("data");
                                        for (int i = 0; i < data.length(); i++) {
                                            Cart cart = GsonTransformer.transform(data.getJSONObject(i).toString(), Cart.class);
                                            total_price = total_price + (cart.getPrice() * cart.getQuantity());
                                            if (product_id.equals("" + cart.getId())) {
                                                // Reward is refreshed together with quantity because
                                                // the server recomputes it per line.
                                                productArrayList.get(position).setQuantity(cart.getQuantity());
                                                productArrayList.get(position).setReward(cart.getReward());
                                                adapter.notifyItemChanged(position);
                                            }
                                        }
                                        if (mListener != null)
                                            mListener.onCartProductsChangeListener(productArrayList);

                                        if (type == 0) {
                                            new FacebookEventHandler(context).logAddToCartEvent(data.toString(), product_id, total_price);
                                        }
                                    }


                                } else {

                                    if (Hawk.contains("company"))
                                        DialogUtils.ShowSweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE, message);
                                }


                            } catch (Exception e) {
                                MyLog.debug(TAG, "catch: " + e.getMessage());
                                SettingsUtils.showInternetError(context, e);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            MyLog.debug(TAG, throwable.toString() + "reeee");
                            SettingsUtils.showInternetError(context, throwable);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            MyLog.debug(TAG, throwable.toString() + "reeee");
                            SettingsUtils.showInternetError(context, throwable);
                        }
                    });


        } catch (Exception e) {

        }


    }

    /**
     * Sends a DELETE carrying a JSON body. Here product_id is a Long, so it is serialized as a
     * JSON number, unlike the string id used by the add and subtract calls.
     */
    public static void deleteCartProduct(final Activity context, final Long product_id, final OnProcessDoneListener mListener) {
        if (!Hawk.contains("is_login") || !Hawk.get("is_login", false)) {
            Toast.makeText(context, context.getResources().getString(R.string.please_login), Toast.LENGTH_SHORT).show();
            return;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        try {

            JSONObject json = new JSONObject();
            json.put("product_id", product_id);

            String url = APIConstants.delete_cart_product;


            MyLog.debug(TAG, product_id + " :ProductID");
            client.delete(context, url, new StringEntity(json.toString(), "UTF-8"),
                    APIConstants.Content_Type, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);
                            MyLog.debug(TAG, responseBody.toString());
                            try {
                                String message = responseBody.getString("message");
                                // A successful delete only notifies the listener; no list or
                                // adapter is touched here.
                                if (responseBody.getBoolean("status")) {

                                    if (mListener != null)
                                        mListener.onSuccessListener();

                                } else {

                                    // As with add and subtract, a status-false reply raises a
                                    // dialog only while a cart company is stored.
                                    if (Hawk.contains("company"))
                                        DialogUtils.ShowSweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE, message);
                                }


                            } catch (Exception e) {
                                MyLog.debug(TAG, "catch: " + e.getMessage());
                                SettingsUtils.showInternetError(context, e);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            MyLog.debug(TAG, throwable.toString() + "reeee");
                            SettingsUtils.showInternetError(context, throwable);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            MyLog.debug(TAG, throwable.toString() + "reeee");
                            SettingsUtils.showInternetError(context, throwable);
                        }
                    });


        } catch (Exception e) {

        }


    }

    /**
     * Lets the cart hold products of a single company. With no stored "company_id", it records
     * this product's company and returns true. With the same company stored, it returns true. With
     * a different company, it returns false and changes nothing. Example: stored id 7 and product
     * company 7 give true; product company 9 gives false.
     */
    public static boolean setFirstProductAdd(View linear_cart, View linear_add_cart, Product product) {

        if (!Hawk.contains("company_id")) {
            // Both the id and the company as JSON are stored. The presence of "company" later
            // gates the status-false error dialogs of the cart requests.
            Hawk.put("company_id", product.getCompany().getId());
            Hawk.put("company", new Gson().toJson(product.getCompany()));

            // On acceptance it swaps which of the two views is visible and sets the product's
            // amount to 1 locally; no request is sent here.
            linear_cart.setVisibility(View.GONE);
            linear_add_cart.setVisibility(View.VISIBLE);
            product.setAmount(1);
            return true;


        } else if (Hawk.contains("company_id") && Hawk.get("company_id").equals(product.getCompany().getId())) {


            linear_cart.setVisibility(View.GONE);
            linear_add_cart.setVisibility(View.VISIBLE);
            product.setAmount(1);
            return true;
        } else if (Hawk.contains("company_id") && !Hawk.get("company_id").equals(product.getCompany().getId())) {
            return false;

        }


        return false;
    }


    /**
     * Warns that the cart holds another company's products. Confirm opens MyCartFragment; cancel
     * empties the server cart through emptyCart, passing from_offers through to choose the screen
     * afterwards.
     */
    public static void showErrorCartDialog(final Activity context, final Product product, boolean from_offers) {

        SweetAlertDialog error_dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        error_dialog.setTitleText(context.getResources().getString(R.string.empty_cart_or_order));
        error_dialog.setCancelText(context.getResources().getString(R.string.empty_cart2));
        error_dialog.setConfirmText(context.getResources().getString(R.string.complete_order));
        error_dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Dismissed before the fragment swap so the dialog does not stay over the new
                // screen.
                error_dialog.dismiss();
                FragmentUtils.replaceFragmentWithBackStack(context, new MyCartFragment(), R.id.content_frame);

            }
        });
        error_dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                error_dialog.dismiss();
                // The product's company is passed so that, after emptying, the user lands on that
                // company's details unless from_offers is set.
                emptyCart(context, product.getCompany(), from_offers);
            }
        });
        error_dialog.show();

    }

    /**
     * Posts an empty form to the empty-cart endpoint. On status true it clears the stored cart
     * company, navigates, and then shows the server message as a success dialog.
     */
    private static void emptyCart(final Activity context,final Company company, boolean from_offers) {

        String url = APIConstants.empty_cart;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);

        client.post(context, url, new RequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MyLog.debug("empty_cart", responseBody.toString());
                try {

                    String message = responseBody.getString("message");

                    if (responseBody.getBoolean("status")) {
                        // Removing both keys lets setFirstProductAdd accept the next product from
                        // any company.
                        Hawk.delete("company");
                        Hawk.delete("company_id");

                        // from_offers returns the user to OffersFragment; otherwise the company's
                        // details fragment is opened with the same "company" argument as
                        // BannerOperation.openCompanyDetails.
                        if (from_offers) {
                            FragmentUtils.replaceFragmentWithBackStack(context, new OffersFragment(), R.id.content_frame);
                        } else {
                            WaterCompanyDetailsFragment waterCompanyDetailsFragment = new WaterCompanyDetailsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("company",company);
                            waterCompanyDetailsFragment.setArguments(bundle);
                            FragmentUtils.replaceFragmentWithBackStack(context, waterCompanyDetailsFragment, R.id.content_frame);
                        }
                        DialogUtils.ShowSweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE, message);

                    } else {
                        // On status false the stored company stays, so the one-company rule still
                        // blocks other companies.
                        DialogUtils.ShowSweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE, message);

                    }
                } catch (Exception e) {

                    MyLog.debug("empty_cart","catch");
                    SettingsUtils.showInternetError(context, e);

                }
            }


            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                MyLog.debug("empty_cart", throwable.toString() + "reeee");
                SettingsUtils.showInternetError(context, throwable);


            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                MyLog.debug("empty_cart", throwable.toString() + "reeee");
                SettingsUtils.showInternetError(context, throwable);

            }
        });


    }
}

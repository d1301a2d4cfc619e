/*
 * Lists the user's wishlist products and lets each be removed or added to the cart. getMyFavorite
 * runs once per onCreateView, sends an authorised GET, turns every element of the data array into
 * a Product and installs a new WishlistRecycleAdapter whose click listener closes over that
 * product list. A delete tap goes to deleteFavorite, which sends the product id in a JSON body
 * with an HTTP DELETE and, on a status true reply, shows the server message and calls
 * getMyFavorite again so the list is rebuilt from the server. A cart tap is handed to
 * CartOperation with the list, the adapter and the item's position. Each request shows its own
 * progress dialog and drops replies that arrive after the fragment is detached.
 */
package com.lormetia.souqiakum.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.adapters.product.WishlistRecycleAdapter;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.custom.CartOperation;
import com.lormetia.souqiakum.fragments.home.AccountMenuFragment;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class MyWishListFragment extends Fragment {
    /**
     * Set in onCreateView; every load replaces its layout manager and adapter.
     */
    private RecyclerView rv_favorite;

    public MyWishListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_wishlist, container, false);
        rv_favorite = view.findViewById(R.id.rv_favorite);
        // Loading starts here rather than in onResume, so the list is fetched when the view is
        // created, not each time the screen is shown again.
        getMyFavorite();

        // Goes to a new AccountMenuFragment in content_frame through the back-stack variant of the
        // helper.
        view.findViewById(R.id.imv_back).setOnClickListener(view1 -> FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new AccountMenuFragment(), R.id.content_frame));
        return view;
    }


    private void getMyFavorite() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(asyncHttpClient);
        String request_URL = APIConstants.my_wishlist;
        MyLog.debug("my_wishlist", request_URL);

        asyncHttpClient.get(request_URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A reply after detach is dropped, since requireActivity and requireContext below
                // would throw.
                if (!isAdded()) return;
                sweetAlertDialog.dismiss();
                MyLog.debug("my_wishlist", response.toString());

                try {
                    String message = response.getString("message");
                    if (response.getBoolean("status")) {
                        // data must be an array; an object or a missing key throws JSONException
                        // into the catch. An empty array gives an empty list and an empty adapter.
                        JSONArray resultData = response.getJSONArray("data");
                        ArrayList<Product> productList = new ArrayList<>();
                        for (int i = 0; i < resultData.length(); i++) {
                            // Each element is turned back into JSON text so GsonTransformer can
                            // map it to Product.
                            Product current = GsonTransformer.transform(resultData.getJSONObject(i).toString(), Product.class);
                            productList.add(current);
                        }
                        rv_favorite.setLayoutManager(new LinearLayoutManager(requireActivity()));
                        // The listener captures productList, the same list the adapter is given,
                        // so positions looked up in it line up with the rows.
                        WishlistRecycleAdapter wishlistRecycleAdapter = new WishlistRecycleAdapter(requireActivity(), productList, new WishlistRecycleAdapter.OnItemClickListener() {
                            @Override
                            public void onDeleteItemClick(Product current) {
                                // The numeric id becomes a string, e.g. 42 becomes "42", which
                                // deleteFavorite puts in the request body.
                                deleteFavorite(current.getPId() + "");
                            }

                            @Override
                            public void onAddCartItemClick(Product current) {
                                // indexOf searches the captured list for the tapped product and
                                // gives -1 if it is absent; the adapter is read from the
                                // RecyclerView at tap time.
                                CartOperation.addSubCartProduct(requireActivity(), 0, productList, rv_favorite.getAdapter(), productList.indexOf(current), String.valueOf(current.getPId()), null);
                            }
                        });

                        rv_favorite.setAdapter(wishlistRecycleAdapter);
                    } else {
                        // On status false the message is shown and the list keeps its earlier
                        // adapter, or none on the first load.
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }

                } catch (JSONException e) {
                    MyLog.debug("my_wishlist", "catch");
                    // A reply missing message, status or data shows the internet-error dialog.
                    SettingsUtils.showInternetError(requireContext(), e);
                }
            }

            // Used for a non-JSON error body; the overload below takes a JSON one, and both close
            // the spinner and show the internet error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable);
                if (!isAdded()) return;
                MyLog.debug("my_wishlist", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isAdded()) return;
                MyLog.debug("my_wishlist", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }
        });

    }

    /**
     * Removes one product from the wishlist on the server, and refreshes the list only after the
     * server confirms.
     */
    private void deleteFavorite(String product_id) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String request_URL = APIConstants.add_delete_new_wishlist;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);

        // If building the body throws, the outer catch swallows it and no request is sent.
        try {
            JSONObject jsonParam = new JSONObject();
            // For id 42 the body is {"product_id":"42"}, encoded as UTF-8 and sent with
            // APIConstants.Content_Type as its content type.
            jsonParam.put("product_id", product_id);
            StringEntity myEntity = new StringEntity(jsonParam.toString(), "UTF-8");

            // A DELETE that carries a body needs this overload, which takes a context, an entity
            // and a content type.
            client.delete(requireActivity(), request_URL, myEntity, APIConstants.Content_Type,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            if (!isAdded()) return;
                            MyLog.debug("add_delete_new_wishlist", response.toString());
                            // Dismissed before the message is read, so every reply to a screen
                            // still shown closes the spinner.
                            sweetAlertDialog.dismiss();
                            try {
                                String message = response.getString("message");
                                if (response.getBoolean("status")) {
                                    DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.SUCCESS_TYPE, message);
                                    // Reloads behind its own spinner while the success dialog is
                                    // up; the list is rebuilt from the server's reply rather than
                                    // edited in place.
                                    getMyFavorite();
                                } else {
                                    DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                                }

                            } catch (Exception e) {
                                // Any exception lands here, not only JSON ones, so a failure while
                                // showing dialogs or starting the reload also ends in the
                                // internet-error dialog.
                                MyLog.debug("add_delete_new_wishlist", "catch");
                                SettingsUtils.showInternetError(requireContext(), e);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                            super.onFailure(statusCode, headers, errorResponse, throwable);
                            if (!isAdded()) return;
                            MyLog.debug("add_delete_new_wishlist", throwable.toString() + "reeee");
                            sweetAlertDialog.dismiss();
                            SettingsUtils.showInternetError(requireContext(), throwable);
                        }

                        // Same handling as the string-body overload above, for a JSON error body.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            if (!isAdded()) return;
                            MyLog.debug("add_delete_new_wishlist", throwable.toString() + "reeee");
                            sweetAlertDialog.dismiss();
                            SettingsUtils.showInternetError(requireContext(), throwable);
                        }
                    });
        } catch (Exception ignored) {
        }
    }
}

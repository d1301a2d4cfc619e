/*
 * Searches products by keyword, keeps past keywords in a local ActiveAndroid table and shows
 * results with cart quantities filled in. When the view opens, it builds the saved-keyword list
 * and fetches the user's cart into cart_hashMap. Each search posts the keyword, turns every
 * returned item into a Product and copies the quantity from the matching cart line before handing
 * the list to a new adapter. A search starts from the keyboard search action, the search icon or a
 * tap on a saved keyword; the first two also store the keyword and rebuild the saved list. Cart
 * changes made from the results go through CartOperation.
 */
package com.lormetia.souqiakum.fragments.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.adapters.product.SavedSearchProductRecycleAdapter;
import com.lormetia.souqiakum.adapters.product.SearchProductRecycleAdapter;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.custom.CartOperation;
import com.lormetia.souqiakum.interfaces.OnCartItemClickListener;
import com.lormetia.souqiakum.interfaces.OnItemClickListener;
import com.lormetia.souqiakum.models.cart.Cart;
import com.lormetia.souqiakum.models.product.Product;
import com.lormetia.souqiakum.models.product.SearchProduct;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.protocol.HTTP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {

    private RecyclerView rv_search_products;
    private TextView tv_no_results;
    /**
     * Cart lines from getMyCart, keyed by Cart.getId. The map fills asynchronously, and each
     * search response reads it.
     */
    private HashMap<Long, Cart> cart_hashMap;
    /**
     * This is a field because the click listener is built inside the adapter's own constructor
     * call, where a local variable being assigned could not be referenced.
     */
    private SearchProductRecycleAdapter searchAdapter;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);
        if (MainActivity.btn_chat != null)
            MainActivity.btn_chat.setVisibility(View.GONE);
        cart_hashMap = new HashMap<>();
        LinearLayout linear_last_search = view.findViewById(R.id.linear_last_search);
        RecyclerView rv_last_search = view.findViewById(R.id.rv_last_search);
        rv_search_products = view.findViewById(R.id.rv_search_products);
        tv_no_results = view.findViewById(R.id.tv_no_results);

        EditText et_search_product = view.findViewById(R.id.et_search_product);
        setSavedSearchList(linear_last_search, rv_last_search, et_search_product);
        // Starts the cart fetch when the view opens. If a search returns before the cart response
        // arrives, the map is still empty and the results carry no quantities.
        getMyCart();

        et_search_product.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Runs for every editor action. Only the search action with non-blank text is handled
            // and consumed; any other action returns false so the default handling goes ahead.
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                SettingsUtils.setEditTextEmptyError(requireActivity(), et_search_product);
                // The blank check trims, but the saved and searched text does not, so " shoes "
                // and "shoes" are stored as two keywords.
                if (!TextUtils.isEmpty(et_search_product.getText().toString().trim())) {
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                        // Saves before rebuilding, so the new keyword appears in the list at once.
                        saveSearchProduct(et_search_product.getText().toString());
                        setSavedSearchList(linear_last_search, rv_last_search, et_search_product);
                        searchProduct(et_search_product.getText().toString());
                        return true;
                    }
                }
                return false;
            }
        });

        view.findViewById(R.id.imv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsUtils.setEditTextEmptyError(requireActivity(), et_search_product);
                // Tapping the icon takes the same steps as the keyboard action, without the
                // action-type check.
                if (!TextUtils.isEmpty(et_search_product.getText().toString().trim())) {
                    saveSearchProduct(et_search_product.getText().toString());
                    setSavedSearchList(linear_last_search, rv_last_search, et_search_product);
                    searchProduct(et_search_product.getText().toString());
                }
            }
        });

        view.findViewById(R.id.imv_delete_last_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes every saved keyword, then replaces this screen with a new
                // SearchFragment. The new one finds the table empty and hides the section, and the
                // current results are dropped with it.
                new Delete().from(SearchProduct.class).execute();
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new SearchFragment(), R.id.content_frame);
            }
        });


        return view;
    }

    /**
     * Stores the keyword only when no row has exactly the same name. The row gets a random id from
     * 1 to 9999, because nextInt(9999) returns 0 to 9998 and one is added.
     */
    private void saveSearchProduct(String search) {
        boolean isSearchExists = new Select().from(SearchProduct.class).where("name = ?", search).exists();
        if (!isSearchExists) {
            int search_id = new Random().nextInt(9999) + 1;
            SearchProduct searchProduct = new SearchProduct(search_id, search);
            searchProduct.save();
        }
    }

    /**
     * Rebuilds the saved-keyword section from the table on each call: it shows the section, hides
     * it again when the table is empty and installs a new adapter. Tapping a saved keyword fills
     * the field and searches without saving again, since the keyword is already stored.
     */
    private void setSavedSearchList(LinearLayout linearLayout, RecyclerView rv_last_search, final EditText et_search_product) {
        List<SearchProduct> last_searches = new Select().distinct().from(SearchProduct.class).execute();
        linearLayout.setVisibility(View.VISIBLE);
        if (last_searches.isEmpty())
            linearLayout.setVisibility(View.GONE);
        rv_last_search.setHasFixedSize(true);
        rv_last_search.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rv_last_search.setAdapter(new SavedSearchProductRecycleAdapter(requireActivity(), last_searches, new OnItemClickListener<SearchProduct>() {
            @Override
            public void onItemClick(SearchProduct searchProduct) {
                et_search_product.setText(searchProduct.getName());
                searchProduct(searchProduct.getName());
            }
        }));
    }

    /**
     * Posts the keyword as a JSON object with a single keyword field, using the plain request
     * header rather than the authorization one. On success it builds a new list and adapter, so
     * earlier results are replaced, not extended.
     */
    private void searchProduct(String product_name) {
        // The dialog is captured by the handler, which dismisses it on success or failure.
        SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), pDialog);
        tv_no_results.setVisibility(View.GONE);

        String BASE_URL = APIConstants.products_search;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpRequestHeader(client);
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("keyword", product_name);
            // Encodes the body as UTF-8 so non-ASCII keywords reach the server intact.
            StringEntity entity = new StringEntity(jsonParams.toString(), HTTP.UTF_8);
            MyLog.debug("products_search", jsonParams.toString());
            client.post(requireActivity(), BASE_URL, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Stops when the fragment is detached, because requireActivity and the views
                    // would no longer be usable.
                    if (!isAdded()) return;
                    pDialog.dismiss();
                    MyLog.debug("products_search", response.toString());
                    try {
                        String message = response.getString("message");
                        if (response.getBoolean("status")) {
                            JSONObject jsonObject = response.getJSONObject("data");
                            // The results sit one level down: the response's data object holds its
                            // own data array.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            ArrayList<Product> searchProductArrayList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject productObj = jsonArray.getJSONObject(i);
                                Product product = GsonTransformer.transform(productObj.toString(), Product.class);
                                // The cart map is keyed by Cart.getId(), which holds the cart
                                // line's product_id, so the product id finds its own cart line.
                                if (!cart_hashMap.isEmpty()) {
                                    if (cart_hashMap.containsKey(product.getPId())) {
                                        Cart cart = cart_hashMap.get(product.getPId());
                                        // Shows the quantity already in the cart; a cart line
                                        // holding 3 of this product makes its result row show
                                        // amount 3.
                                        product.setAmount(Objects.requireNonNull(cart).getQuantity());
                                    }
                                }
                                searchProductArrayList.add(product);
                            }
                            searchAdapter = new SearchProductRecycleAdapter(requireActivity(), searchProductArrayList, new OnCartItemClickListener() {
                                @Override
                                public void onAddSubProductClick(int type, int position, Product product) {
                                    // Passes the list, the adapter and the tapped position so
                                    // CartOperation can update that row; type is forwarded
                                    // unchanged.
                                    CartOperation.addSubCartProduct(requireActivity(), type, searchProductArrayList, searchAdapter, position, String.valueOf(product.getPId()), null);
                                }
                            });
                            rv_search_products.setLayoutManager(new LinearLayoutManager(requireActivity()));
                            rv_search_products.setAdapter(searchAdapter);

                            // The no-results text appears only for an empty array; it was hidden
                            // at the start of each search.
                            if (jsonArray.length() <= 0) {
                                tv_no_results.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A false status shows the server's message in an error dialog and
                            // leaves earlier results in place.
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                        }
                    } catch (JSONException ignored) {
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    super.onFailure(statusCode, headers, res, t);
                    if (!isAdded()) return;
                    MyLog.debug("products_search", t.toString() + "reeee");
                    pDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), t);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, e, errorResponse);
                    if (!isAdded()) return;
                    MyLog.debug("products_search", e.toString() + "reeee");
                    pDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), e);
                }
            });

        } catch (Exception ignored) {

        }
    }

    /**
     * Fetches the cart with the authorization header and stores each line in cart_hashMap under
     * Cart.getId, so a later line with the same id overwrites an earlier one. The handlers touch
     * only the map and the log, never views or context, so they need no attached check. A failure
     * is only logged, which leaves the map empty.
     */
    private void getMyCart() {
        String BASE_URL = APIConstants.my_cart;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        MyLog.debug("my_cart", BASE_URL);

        client.get(BASE_URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MyLog.debug("my_cart", response.toString());
                try {
                    // A false status adds nothing to the map, and results then show no cart
                    // quantities.
                    if (response.getBoolean("status")) {
                        JSONArray dataArray = response.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject cartObject = dataArray.getJSONObject(i);
                            Cart cart = GsonTransformer.transform(cartObject.toString(), Cart.class);
                            cart_hashMap.put(cart.getId(), cart);
                        }
                    }
                } catch (JSONException ignored) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                MyLog.debug("my_cart", t.toString() + "reeee");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                MyLog.debug("my_cart", e.toString() + "reeee");
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Back Button device to go to home Fragment
        requireView().setFocusableInTouchMode(true);
        requireView().requestFocus();
        requireView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Adds HomeFragment on top of this screen rather than replacing it.
                    FragmentUtils.addFragment(requireActivity(), new HomeFragment(), R.id.content_frame);
                    return true;
                }
                return false;
            }
        });
    }

}

/*
 * Shows one water product and lets the user change how much of it is in the cart. onViewCreated
 * reads product_id and amount from the arguments. For a logged-in user it first loads the cart
 * through getMyCart, fills cart_hashMap, then calls getProductDetails once; a guest goes straight
 * to getProductDetails. The details reply fills the views, lists featured products with their cart
 * quantities, and wires the favourite checkbox to the wishlist requests and the plus and minus
 * controls to addSubCartProduct, whose reply rewrites the amount field. The back image and the
 * hardware back key both go through setBackData, which swaps this screen for the company details
 * screen.
 */
package com.lormetia.souqiakum.fragments.details;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.adapters.product.CharacteristicsRecycleAdapter;
import com.lormetia.souqiakum.adapters.product.RelatedProductsRecycleAdapter;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.custom.CartOperation;
import com.lormetia.souqiakum.databinding.FragmentWaterProductDetailsBinding;
import com.lormetia.souqiakum.facebook.FacebookEventHandler;
import com.lormetia.souqiakum.interfaces.OnCartItemClickListener;
import com.lormetia.souqiakum.models.cart.Cart;
import com.lormetia.souqiakum.models.home.Company;
import com.lormetia.souqiakum.models.product.Characteristic;
import com.lormetia.souqiakum.models.product.Product;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class WaterProductDetailsFragment extends Fragment {

    /**
     * Set in onCreateView and read by every network callback, which first checks isAdded before
     * touching the views.
     */
    private FragmentWaterProductDetailsBinding binding;
    /**
     * Starting quantity passed in the arguments, 0 when absent; it is copied onto the loaded
     * product, so a value of 1 or more opens the screen with the counter shown instead of the add
     * button.
     */
    private int amount = 0;
    /**
     * Sent as the body of every cart and wishlist request and compared with cart entry ids;
     * Bundle.getLong gives 0 when the key is missing.
     */
    private Long product_id;
    /**
     * Lets getMyCart start the details request only once per created view, even if its callback
     * fires again.
     */
    private boolean first_open = true;
    /**
     * Log tag for the cart requests; addSubCartProduct switches it to the subtract tag when type
     * is 1.
     */
    private String TAG = "add_cart_product";
    /**
     * Cart entries keyed by cart id, used only to prefill the quantities of featured products.
     */
    private HashMap<Long, Cart> cart_hashMap;
    private RelatedProductsRecycleAdapter related_adapter;
    /**
     * Company of the loaded product, read by the hardware back key; it stays null until a details
     * request succeeds.
     */
    private Company company;


    /**
     * Hides the activity's chat button and bottom bar while this screen shows, skipping either one
     * when it is null, and inflates the binding without attaching it, since the fragment manager
     * adds the root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (MainActivity.btn_chat != null) {
            MainActivity.btn_chat.setVisibility(View.GONE);
        }
        if (MainActivity.bottomNavigationView != null) {
            MainActivity.bottomNavigationView.setVisibility(View.GONE);
        }
        binding = FragmentWaterProductDetailsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments nothing is requested, and the screen stays as inflated.
        Bundle bundle = getArguments();
        if (bundle != null) {
            product_id = bundle.getLong("product_id");
            amount = bundle.getInt("amount", 0);
            // A new empty map is created each time the view is created. It is only filled by
            // getMyCart for logged-in users. first_open is set again too, so a view recreated
            // from the back stack loads its cart and details once more.
            cart_hashMap = new HashMap<>();
            first_open = true;
            // Hawk.get defaults to false, so a stored is_login key with a false value counts as a
            // guest.
            if (Hawk.contains("is_login") && Hawk.get("is_login", false)) {
                // first_open was set true just above, so the cart request always starts here; the
                // flag matters in getMyCart's callback.
                if (first_open) {
                    getMyCart();
                }
            } else {
                getProductDetails();
            }
        }
    }

    /**
     * Sends an unauthenticated GET for product_details plus the id while a progress dialog shows;
     * on success it binds the product and sets up every click handler on this screen, so none of
     * the cart or wishlist controls act before this reply arrives.
     */
    private void getProductDetails() {
        SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), pDialog);
        String url = APIConstants.product_details + product_id;
        AsyncHttpClient client = new AsyncHttpClient();
        MyLog.debug("product_details", url);
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Returning when the fragment is detached avoids requireContext and
                // requireActivity throwing after the user has left.
                if (!isAdded()) return;
                pDialog.dismiss();
                MyLog.debug("product_details", response.toString());
                try {
                    String message = response.getString("message");
                    boolean status = response.getBoolean("status");
                    if (status) {
                        Product product = GsonTransformer.transform(response.getString("data"), Product.class);
                        binding.tvTitle.setText(product.getName());
                        binding.tvProductName.setText(product.getName());
                        company = product.getCompany();
                        // A null or empty image leaves the image view as the layout defines it;
                        // otherwise Glide shows the logo until the image loads.
                        if (product.getImage() != null && !product.getImage().equals("")) {
                            Glide.with(requireActivity()).load(product.getImage()).placeholder(R.drawable.logo).into(binding.imvProduct);
                        }
                        // The quantity from the arguments replaces the product's own amount, so
                        // the main product's counter comes from the caller and not from
                        // cart_hashMap.
                        product.setAmount(amount);
                        AppRepeatedRequest.computeProductDiscount(requireActivity(), product, binding.tvPrice, binding.tvPriceNew, binding.tvDiscount);
                        // An empty characteristics list hides the link that opens the ratios
                        // dialog.
                        if (product.getCharacteristics().isEmpty()) {
                            binding.tvMetalSalinityRatios.setVisibility(View.GONE);
                        }
                        binding.tvMetalSalinityRatios.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showProductSalinityRatiosDialog(product.getCharacteristics());
                            }
                        });
                        ArrayList<Product> featuredProducts = product.getFeaturedProducts();
                        if (featuredProducts.isEmpty()) {
                            binding.linearRelatedProducts.setVisibility(View.GONE);
                        } else {
                            // Each featured product found in the cart takes its cart quantity. For
                            // example, if the cart holds id 12 with quantity 3, featured product
                            // 12 shows 3. For a guest the map is empty and this loop changes
                            // nothing.
                            for (int i = 0; i < featuredProducts.size(); i++) {
                                Product product_new = featuredProducts.get(i);
                                if (!cart_hashMap.isEmpty()) {
                                    if (cart_hashMap.containsKey(product_new.getPId())) {
                                        product_new.setAmount(Objects.requireNonNull(cart_hashMap.get(product_new.getPId())).getQuantity());
                                    }
                                }
                            }
                            binding.rvRelatedProducts.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
                            // The listener reads the related_adapter field when clicked, because
                            // the adapter is still being built when the listener object is
                            // created.
                            related_adapter = new RelatedProductsRecycleAdapter(requireActivity(), featuredProducts, new OnCartItemClickListener() {
                                @Override
                                public void onAddSubProductClick(int type, int position, Product product_new) {
                                    // CartOperation gets the featured list, the adapter and the
                                    // row position so it can update that row; the type comes from
                                    // the adapter.
                                    CartOperation.addSubCartProduct(requireActivity(), type, featuredProducts, related_adapter, position, String.valueOf(product_new.getPId()), null);
                                }
                            });
                            binding.rvRelatedProducts.setAdapter(related_adapter);
                        }
                        // Checking the box sends the wishlist POST and unchecking sends the
                        // DELETE, each with its own progress dialog and result message.
                        binding.chxFavorite.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            if (isChecked) {
                                addToWishList(product_id, product.getPrice());
                            } else {
                                deleteFromWishList(product_id);
                            }
                        });
                        if (product.getAmount() >= 1) {
                            binding.etAmount.setText("" + product.getAmount());
                            binding.linearCart.setVisibility(View.GONE);
                            binding.linearAddCart.setVisibility(View.VISIBLE);
                        }
                        binding.linearCart.setOnClickListener(view -> {
                            // setFirstProductAdd decides whether this product may be added first;
                            // if so an add request follows, otherwise an error dialog is shown for
                            // the product.
                            if (CartOperation.setFirstProductAdd(binding.linearCart, binding.linearAddCart, product)) {
                                addSubCartProduct(0);
                            } else {
                                CartOperation.showErrorCartDialog(requireActivity(), product, false);
                            }
                        });
                        binding.tvPlus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Plus only sends the add request; the field changes when the
                                // reply carries this product's cart entry.
                                addSubCartProduct(0);
                            }
                        });
                        binding.tvMinus.setOnClickListener(view -> {
                            // The quantity is read from the field. At 1 the product drops to 0 and
                            // the add button comes back; otherwise the product amount becomes one
                            // less, for example 3 becomes 2. A subtract request is sent in both
                            // cases.
                            if (Integer.parseInt(binding.etAmount.getText().toString()) == 1) {
                                product.setAmount(0);
                                binding.linearCart.setVisibility(View.VISIBLE);
                                binding.linearAddCart.setVisibility(View.GONE);
                            } else {
                                product.setAmount(Integer.parseInt(binding.etAmount.getText().toString()) - 1);
                            }
                            addSubCartProduct(1);
                        });
                        binding.imvBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setBackData(product.getCompany());
                            }
                        });
                    } else {
                        // Server-side failure (status false): its message is shown as an error. A
                        // reply that can't be parsed shows the error below.
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }
                } catch (Exception e) {
                    // A missing key or a failed parse in the reply lands here and shows the
                    // connection error dialog.
                    SettingsUtils.showInternetError(requireContext(), e);
                }
            }

            // Called when the failure body is not JSON; the overload below handles a JSON error
            // body the same way.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (!isAdded()) return;
                pDialog.dismiss();
                MyLog.debug("product_details", throwable.toString() + "reeee");
                SettingsUtils.showInternetError(requireContext(), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isAdded()) return;
                pDialog.dismiss();
                MyLog.debug("product_details", throwable.toString() + "reeee");
                SettingsUtils.showInternetError(requireContext(), throwable);
            }
        });
    }

    /**
     * Sends an authenticated DELETE with a JSON body holding the product id to the shared wishlist
     * endpoint, then shows the server's message as success or error depending on status.
     */
    private void deleteFromWishList(Long product_id) {
        SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), pDialog);
        String url = APIConstants.add_delete_new_wishlist;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("product_id", product_id);
            // The body is encoded as UTF-8 and sent with the content type from APIConstants.
            StringEntity entity = new StringEntity(jsonParams.toString(), HTTP.UTF_8);
            client.delete(requireActivity(), url, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (!isAdded()) return;
                    MyLog.debug("add_delete_new_wishlist", response.toString());
                    pDialog.dismiss();
                    try {
                        String message = response.getString("message");
                        boolean status = response.getBoolean("status");
                        if (status) {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.SUCCESS_TYPE, message);
                        } else {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                        }
                    } catch (Exception e) {
                        MyLog.debug("add_delete_new_wishlist", "catch");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (!isAdded()) return;
                    MyLog.debug("add_delete_new_wishlist", throwable.toString() + "reeee");
                    pDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (!isAdded()) return;
                    MyLog.debug("add_delete_new_wishlist", throwable.toString() + "reeee");
                    pDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Same request as deleteFromWishList but sent as a POST; on success it also logs an
     * add-to-wishlist event with the raw reply, the id as text and the price.
     */
    private void addToWishList(Long product_id, double price) {
        SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), pDialog);
        String url = APIConstants.add_delete_new_wishlist;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("product_id", product_id);
            StringEntity entity = new StringEntity(jsonParams.toString(), HTTP.UTF_8);
            client.post(requireActivity(), url, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (!isAdded()) return;
                    MyLog.debug("add_delete_new_wishlist", response.toString());
                    pDialog.dismiss();
                    try {
                        String message = response.getString("message");
                        boolean status = response.getBoolean("status");
                        if (status) {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.SUCCESS_TYPE, message);
                            new FacebookEventHandler(requireContext()).logAddToWishlistEvent(response.toString(),
                                    String.valueOf(product_id),
                                    price);
                        } else {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                        }
                    } catch (Exception e) {
                        MyLog.debug("add_delete_new_wishlist", "catch");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (!isAdded()) return;
                    MyLog.debug("add_delete_new_wishlist", throwable.toString() + "reeee");
                    pDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (!isAdded()) return;
                    MyLog.debug("add_delete_new_wishlist", throwable.toString() + "reeee");
                    pDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Builds the characteristics dialog from its layout, lists the characteristics in a vertical
     * RecyclerView and wires the close button to dismiss it.
     */
    private void showProductSalinityRatiosDialog(List<Characteristic> mCharacteristics) {
        Dialog dialog = DialogUtils.setupCustomDialog(requireActivity(), R.layout.dialog_product_salinity_ratios);
        RecyclerView product_characteristics = dialog.findViewById(R.id.rv_product_characteristics);
        product_characteristics.setLayoutManager(new LinearLayoutManager(requireActivity()));
        CharacteristicsRecycleAdapter adapter = new CharacteristicsRecycleAdapter(requireActivity(), mCharacteristics);
        product_characteristics.setAdapter(adapter);

        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Type 0 posts to the add endpoint and type 1 to the subtract endpoint, with an auth header
     * and no progress dialog. The reply's data array is scanned for the entry whose id matches
     * product_id, and its quantity is written to the amount field.
     */
    private void addSubCartProduct(int type) {
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("product_id", product_id);
            String url = APIConstants.add_cart_product;
            if (type == 1) {
                url = APIConstants.sub_cart_product;
                TAG = "sub_cart_product";
            }
            MyLog.debug(TAG, url);
            StringEntity entity = new StringEntity(jsonParams.toString(), HTTP.UTF_8);
            client.post(requireActivity(), url, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (!isAdded()) return;
                    MyLog.debug(TAG, response.toString());
                    try {
                        String message = response.getString("message");
                        boolean status = response.getBoolean("status");
                        if (status) {
                            if (response.has("data")) {
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Cart cart = GsonTransformer.transform(jsonArray.getJSONObject(i).toString(), Cart.class);
                                    // If no entry matches, for example when the last unit was
                                    // removed, the field keeps its text and the minus handler has
                                    // already switched back to the add button.
                                    if (product_id.equals(cart.getId())) {
                                        binding.etAmount.setText(String.valueOf(cart.getQuantity()));
                                    }
                                }
                            }
                        } else {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                        }
                    } catch (Exception e) {
                        MyLog.debug(TAG, "catch");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (!isAdded()) return;
                    MyLog.debug(TAG, throwable.toString() + "reeee");
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (!isAdded()) return;
                    MyLog.debug(TAG, throwable.toString() + "reeee");
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * CartOperation fetches the cart and calls back with its entries as a JSON array. Each entry
     * is checked for a stored company, then put in cart_hashMap, and only after the whole array is
     * read does the details request start, so featured quantities can be found.
     */
    private void getMyCart() {
        CartOperation.getMyCart(requireActivity(), jsonArray -> {
            if (!isAdded()) return;
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Cart cart = GsonTransformer.transform(jsonArray.getJSONObject(i).toString(), Cart.class);
                    // Runs before the entry is stored, so the first entry seen can set the stored
                    // company.
                    checkPrevCartCompany(cart);
                    cart_hashMap.put(cart.getId(), cart);
                }
                // first_open keeps the details request to one per view, even if this callback
                // fires again. The flag is cleared only after the request has been started.
                if (first_open) {
                    getProductDetails();
                    first_open = false;
                }
                MyLog.debug("product_jsonArray", jsonArray.toString());
            } catch (Exception e) {
                SettingsUtils.showInternetError(requireContext(), e);
            }
        });
    }

    /**
     * Stores a company only when none is saved yet, so later entries never overwrite it. For
     * example, entries from companies 5 then 7 with nothing saved leave 5 stored, as both the id
     * and the company JSON.
     */
    private void checkPrevCartCompany(Cart cart) {
        if (!Hawk.contains("company_id")) {
            Hawk.put("company_id", cart.getCompany().getId());
            Hawk.put("company", new Gson().toJson(cart.getCompany()));
            MyLog.debug("checkPrevCartCompany", "true: " + Hawk.get("company_id").toString());
        }
    }

    //add on back button listener
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The root view must be focusable and focused for its key listener to get the back key.
        requireView().setFocusableInTouchMode(true);
        requireView().requestFocus();
        requireView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP runs one press once, and returning true stops the
                // activity's own back handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    setBackData(company);
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Wraps the company in a new WaterCompanyDetailsFragment's arguments and shows it in
     * content_frame with a back stack entry.
     */
    private void setBackData(Company company) {
        WaterCompanyDetailsFragment company_details_fragment = new WaterCompanyDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("company", company);
        company_details_fragment.setArguments(bundle);
        // The entry that opened this screen is popped first, so the new company details fragment
        // takes its place and back presses don't add entries.
        requireActivity().getSupportFragmentManager().popBackStack();
        FragmentUtils.replaceFragmentWithBackStack(requireActivity(), company_details_fragment, R.id.content_frame);
    }
}

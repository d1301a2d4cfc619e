/*
 * Shows the signed-in user's cart from the server with its total, the store's minimum order amount
 * and a progress bar toward free delivery. The store comes from the "company" JSON in Hawk, which
 * sets the labels, the free-delivery threshold and the complete-order check; when none is stored,
 * checkPrevCartCompany saves the first loaded item's company. The fields total_cart and
 * max_progress are shared: getMyCart and calculateCartTotal write the total, and
 * setProgressBarValue and the complete-order click read it. Emptying the cart posts to the server,
 * clears both Hawk keys and swaps in a fresh MyCartFragment.
 */
package com.lormetia.souqiakum.fragments.home;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.adapters.cart.CartRecycleAdapter;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.custom.CartOperation;
import com.lormetia.souqiakum.fragments.orders.CompleteOrderFragment;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-view cart state; every network callback checks isAdded before touching it.
 */
public class MyCartFragment extends Fragment {

    private TextView tv_cart_total;
    /**
     * Filled by getMyCart; this same instance is handed to CartRecycleAdapter and to
     * CartOperation.addSubCartProduct, and calculateCartTotal is later run over it.
     */
    private ArrayList<Cart> cartList;
    private CartRecycleAdapter adapter;
    private RecyclerView rv_cart;
    private TextView tv_empty_cart;
    private LinearLayout tv_complete_order;
    private TextView tv_company_name;
    private TextView tv_min_amount;
    private ProgressBar progressBar;
    private TextView tv_free_msg;
    private View row_free_delivery;
    /**
     * Stays 0 when no company was stored at view creation; then max_progress minus any
     * non-negative total is at most 0, so setProgressBarValue always shows the free-delivery text.
     */
    private double max_progress = 0;
    /**
     * Read at click time by the complete-order check, so it reflects the latest recalculation, not
     * only the first load.
     */
    private double total_cart = 0;

    public MyCartFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cart, container, false);

        // btn_chat is a static field on MainActivity, hidden here only when it exists.
        if (MainActivity.btn_chat != null)
            MainActivity.btn_chat.setVisibility(View.GONE);
        tv_complete_order = view.findViewById(R.id.tv_complete_order);
        tv_cart_total = view.findViewById(R.id.tv_cart_total);
        tv_min_amount = view.findViewById(R.id.tv_min_amount);
        tv_company_name = view.findViewById(R.id.tv_company_name);
        tv_free_msg = view.findViewById(R.id.tv_free_msg);
        progressBar = view.findViewById(R.id.progress);
        row_free_delivery = view.findViewById(R.id.row_free_delivery);
        // Both are reset before getMyCart because its loop appends to cartList and adds to
        // total_cart.
        cartList = new ArrayList<>();
        total_cart = 0;
        tv_empty_cart = view.findViewById(R.id.tv_empty_cart);
        rv_cart = view.findViewById(R.id.rv_cart);
        // The on-screen back arrow replaces the content with HomeFragment on the back stack; the
        // hardware back key in onActivityCreated uses addFragment instead.
        view.findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeFragment fragmet = new HomeFragment();
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), fragmet, R.id.content_frame);
            }
        });

        view.findViewById(R.id.imv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteCartDialog();
            }
        });



        // Without a stored company the name and minimum labels stay unset and the complete-order
        // view gets no click listener in this view, even if getMyCart stores a company later.
        if (Hawk.contains("company")) {
            // The value is the JSON text written by checkPrevCartCompany with Gson, parsed back
            // into a Company here.
            final Company company = GsonTransformer.transform(Hawk.get("company").toString(), Company.class);
            tv_company_name.setText(company.getName());
            tv_min_amount.setText(getResources().getString(R.string.min_amount_products) + " " + company.getMinAmount() + " " +
                    getResources().getString(R.string.SAR));

            // The full threshold drives the remaining-amount text in setProgressBarValue; the bar's
            // max is rounded up, as on the company screen, so a threshold of 99.9 gives a bar max of
            // 100 and the bar fills only once the threshold is reached.
            max_progress = company.getMinDeliveryAmount();
            progressBar.setMax((int) Math.ceil(max_progress));
            // Shows the full threshold as the remaining amount before any item has loaded.
            setFreeText(false, company.getMinDeliveryAmount());


            // Only the value 1 shows the row; any other value hides it.
            if (company.getHasFreeDelivery() == 1) {
                row_free_delivery.setVisibility(View.VISIBLE);
            } else {
                row_free_delivery.setVisibility(View.GONE);
            }

            tv_complete_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: a minimum of 50 with a total of 49.99 shows the toast; a total of
                    // 50 opens CompleteOrderFragment.
                    if (total_cart >= company.getMinAmount())
                        FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new CompleteOrderFragment(), R.id.content_frame);
                    else
                        Toast.makeText(requireActivity(), getResources().getString(R.string.error_less_min_amount),
                                Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Runs after the views are bound and the company is applied, since its callbacks write to
        // those views and to max_progress.
        getMyCart();

        return view;
    }

    /**
     * Builds the confirm dialog; all three controls dismiss it, and only btn_yes goes on to clear
     * the cart on the server.
     */
    private void showDeleteCartDialog() {
        final Dialog dialog = DialogUtils.setupCustomDialog(requireActivity(), R.layout.dialog_delete_cart_product);
        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        Button btn_no = dialog.findViewById(R.id.btn_no);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request starts, so the dialog is gone while emptyCart waits
                // for the server.
                dialog.dismiss();
                emptyCart();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the cart with an authorized GET, fills cartList and the total, then builds the adapter
     * whose callbacks keep the total in sync after edits and deletions.
     */
    private void getMyCart() {


        // This loading dialog is dismissed in onSuccess and in both onFailure overloads once the
        // fragment is still added.
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String url = APIConstants.my_cart;

        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);

        MyLog.debug("my_cart", url);

        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The response can arrive after the fragment is detached, when requireActivity and
                // getResources would throw, so the callback returns early.
                if (!isAdded()) return;

                sweetAlertDialog.dismiss();

                MyLog.debug("my_cart", responseBody.toString());

                try {

                    // A missing "message" or "status" key throws JSONException, handled in the
                    // catch below like a network error.
                    String message = responseBody.getString("message");
                    boolean status = responseBody.getBoolean("status");

                    if (status) {
                        JSONArray newArr = responseBody.getJSONArray("data");
                        for (int i = 0; i < newArr.length(); i++) {
                            JSONObject obj = newArr.getJSONObject(i);
                            Cart product = GsonTransformer.transform(obj.toString(), Cart.class);

                            // Stores this item's company only when no company_id is saved yet, so
                            // in practice the first item sets it and later items leave it as is.
                            checkPrevCartCompany(product);

                            cartList.add(product);
                            // Sums price times quantity per item into total_cart. It indexes
                            // through cartList, so it assumes cartList was empty and total_cart 0
                            // before this loop, as onCreateView sets them.
                            // Example: items at 12.5 x 2 and 10 x 1 give 35.0.
                            total_cart = total_cart + (cartList.get(i).getPrice() * cartList.get(i).getQuantity());
                            // Called once per item, so the bar and text end at the full total
                            // after the last item.
                            setProgressBarValue();
                        }

                        tv_cart_total.setText(AppRepeatedRequest.roundDoubleNumber(total_cart) + " " +
                                getResources().getString(R.string.SAR));

                        // The adapter is created only after the list is complete; its callbacks
                        // capture cartList and this adapter field.
                        adapter = new CartRecycleAdapter(requireActivity(), cartList, new CartRecycleAdapter.OnItemClickListener() {
                            @Override
                            public void onAddSubProductClick(final int type, final int position, Cart cart) {
                                // The add or subtract type and the position pass straight to
                                // CartOperation, which reports the changed list back so the total
                                // and bar are recomputed.
                                CartOperation.addSubCartProduct(requireActivity(), type, cartList, adapter, position, String.valueOf(cart.getId()), new OnCartChangeListener() {
                                    @Override
                                    public void onCartProductsChangeListener(ArrayList<Cart> productArrayList) {
                                        calculateCartTotal(productArrayList);
                                    }

                                    @Override
                                    public void onProductsChangeListener(ArrayList<Product> productArrayList) {

                                    }
                                });
                            }

                            @Override
                            public void onDeleteProduct(final int position, final Cart product) {
                                CartOperation.deleteCartProduct(requireActivity(), product.getId(), new OnProcessDoneListener() {
                                    @Override
                                    public void onSuccessListener() {
                                        // The row is removed only after the server confirms the
                                        // deletion, then the total is recomputed over cartList.
                                        adapter.removeAt(position);
                                        calculateCartTotal(cartList);
                                    }
                                });
                            }

                            @Override
                            public void onEmptyCart() {

                                // The adapter reports an emptied cart through this callback, which
                                // greys out complete-order like an empty first load.
                                showCartEmptyView();

                            }
                        });

                        rv_cart.setLayoutManager(new LinearLayoutManager(requireActivity()));
                        rv_cart.setAdapter(adapter);

                        // An empty "data" array leaves total_cart at 0 and shows the empty-cart
                        // view.
                        if (cartList.isEmpty()) {

                            showCartEmptyView();

                        }

                    } else {
                        // A false status shows the server's own message as an error dialog.
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }

                } catch (JSONException e) {
                    MyLog.debug("my_cart", "catch");
                    // A JSON parsing failure is reported with the same internet-error helper as a
                    // failed request.
                    SettingsUtils.showInternetError(requireContext(), e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                if (!isAdded()) return;

                // loopj calls this overload when the error body is not a JSON object and the next
                // one when it is, so both dismiss the dialog and report the error alike.
                MyLog.debug("my_cart", t.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), t);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {
                super.onFailure(statusCode, headers, throwable, obj);
                if (!isAdded()) return;

                MyLog.debug("my_cart", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }

        });
    }

    /**
     * The parameter shadows the cartList field; the total is rebuilt from zero, not adjusted by
     * the change. Example: quantities 2 at 12.5 and 0 at 10 give 25.0.
     */
    private void calculateCartTotal(ArrayList<Cart> cartList) {
        total_cart = 0;
        for (int i = 0; i < cartList.size(); i++) {
            Cart product = cartList.get(i);
            // Items with quantity 0 are skipped. The bar is updated once more after the loop, so an
            // empty list or one where every item has quantity 0 shows 0 too.
            if (product.getQuantity() != 0) {
                total_cart = total_cart + (product.getPrice() * product.getQuantity());
                setProgressBarValue();
            }
        }
        setProgressBarValue();
        tv_cart_total.setText(AppRepeatedRequest.roundDoubleNumber(total_cart) + " " +
                getResources().getString(R.string.SAR));
        MyLog.debug("total_cart", total_cart + " ** ");
    }

    /**
     * Hides the free-delivery row and disables the complete-order view at half opacity; the list
     * and total are left as they are.
     */
    private void showCartEmptyView() {
        row_free_delivery.setVisibility(View.GONE);
        tv_empty_cart.setVisibility(View.VISIBLE);
        tv_complete_order.setEnabled(false);
        tv_complete_order.setAlpha(0.5f);
    }

    /**
     * Clears the whole cart on the server with an authorized POST that carries no parameters.
     */
    private void emptyCart() {

        String url = APIConstants.empty_cart;

        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);

        final RequestParams params = new RequestParams();

        client.post(requireActivity(), url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (!isAdded()) return;

                MyLog.debug("empty_cart", responseBody.toString());
                try {

                    String message = responseBody.getString("message");
                    boolean status = responseBody.getBoolean("status");
                    if (status) {
                        // Both keys are cleared so the next cart load stores the company of its
                        // first item afresh.
                        Hawk.delete("company");
                        Hawk.delete("company_id");
                        // A new MyCartFragment reruns onCreateView with no stored company and
                        // fetches the now empty cart.
                        FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new MyCartFragment(), R.id.content_frame);
                    } else {
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }
                } catch (Exception e) {
                    MyLog.debug("empty_cart", "catch");
                    SettingsUtils.showInternetError(requireContext(), e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                if (!isAdded()) return;

                MyLog.debug("empty_cart", t.toString() + "reeee");
                SettingsUtils.showInternetError(requireContext(), t);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {
                super.onFailure(statusCode, headers, throwable, obj);
                if (!isAdded()) return;

                MyLog.debug("empty_cart", throwable.toString() + "reeee");
                SettingsUtils.showInternetError(requireContext(), throwable);
            }
        });
    }

    /**
     * When free_delivery is true the price is ignored; otherwise the remaining amount is rounded
     * by roundDoubleNumber and placed between the two message parts.
     */
    private void setFreeText(boolean free_delivery, Double price) {
        if (free_delivery) {
            tv_free_msg.setText(getResources().getString(R.string.congratulation_you_have_free_delivery));
        } else {
            tv_free_msg.setText(getResources().getString(R.string.free_delivery_msg) + " " + AppRepeatedRequest.roundDoubleNumber(price) +
                    " " + getResources().getString(R.string.SAR) + " " + getResources().getString(R.string.free_delivery_msg2));
        }
    }

    private void setProgressBarValue() {
        // The cast truncates: a total of 64.7 sets progress 64, while the text shows a remaining
        // 35.3 against a threshold of 100.
        progressBar.setProgress((int) total_cart);
        // A total equal to or above the threshold gives a difference of 0 or less and switches to
        // the congratulation text.
        if ((max_progress - total_cart) <= 0)
            setFreeText(true, (double) 0);
        else
            setFreeText(false, max_progress - total_cart);
    }

    /**
     * Fills the Hawk keys company_id and company from a cart item when none are saved; an existing
     * company is never replaced here.
     */
    private void checkPrevCartCompany(Cart product) {
        boolean prev_cart_company = Hawk.contains("company_id");
        if (!prev_cart_company) {
            Hawk.put("company_id", product.getCompany().getId());
            // Saved as Gson JSON text, the form onCreateView reads back through GsonTransformer.
            Hawk.put("company", new Gson().toJson(product.getCompany()));
            MyLog.debug("checkPrevCartCompany", "true: " + Hawk.get("company_id").toString());
        }
    }

    /**
     * Takes focus on the root view so its key listener receives the hardware back key.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requireView().setFocusableInTouchMode(true);
        requireView().requestFocus();
        requireView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles each press once; returning true consumes the
                // key so the activity's default back handling does not also run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    HomeFragment fragmet = new HomeFragment();
                    FragmentUtils.addFragment(requireActivity(), fragmet, R.id.content_frame);

                    return true;
                }
                return false;
            }
        });
    }
}

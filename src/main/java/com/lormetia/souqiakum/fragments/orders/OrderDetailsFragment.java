/*
 * Shows one order fetched from the server and lets the user act on it: pay, switch the payment
 * method, rate, cancel, open the bill, and reach support or the driver. onViewCreated reads
 * order_id from the arguments and calls getOrderDetails. Its success handler binds the views and
 * gives each button a listener that captures the parsed Order. Each action method then sends one
 * request and, on success, updates the screen or navigates away. Each request shows a progress
 * dialog that its handlers dismiss while the fragment is still added. The fields payment_type and
 * cancel_reason_id carry a choice made in a dialog over to the request that the dialog starts.
 */
package com.lormetia.souqiakum.fragments.orders;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.hedgehog.ratingbar.RatingBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.adapters.order.OrderMoreProductRecycleAdapter;
import com.lormetia.souqiakum.adapters.order.OrderProductRecycleAdapter;
import com.lormetia.souqiakum.adapters.order.OrderTotalRecycleAdapter;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.custom.CustomMapView;
import com.lormetia.souqiakum.databinding.FragmentOrderDetailsBinding;
import com.lormetia.souqiakum.fragments.home.MyOrdersFragment;
import com.lormetia.souqiakum.models.order.CancelReason;
import com.lormetia.souqiakum.models.order.Company;
import com.lormetia.souqiakum.models.order.Order;
import com.lormetia.souqiakum.models.order.Product;
import com.lormetia.souqiakum.models.order.Status;
import com.lormetia.souqiakum.models.order.Total;
import com.lormetia.souqiakum.payment.HyperPayMethod;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.IntentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen has three parts: static status and payment rows from the layout, adapters for
 * products and totals, and dialogs built on demand. Every network handler checks isAdded before it
 * touches resources, the binding or requireContext.
 */
public class OrderDetailsFragment extends Fragment {

    /**
     * Set in onCreateView and read by every handler and listener to reach views, including the
     * root used for findViewById on the status and payment rows.
     */
    private FragmentOrderDetailsBinding binding;

    /**
     * Only set when arguments are present. Bundle.getLong gives 0 for a missing key. The value is
     * sent as "order_id" in the details request.
     */
    private Long order_id;


    /**
     * The three arrays form parallel slots for a status line of up to four steps. Index i in the
     * first two arrays is step i.
     */
    private final int[] statusImageIDs = {R.id.imv_status1, R.id.imv_status2, R.id.imv_status3, R.id.imv_status4};
    private final int[] statusTextIDs = {R.id.tv_status1, R.id.tv_status2, R.id.tv_status3, R.id.tv_status4};
    /**
     * There is one connector per gap, so connector i-1 sits between step i-1 and step i. That is
     * why it holds one entry fewer than the step arrays.
     */
    private final int[] statusViewIDs = {R.id.view_status1, R.id.view_status2, R.id.view_status3};
    /**
     * Maps each payment row's view id to its method string, built as an anonymous HashMap
     * subclass. The shown code walks only the key set, to reset every row before one is marked.
     * Visa and mastercard rows share the value "credit_cards".
     */
    private HashMap<Integer, String> paymentMethodsIdHash = new HashMap<Integer, String>() {{
        put(R.id.linear_cash, "cash");
        put(R.id.linear_mada, "mada");
        put(R.id.linear_stc_pay, "stc_pay");
        put(R.id.linear_visa, "credit_cards");
        put(R.id.linear_mastercard, "credit_cards");
        put(R.id.linear_mada_online, "mada_online");
        put(R.id.linear_wallet, "wallet");
    }};

    /**
     * Stays 0 until a reason is tapped in the cancel dialog, so confirming without a choice sends
     * 0. Each new cancel dialog sets it back to 0.
     */
    private int cancel_reason_id = 0;
    /**
     * Holds the method picked in the change-payment dialog. Opening the dialog resets it from the
     * order. changePaymentMethod sends it, and its success handler reads it again to pick the row
     * to show.
     */
    private String payment_type = "cash";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment returns the root and the container attaches
        // it itself.
        binding = FragmentOrderDetailsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map view is given the saved state and resumed at once, so it renders while the
        // fragment is visible. onDestroyView destroys it.
        CustomMapView mapView = view.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        // Initialises the Maps library before the details handler uses CameraUpdateFactory, which
        // needs it.
        MapsInitializer.initialize(requireActivity());

        // Without arguments no request is sent, and the screen keeps the values and visibility
        // from its layout.
        Bundle args = getArguments();
        if (args != null) {
            order_id = args.getLong("order_id");
            getOrderDetails();
        }


        //BACK CLICK
        binding.imvBack.setOnClickListener(v -> getActivity().onBackPressed());

    }

    @Override
    public void onDestroyView() {
        // Pairs with the onCreate call in onViewCreated and runs before super.onDestroyView.
        binding.mapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * Posts the order id, parses "data" into an Order, and binds the whole screen from it. Every
     * button's listener is attached here, so no action is possible until this succeeds.
     */
    private void getOrderDetails() {
        SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), pDialog);
        String URL = APIConstants.order_details;


        AsyncHttpClient client = new AsyncHttpClient();
        // Each request in this class builds a new client and adds the authorization header to it.
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);

        MyLog.debug("order_details", URL);

        try {
            JSONObject jsonParams = new JSONObject();

            jsonParams.put("order_id", order_id);


            MyLog.debug("order_details", jsonParams.toString());
            StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");

            // Sends the JSON text as the request body with the content type from APIConstants. The
            // three overridden callbacks cover a JSON success and both failure shapes.
            client.post(requireActivity(), URL, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // requireContext and getResources would throw once the fragment is detached,
                    // so a late response is ignored here.
                    if (!isAdded()) return;
                    MyLog.debug("order_details", response.toString());
                    pDialog.dismiss();
                    // Any exception while binding, such as a missing field or a null collection,
                    // shows the error. Views set before the failure keep their values and the
                    // rest stay as laid out.
                    try {
                        // The message is read before the status so that the error branch can show
                        // it. A response without "message" goes straight to the catch.
                        String msg = response.getString("message");

                        if (response.getBoolean("status")) {
                            // The "data" field is read as a string and handed to Gson to build the
                            // Order model.
                            Order order = GsonTransformer.transform(response.getString("data"), Order.class);

                            binding.tvOrderId.setText("#" + order.getId());
                            binding.tvOrderDateTime.setText(getResources().getString(R.string.requested) + " " + order.getCreatedAt());
                            binding.tvOrderDeliveryTime.setText(getResources().getString(R.string.delivery) + " " + order.getDeliveryDate() + " " + order.getDeliveryTime());


                            Company company = order.getCompany();
                            if (company != null) {
                                binding.tvCompanyName.setText(company.getName());
                                // The image is loaded only for a non-null, non-empty path.
                                // Otherwise the company image keeps its layout default.
                                if (company.getImage() != null && !company.getImage().equals(""))
                                    SettingsUtils.loadImage(requireActivity(), order.getCompany().getImage(), binding.imvCompany, null);
                            }


                            // Products are shown as a horizontal strip here. The full list opens
                            // in a vertical dialog through tvMoreOrderProducts.
                            binding.rvOrderProducts.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
                            OrderProductRecycleAdapter productRecycleAdapter = new OrderProductRecycleAdapter(requireActivity(), order.getProducts());
                            binding.rvOrderProducts.setAdapter(productRecycleAdapter);


                            // Totals get a vertical list. Nested scrolling is off so that the list
                            // moves with its scrolling parent instead of on its own.
                            ArrayList<Total> listOfTotals = order.getPriceDetails();

                            binding.rvOrderTotals.setLayoutManager(new LinearLayoutManager(requireActivity()));
                            binding.rvOrderTotals.setAdapter(new OrderTotalRecycleAdapter(requireActivity(), listOfTotals));
                            binding.rvOrderTotals.setNestedScrollingEnabled(false);


                            MyLog.debug("payment_method", order.getPaymentMethod());
                            // A switch on a null string throws, and this handler's catch then
                            // reports it. Any value not listed, "cash" among them, shows the cash
                            // row. For example, "credit_cards" shows only the visa row, never the
                            // mastercard row.
                            switch (order.getPaymentMethod()) {
                                case "mada":
                                    setPaymentVisibility(binding.getRoot(), R.id.linear_mada);
                                    break;
                                case "stc_pay":
                                    setPaymentVisibility(binding.getRoot(), R.id.linear_stc_pay);
                                    break;
                                case "credit_cards":
                                    setPaymentVisibility(binding.getRoot(), R.id.linear_visa);
                                    break;
                                case "mada_online":
                                    setPaymentVisibility(binding.getRoot(), R.id.linear_mada_online);
                                    break;
                                case "wallet":
                                    setPaymentVisibility(binding.getRoot(), R.id.linear_wallet);
                                    break;
                                default:
                                    setPaymentVisibility(binding.getRoot(), R.id.linear_cash);
                                    break;
                            }


                            // The callback runs later, once the map is ready. It is outside the
                            // try block above, so exceptions from parsing the latitude and
                            // longitude strings are not caught there.
                            binding.mapView.getMapAsync(new OnMapReadyCallback() {
                                @Override
                                public void onMapReady(final GoogleMap mMap) {

                                    mMap.getUiSettings().setZoomControlsEnabled(true);

                                    LatLng latLng = new LatLng(Double.parseDouble(order.getAddress().getLatitude()), Double.parseDouble(order.getAddress().getLongitude()));
                                    mMap.addMarker(new MarkerOptions().position(latLng));
                                    // The camera centres on the address marker at zoom 15 and
                                    // animates there from its current position.
                                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                }
                            });


                            // Each listener here captures this Order, so taps use the data from
                            // this response and not a newer one.
                            binding.tvMoreOrderProducts.setOnClickListener(v -> showMoreOrderProductsDialog(order.getProducts()));
                            String status = order.getStatus();
                            MyLog.debug("status", status);

                            // Pay and change-method buttons are made visible only for
                            // "waiting_for_payment". For other statuses they keep their layout
                            // visibility.
                            if (status.equals("waiting_for_payment")) {
                                binding.btnPayNow.setVisibility(View.VISIBLE);
                                binding.btnChangePaymentMethod.setVisibility(View.VISIBLE);
                            }

                            // Opens the payment screen for the whole order. The result is handled
                            // outside this class.
                            binding.btnPayNow.setOnClickListener(v -> HyperPayMethod.openOrderPaymentActivity(requireActivity(), order));

                            binding.btnChangePaymentMethod.setOnClickListener(v -> showChangePaymentMethodDialog(order));


                            // "done" hides the question row and offers rating. "rated" only hides
                            // the question row, so the rate button keeps its layout visibility.
                            if (status.equals("done")) {
                                binding.linearHaveQuestion.setVisibility(View.GONE);
                                binding.btnRate.setVisibility(View.VISIBLE);
                            } else if (status.equals("rated")) {
                                binding.linearHaveQuestion.setVisibility(View.GONE);
                            }
                            binding.btnRate.setOnClickListener(v -> showRateOrderDialog(order));

                            // Cancelling stays available only for "pending", "approved",
                            // "processing" and "driver_accepted". Any other status, unknown
                            // strings included, hides the button.
                            if (!status.equals("pending") && !status.equals("approved") && !status.equals("processing") && !status.equals("driver_accepted")) {
                                binding.btnCancelOrder.setVisibility(View.GONE);
                            }
                            // Tapping cancel first fetches the list of reasons. The dialog opens
                            // only after that request succeeds.
                            binding.btnCancelOrder.setOnClickListener(v -> getCancelReasons(order));

                            // The bill button is wired for every status but made visible only in
                            // the "done"/"rated" branch below.
                            binding.btnPrintOrderBill.setOnClickListener(v -> getOrderPdf(order.getSlug()));


                            // Precondition: the list holds at most four entries, the length of
                            // statusImageIDs and statusTextIDs. Slot i gets the text and icon of
                            // entry i.
                            List<Status> statusList = order.getStatuses();
                            // Index of the last step, used by the "done"/"rated" and cancelled
                            // branches to swap its icon. Those branches need a non-empty list.
                            int last_i = statusList.size() - 1;
                            for (int i = 0; i < statusList.size(); i++) {
                                ImageView imageView = binding.getRoot().findViewById(statusImageIDs[i]);
                                TextView statusText = binding.getRoot().findViewById(statusTextIDs[i]);
                                statusText.setText(statusList.get(i).getStatus());

                                // An isActive value of 0 gives the success icon, and any other
                                // value gives the waiting icon.
                                if (statusList.get(i).getIsActive() == 0) {
                                    imageView.setImageResource(R.drawable.ic_status_success);
                                } else {
                                    imageView.setImageResource(R.drawable.ic_status_waiting);
                                }

                                // Every step after the first colours the connector leading into
                                // it. For example, three statuses colour connectors 0 and 1, and
                                // connector 2 keeps its layout colour.
                                if (i != 0) {
                                    View statusView = binding.getRoot().findViewById(statusViewIDs[i - 1]);
                                    statusView.setBackgroundColor(getResources().getColor(R.color.status_blue_active));
                                }
                            }


                            // Hides image slots from the list size up to index 2. Two statuses
                            // hide slot 2 only, and three or more hide none. Text slots are not
                            // touched.
                            for (int i = statusList.size(); i < 3; i++) {
                                ImageView imageView = binding.getRoot().findViewById(statusImageIDs[i]);
                                imageView.setVisibility(View.GONE);
                            }


                            // The last step gets the done icon, resized to 24dp, and the two
                            // messages switch to the completed texts. The bill button appears only
                            // in this branch.
                            if (status.equals("done") || status.equals("rated")) {
                                ImageView imageView = binding.getRoot().findViewById(statusImageIDs[last_i]);
                                imageView.setImageResource(R.drawable.ic_status_done);
                                setImageViewSize(imageView, 24);

                                binding.tvOrderMsgOne.setText(getResources().getString(R.string.order_done_msg_one));
                                binding.tvOrderMsgTwo.setText(getResources().getString(R.string.order_done_msg_two));

                                binding.btnPrintOrderBill.setVisibility(View.VISIBLE);

                            }

                            // All three cancelled statuses mark the last step with the cancel
                            // icon. The second message shows the reason from the order's cancel
                            // reason object.
                            if (status.equals("cancelled_by_user") || status.equals("cancelled_by_driver") || status.equals("cancelled_by_admin")) {
                                ImageView imageView = binding.getRoot().findViewById(statusImageIDs[last_i]);
                                imageView.setImageResource(R.drawable.ic_status_cancel);

                                binding.tvOrderMsgOne.setText(getResources().getString(R.string.order_cancel_msg_one));
                                binding.tvOrderMsgTwo.setText(order.getCancelReason().getReason());

                            }


                            // Opens a fixed support page inside a web view dialog instead of an
                            // external browser.
                            binding.btnSupportChat.setOnClickListener(v -> DialogUtils.showWebViewDialog(requireActivity(), "https://shop.market-support.example/api/mobile_support"));

                            // Dials the driver's phone when a driver is attached. Otherwise a
                            // toast says there is none yet.
                            binding.btnDriverChat.setOnClickListener(v -> {
                                if (order.getDriver() != null)
                                    IntentUtils.openMobileIntent(requireActivity(), order.getDriver().getPhone());
                                else {
                                    Toast.makeText(requireActivity(), getResources().getString(R.string.no_driver_yet), Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {
                            // A false status shows the server's message in an error dialog and
                            // binds nothing.
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, msg);
                        }
                    } catch (Exception e) {
                        // Reached by any exception thrown while binding, including JSON, Gson and
                        // null errors. It is reported with the same helper as network failures.
                        MyLog.debug("order_details", "catch");
                        SettingsUtils.showInternetError(requireContext(), e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    super.onFailure(statusCode, headers, res, t);
                    if (!isAdded()) return;
                    // The two onFailure overloads differ only in whether the error body was plain
                    // text or parsed JSON. Both log, dismiss the progress dialog and show the
                    // network error.
                    MyLog.debug("order_details", t.toString() + "reeee");
                    pDialog.dismiss();

                    SettingsUtils.showInternetError(requireContext(), t);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                    super.onFailure(statusCode, headers, t, response);
                    if (!isAdded()) return;
                    MyLog.debug("order_details", t.toString() + "reeee");
                    pDialog.dismiss();

                    SettingsUtils.showInternetError(requireContext(), t);
                }
            });

        } catch (Exception e) {
            // Only errors while building the body or starting the call land here. They are logged,
            // and no request is sent.
            MyLog.debug("order_details", "catch: " + e.toString());
        }

    }

    /**
     * Records the chosen method and moves the highlight to the chosen row. Every row is cleared
     * first, or the previous choice would stay highlighted. The dialog must contain a view for
     * every key in paymentMethodsIdHash, since each one is looked up and changed.
     */
    private void setPaymentMethodSelected(Dialog dialog, String payment, int view_id) {
        payment_type = payment;
        MyLog.debug("payment_type", payment);
        for (int rowId : paymentMethodsIdHash.keySet()) {
            LinearLayout item = dialog.findViewById(rowId);
            item.setBackground(null);
        }
        LinearLayout item = dialog.findViewById(view_id);
        item.setBackground(getResources().getDrawable(R.drawable.stork_round_rect_dark_blue_8dp));
    }

    /**
     * Hides every payment row in the given view, then shows and highlights only the chosen row.
     * For example, "wallet" leaves just the wallet row visible.
     */
    private void setPaymentVisibility(View view, int visible_id) {
        for (int rowId : paymentMethodsIdHash.keySet()) {
            LinearLayout item = view.findViewById(rowId);
            item.setVisibility(View.GONE);
        }
        LinearLayout item = view.findViewById(visible_id);
        item.setVisibility(View.VISIBLE);
        item.setBackgroundResource(R.drawable.stork_round_rect_dark_blue_8dp);
    }

    /**
     * Opens the change-method dialog with the order's current method preselected. The wallet
     * option is hidden. A wallet, cash or unknown method falls to the default, which preselects
     * the cash row and sets payment_type to "cash". A null payment method throws in the switch.
     */
    private void showChangePaymentMethodDialog(Order order) {
        Dialog dialog = DialogUtils.setupCustomDialog(requireActivity(), R.layout.dialog_change_paymet_method);
        dialog.findViewById(R.id.view_wallet).setVisibility(View.GONE);

        payment_type = order.getPaymentMethod();
        switch (payment_type) {
            case "mada":
                setPaymentMethodSelected(dialog, "mada", R.id.linear_mada);
                break;
            case "stc_pay":
                setPaymentMethodSelected(dialog, "stc_pay", R.id.linear_stc_pay);
                break;
            case "credit_cards":
                setPaymentMethodSelected(dialog, "credit_cards", R.id.linear_visa);
                break;
            case "mada_online":
                setPaymentMethodSelected(dialog, "mada_online", R.id.linear_mada_online);
                break;
            default:
                setPaymentMethodSelected(dialog, "cash", R.id.linear_cash);
        }

        // Visa and mastercard rows both set "credit_cards" but highlight their own row. Only the
        // visual choice differs between them.
        dialog.findViewById(R.id.linear_cash).setOnClickListener(v -> setPaymentMethodSelected(dialog, "cash", R.id.linear_cash));
        dialog.findViewById(R.id.linear_mada).setOnClickListener(v -> setPaymentMethodSelected(dialog, "mada", R.id.linear_mada));
        dialog.findViewById(R.id.linear_stc_pay).setOnClickListener(v -> setPaymentMethodSelected(dialog, "stc_pay", R.id.linear_stc_pay));
        dialog.findViewById(R.id.linear_visa).setOnClickListener(v -> setPaymentMethodSelected(dialog, "credit_cards", R.id.linear_visa));
        dialog.findViewById(R.id.linear_mastercard).setOnClickListener(v -> setPaymentMethodSelected(dialog, "credit_cards", R.id.linear_mastercard));
        dialog.findViewById(R.id.linear_mada_online).setOnClickListener(v -> setPaymentMethodSelected(dialog, "mada_online", R.id.linear_mada_online));

        // Sends whatever payment_type holds at the moment of the tap, which is the last row tapped
        // or the preselected one.
        dialog.findViewById(R.id.btn_edit).setOnClickListener(v -> changePaymentMethod(dialog, order));
        dialog.findViewById(R.id.dismiss).setOnClickListener(v -> dialog.dismiss());

    }

    /**
     * Posts the order slug and payment_type. On success it closes the dialog, hides the pay and
     * change buttons, and shows the row for the new method.
     */
    private void changePaymentMethod(Dialog popupView, Order order) {
        SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), pDialog);
        String URL = APIConstants.change_payment;


        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);

        MyLog.debug("change_payment", URL);

        try {
            JSONObject jsonParams = new JSONObject();

            jsonParams.put("slug", order.getSlug());
            jsonParams.put("payment_method", payment_type);


            MyLog.debug("change_payment", jsonParams.toString());
            StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");

            client.post(requireActivity(), URL, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (!isAdded()) return;
                    MyLog.debug("change_payment", response.toString());
                    pDialog.dismiss();
                    try {
                        String msg = response.getString("message");

                        if (response.getBoolean("status")) {
                            // The change dialog is closed only on success. On a false status it
                            // stays open so that another method can be picked.
                            popupView.dismiss();
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.SUCCESS_TYPE, msg);

                            binding.btnPayNow.setVisibility(View.GONE);
                            binding.btnChangePaymentMethod.setVisibility(View.GONE);

                            // Uses the same method-to-row mapping as the details binding, so the
                            // row shown matches the method just sent.
                            switch (payment_type) {
                                case "mada":
                                    setPaymentVisibility(binding.getRoot(), R.id.linear_mada);
                                    break;
                                case "stc_pay":
                                    setPaymentVisibility(binding.getRoot(), R.id.linear_stc_pay);
                                    break;
                                case "credit_cards":
                                    setPaymentVisibility(binding.getRoot(), R.id.linear_visa);
                                    break;
                                case "mada_online":
                                    setPaymentVisibility(binding.getRoot(), R.id.linear_mada_online);
                                    break;
                                default:
                                    setPaymentVisibility(binding.getRoot(), R.id.linear_cash);
                                    break;
                            }

                        } else {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, msg);
                        }
                    } catch (Exception e) {
                        // Parse errors here are only logged, and no message is shown.
                        MyLog.debug("change_payment", "catch");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    super.onFailure(statusCode, headers, res, t);
                    if (!isAdded()) return;
                    MyLog.debug("change_payment", t.toString() + "reeee");
                    pDialog.dismiss();

                    SettingsUtils.showInternetError(requireContext(), t);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                    super.onFailure(statusCode, headers, t, response);
                    if (!isAdded()) return;
                    MyLog.debug("change_payment", t.toString() + "reeee");
                    pDialog.dismiss();

                    SettingsUtils.showInternetError(requireContext(), t);
                }
            });

        } catch (Exception ignored) {
        }

    }

    /**
     * The size is given in dp. The added 0.5 rounds to the nearest pixel. Example:
     * 24dp at density 2.75 gives (int)(66 + 0.5) = 66px.
     */
    private void setImageViewSize(ImageView imageView, int dp) {

        // Density is the ratio of pixels to dp for this screen.
        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (dp * scale + 0.5f);
        imageView.getLayoutParams().height = dpAsPixels;
        imageView.getLayoutParams().width = dpAsPixels;
        imageView.requestLayout();
    }

    /**
     * Lists every product vertically in its own dialog. The close icon only dismisses it.
     */
    private void showMoreOrderProductsDialog(List<Product> products) {

        Dialog dialog = DialogUtils.setupCustomDialog(requireActivity(), R.layout.dialog_more_order_products);

        RecyclerView rvOrderProducts = dialog.findViewById(R.id.rv_order_more_products);
        rvOrderProducts.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rvOrderProducts.setAdapter(new OrderMoreProductRecycleAdapter(requireActivity(), products));


        dialog.findViewById(R.id.imv_back).setOnClickListener(v -> dialog.dismiss());

    }

    /**
     * Collects two ratings and sends them through rateOrder. The values live in a
     * one-element-per-rating array because the lambdas can only capture effectively final
     * variables.
     */
    private void showRateOrderDialog(Order order) {

        Dialog dialog = DialogUtils.setupCustomDialog(requireActivity(), R.layout.dialog_rate_order);
        RatingBar serviceRateBar = dialog.findViewById(R.id.rb_service_rate);
        RatingBar driverRateBar = dialog.findViewById(R.id.rb_driver_rate);

        // Index 0 is the service rating and index 1 the driver rating. A bar left untouched sends
        // 0.
        final float[] rate = {0, 0};
        serviceRateBar.setOnRatingChangeListener(ratingCount -> {
            rate[0] = ratingCount;
        });
        driverRateBar.setOnRatingChangeListener(ratingCount -> {
            rate[1] = ratingCount;
        });

        // The dialog is dismissed right after the request starts, so it does not wait for the
        // server's answer.
        dialog.findViewById(R.id.btn_yes).setOnClickListener(v -> {
            rateOrder(dialog, order, rate[0], rate[1]);
            dialog.dismiss();
        });

        dialog.findViewById(R.id.btn_no).setOnClickListener(v -> dialog.dismiss());

    }

    /**
     * Posts the order id and both ratings. On success the rate button is hidden, so the same order
     * cannot be rated again from this screen.
     */
    private void rateOrder(Dialog popupView, Order order, Float service_rate, Float driver_rate) {
        SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), pDialog);
        String URL = APIConstants.rate_order;


        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);

        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("order_id", order.getId());
            // The driver and service values are sent as the boxed Float objects passed in.
            jsonParams.put("user_rate_driver", driver_rate);
            jsonParams.put("user_rate_service", service_rate);

            MyLog.debug("rate_order", jsonParams.toString());
            StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");

            client.post(requireActivity(), URL, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (!isAdded()) return;
                    MyLog.debug("done_order", response.toString());
                    pDialog.dismiss();
                    try {
                        String msg = response.getString("message");

                        if (response.getBoolean("status")) {
                            popupView.dismiss();
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.SUCCESS_TYPE, msg);

                            // Only the button is hidden. The status line and messages keep their
                            // "done" state until the screen is loaded again.
                            binding.btnRate.setVisibility(View.GONE);

                        } else {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, msg);
                        }
                    } catch (Exception e) {
                        MyLog.debug("done_order", "catch");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    super.onFailure(statusCode, headers, res, t);
                    if (!isAdded()) return;
                    MyLog.debug("rate_order", t.toString() + "reeee");
                    pDialog.dismiss();

                    SettingsUtils.showInternetError(requireContext(), t);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                    super.onFailure(statusCode, headers, t, response);
                    if (!isAdded()) return;
                    MyLog.debug("rate_order", t.toString() + "reeee");
                    pDialog.dismiss();

                    SettingsUtils.showInternetError(requireContext(), t);
                }
            });

        } catch (Exception ignored) {
        }
    }

    /**
     * Fetches the cancel reasons with a GET and opens the cancel dialog with them on success. Only
     * JSONException is caught, and it is dropped without a message.
     */
    private void getCancelReasons(Order order) {
        SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), pDialog);
        String URL = APIConstants.cancel_reasons;


        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        MyLog.debug("cancel_reasons", URL);

        // No body or context argument is needed here. The reasons do not depend on the order.
        client.get(URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (!isAdded()) return;
                pDialog.dismiss();
                MyLog.debug("cancel_reasons", response.toString());
                try {
                    String msg = response.getString("message");

                    if (response.getBoolean("status")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        ArrayList<CancelReason> cancelReasonArrayList = new ArrayList<>();

                        // Each array element is turned back into JSON text and parsed into a
                        // CancelReason, keeping the server's order.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            cancelReasonArrayList.add(GsonTransformer.transform(jsonArray.getJSONObject(i).toString(), CancelReason.class));
                        }


                        showCancelOrderDialog(order, cancelReasonArrayList);

                    } else {
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, msg);
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                if (!isAdded()) return;
                MyLog.debug("cancel_reasons", t.toString() + "reeee");
                pDialog.dismiss();

                SettingsUtils.showInternetError(requireContext(), t);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                super.onFailure(statusCode, headers, t, response);
                if (!isAdded()) return;
                MyLog.debug("cancel_reasons", t.toString() + "reeee");
                pDialog.dismiss();

                SettingsUtils.showInternetError(requireContext(), t);
            }
        });

    }

    /**
     * Shows the reasons as plain text rows. A row's position is also its index in
     * cancelReasonArrayList, which is how a tap is mapped back to a reason id.
     */
    private void showCancelOrderDialog(Order order, final ArrayList<CancelReason> cancelReasonArrayList) {
        Dialog dialog = DialogUtils.setupCustomDialog(requireActivity(), R.layout.dialog_reject_order);
        TextView tv_cancel_reason = dialog.findViewById(R.id.tv_cancel_reason);
        ListView reasons_list = dialog.findViewById(R.id.reasons_list);


        String[] reasonsArray = new String[cancelReasonArrayList.size()];
        for (int i = 0; i < cancelReasonArrayList.size(); i++) {
            reasonsArray[i] = cancelReasonArrayList.get(i).getReason();
        }

        // The adapter gets a copy of the reason texts. The ids stay in cancelReasonArrayList.
        ArrayAdapter<String> rejectAdapter = new ArrayAdapter<String>(requireActivity(), R.layout.rv_reason_list_item, reasonsArray);
        reasons_list.setAdapter(rejectAdapter);

        // Each dialog starts with no reason, so one picked in an earlier dialog is not sent.
        cancel_reason_id = 0;
        reasons_list.setOnItemClickListener((parent, view, position, id) -> {
            // Echoes the picked reason in the dialog and stores its id for cancelOrder.
            tv_cancel_reason.setText(cancelReasonArrayList.get(position).getReason());
            cancel_reason_id = cancelReasonArrayList.get(position).getId();
        });

        // Confirm is allowed even before a reason is picked; cancel_reason_id is then 0, which the
        // server refuses with its message.
        dialog.findViewById(R.id.btn_yes).setOnClickListener(v -> cancelOrder(dialog, order));

        // Dismissing leaves cancel_reason_id as it is. The next dialog resets it.
        dialog.findViewById(R.id.btn_no).setOnClickListener(v -> dialog.dismiss());

    }

    /**
     * Posts the order id with the stored reason id. On success it leaves this screen for the order
     * list.
     */
    private void cancelOrder(Dialog popupView, Order order) {
        SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), pDialog);
        String URL = APIConstants.cancel_order;


        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);

        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("order_id", order.getId());
            jsonParams.put("cancel_reason_id", cancel_reason_id);

            StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
            client.post(requireActivity(), URL, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (!isAdded()) return;
                    MyLog.debug("cancel_order", response.toString());
                    pDialog.dismiss();
                    try {
                        String msg = response.getString("message");

                        if (response.getBoolean("status")) {
                            popupView.dismiss();
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.SUCCESS_TYPE, msg);

                            // Replaces the content with the order list and adds this screen to the
                            // back stack.
                            FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new MyOrdersFragment(), R.id.content_frame);

                        } else {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, msg);
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged, so the progress dialog is gone and no
                        // message is shown.
                        MyLog.debug("cancel_order", "catch");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    super.onFailure(statusCode, headers, res, t);
                    if (!isAdded()) return;
                    MyLog.debug("cancel_order", t.toString() + "reeee");
                    pDialog.dismiss();

                    SettingsUtils.showInternetError(requireContext(), t);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                    super.onFailure(statusCode, headers, t, response);
                    if (!isAdded()) return;
                    MyLog.debug("cancel_order", t.toString() + "reeee");
                    pDialog.dismiss();

                    SettingsUtils.showInternetError(requireContext(), t);
                }
            });

        } catch (Exception ignored) {
        }

    }

    /**
     * Requests the bill for the order slug and shows the response body as HTML in a web view
     * dialog. The URL is order_pdf plus "/" plus the slug.
     */
    private void getOrderPdf(String slug) {
        SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), pDialog);
        String URL = APIConstants.order_pdf + "/" + slug;


        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        client.get(URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) return;
                pDialog.dismiss();

                // Decodes with the platform default charset, while the page below is loaded as UTF-8.
                String html_page = new String(responseBody);
                // Logs the page in two halves so that each log line is shorter. For a length of 9,
                // the halves cover indexes 0 to 4 and 4 to 9.
                MyLog.debug("order_pdf", html_page.substring(0, html_page.length() / 2));
                MyLog.debug("order_pdf", html_page.substring(html_page.length() / 2, html_page.length()));
                showWebViewDialog(html_page);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure only logs the error and closes the progress dialog. Nothing is shown.
                if (!isAdded()) return;
                pDialog.dismiss();
                MyLog.debug("order_pdf", error.toString() + "reeee");
            }
        });

    }

    /**
     * Shows the given HTML in a full-screen dialog with a transparent window background.
     * JavaScript is enabled and the cache is not used. The close icon dismisses the dialog.
     */
    private void showWebViewDialog(String html_page) {

        Dialog popupView = new Dialog(requireActivity());
        popupView.setContentView(R.layout.dialog_webview);
        Objects.requireNonNull(popupView.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout is set after setContentView so that the window fills the screen instead of
        // wrapping the content.
        popupView.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupView.show();

        ProgressBar progressBar = popupView.findViewById(R.id.progress);
        WebView webview = popupView.findViewById(R.id.webview);
        webview.requestFocus();
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setSoundEffectsEnabled(true);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The HTML is taken as it is, so "#" and "%" in it are not read as URL escapes; there is no
        // page URL and network-related error codes are unlikely here.
        webview.loadDataWithBaseURL(null, html_page, "text/html", "UTF-8", null);

        // Uses a hardware layer from KITKAT on and a software layer below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                MyLog.debug("progress", progress + "");
                // Either this callback reaching 100 or onPageFinished hides the bar, whichever
                // comes first.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errCode, String description, String failingUrl) {
                MyLog.debug("GOT Page error : ", " code :" + errCode + " Desc : " + description);
                showError(popupView, errCode);
                super.onReceivedError(view, errCode, description, failingUrl);

            }
        });

        popupView.findViewById(R.id.imv_close).setOnClickListener(v -> popupView.dismiss());

    }

    /**
     * Maps a WebViewClient error code to an alert title and description. The OK button also closes
     * the web view dialog. The title defaults to "File", which the two file errors keep. Any code
     * not listed leaves desc null, so no alert is shown.
     */
    private void showError(final Dialog popupView, int errCode) {
        String title = "File";
        String desc = null;

        if (errCode == WebViewClient.ERROR_AUTHENTICATION) {
            desc = "User authentication failed on server";
            title = "Auth Error";
        } else if (errCode == WebViewClient.ERROR_TIMEOUT) {
            desc = "The server is taking too much time to communicate. Try again later.";
            title = "Connection Timeout";
        } else if (errCode == WebViewClient.ERROR_TOO_MANY_REQUESTS) {
            desc = "Too many requests during this load";
            title = "Too Many Requests";
        } else if (errCode == WebViewClient.ERROR_UNKNOWN) {
            desc = "Generic error";
            title = "Unknown Error";
        } else if (errCode == WebViewClient.ERROR_BAD_URL) {
            desc = "Check entered URL..";
            title = "Malformed URL";
        } else if (errCode == WebViewClient.ERROR_CONNECT) {
            desc = "Failed to connect to the server";
            title = "Connection";
        } else if (errCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) {
            desc = "Failed to perform SSL handshake";
            title = "SSL Handshake Failed";
        } else if (errCode == WebViewClient.ERROR_HOST_LOOKUP) {
            desc = "Server or proxy hostname lookup failed";
            title = "Host Lookup Error";
        } else if (errCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
            desc = "User authentication failed on proxy";
            title = "Proxy Auth Error";
        } else if (errCode == WebViewClient.ERROR_REDIRECT_LOOP) {
            desc = "Too many redirects";
            title = "Redirect Loop Error";
        } else if (errCode == WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME) {
            desc = "Unsupported authentication scheme (not basic or digest)";
            title = "Auth Scheme Error";
        } else if (errCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            desc = "Unsupported URI scheme";
            title = "URI Scheme Error";
        } else if (errCode == WebViewClient.ERROR_FILE) {
            desc = "Generic file error";
        } else if (errCode == WebViewClient.ERROR_FILE_NOT_FOUND) {
            desc = "File not found";
        } else if (errCode == WebViewClient.ERROR_IO) {
            desc = "The server failed to communicate. Try again later.";
            title = "IO Error";
        }
        if (desc != null) {
            // The alert is not cancelable, so it closes only through OK, which dismisses the web
            // view dialog with it.
            new AlertDialog.Builder(requireActivity()).setMessage(desc).setTitle(title).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            popupView.dismiss();
                        }

                    }).show();
        }
    }

}

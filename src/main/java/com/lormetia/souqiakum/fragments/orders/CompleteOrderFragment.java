/*
 * Runs the checkout screen: it collects a delivery address, a day and time slot, a floor, an
 * optional coupon, a payment method and recipient details, and then posts them as a new order.
 * When the view is created it starts two requests, one for the addresses the user can order to and
 * one for the price totals. The chosen values live in shared string fields. Dialogs and click
 * handlers write them, and setNewOrderParameters and getOrderTotals read them, so totals are
 * fetched again whenever the floor or coupon changes. If the server reports no usable address but
 * returns area data, the address picker is swapped for a map showing the company's delivery areas.
 * A successful order opens the orders screen, and for the two card-style methods it also opens a
 * payment activity.
 */
package com.lormetia.souqiakum.fragments.orders;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.adapters.address.SelectOrderAddressRecycleAdapter;
import com.lormetia.souqiakum.adapters.order.OrderDayRecycleAdapter;
import com.lormetia.souqiakum.adapters.order.OrderStairCostRecycleAdapter;
import com.lormetia.souqiakum.adapters.order.OrderTimeRecycleAdapter;
import com.lormetia.souqiakum.adapters.order.OrderTotalRecycleAdapter;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.custom.CustomMapView;
import com.lormetia.souqiakum.databinding.FragmentCompleteOrderBinding;
import com.lormetia.souqiakum.databinding.RowPaymentMethodsOrderBinding;
import com.lormetia.souqiakum.fragments.home.MyOrdersFragment;
import com.lormetia.souqiakum.fragments.profile.MyAddressFragment;
import com.lormetia.souqiakum.interfaces.OnItemClickListener;
import com.lormetia.souqiakum.models.Address;
import com.lormetia.souqiakum.models.Location;
import com.lormetia.souqiakum.models.User;
import com.lormetia.souqiakum.models.home.Company;
import com.lormetia.souqiakum.models.order.Order;
import com.lormetia.souqiakum.models.order.OrderTotalsResponse;
import com.lormetia.souqiakum.models.order.StairCost;
import com.lormetia.souqiakum.models.product.Day;
import com.lormetia.souqiakum.models.product.Time;
import com.lormetia.souqiakum.payment.HyperPayMethod;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every server call here follows one pattern. It shows a SweetAlert progress dialog, adds the auth
 * header, and sends the request. Each callback first returns if the fragment is no longer added,
 * and only then dismisses the dialog and touches views or resources.
 */
public class CompleteOrderFragment extends Fragment {

    /**
     * Set in onCreateView; every view of the screen, including the map, is reached through it.
     */
    private FragmentCompleteOrderBinding binding;
    /**
     * Binding of the included payment-methods layout, taken from binding.layoutPaymentMethods so
     * payment rows and the wallet balance text can be reached directly.
     */
    private RowPaymentMethodsOrderBinding bindingPayment;

    /**
     * Stays null until a getMapAsync callback delivers the map; drawMapPolygonCompanyArea checks
     * for null before using it.
     */
    private GoogleMap mGoogleMap;

    /**
     * Maps each payment row's view id to the method string the server expects.
     * setPaymentMethodSelected walks only the keys, to clear every row's highlight. Visa and
     * Mastercard share "credit_cards", so both rows send the same payment_method.
     */
    private HashMap<Integer, String> paymentMethodsIdHash =
            new HashMap<Integer, String>() {
                {
                    put(R.id.linear_cash, "cash");
                    put(R.id.linear_mada, "mada");
                    put(R.id.linear_stc_pay, "stc_pay");
                    put(R.id.linear_visa, "credit_cards");
                    put(R.id.linear_mastercard, "credit_cards");
                    put(R.id.linear_mada_online, "mada_online");
                    put(R.id.linear_wallet, "wallet");
                }
            };

    /**
     * Empty string means no address chosen yet. It is filled with the server's default address
     * while loading, or by a tap in the address dialog, and holds the id as a string, for example
     * "9".
     */
    private String address_id = "";
    /**
     * Written together with delivery_time only when a time slot is tapped; until then both are
     * sent as empty strings.
     */
    private String delivery_date = "";
    private String delivery_time = "";
    /**
     * Set only after the server accepts a coupon, so a rejected code never reaches the totals or
     * the order request.
     */
    private String copoun_code = "";
    /**
     * Starts as "cash", so an order sent without tapping any payment row uses cash.
     */
    private String payment_type = "cash";
    /**
     * Floor number as a string; "0" stands for the elevator/ground choice and is the value sent
     * with the first totals request.
     */
    private String stair_num = "0";

    /**
     * Filled once by getMyAvailableAddresses and handed to the address dialog as the same list
     * instance.
     */
    ArrayList<Address> addressArrayList;
    /**
     * Index in addressArrayList of the address matching address_id at load time, or -1 when none
     * matched. Tapping in the dialog changes address_id but not this index.
     */
    int selected_position = -1;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToParent is false because the fragment returns the root and the framework attaches
        // it.
        binding = FragmentCompleteOrderBinding.inflate(inflater, container, false);

        bindingPayment = binding.layoutPaymentMethods;

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map view has to receive onCreate with the saved state before getMapAsync is called
        // on it.
        CustomMapView mapView = view.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // onResume is called right after onCreate so the map renders as soon as the view exists;
        // onDestroyView destroys it.
        mapView.onResume();

        // Initialising the Maps library here lets factory classes such as CameraUpdateFactory be
        // used later without waiting on the map callback.
        MapsInitializer.initialize(requireActivity());

        // This callback runs later. Until it does, mGoogleMap is null and any polygon drawing
        // waits for its own callback.
        mapView.getMapAsync(
                googleMap -> {
                    mGoogleMap = googleMap;
                    googleMap.getUiSettings().setZoomControlsEnabled(true);
                });

        // The list is created before the request so the success callback can append to it. The
        // address button shows whatever has arrived so far.
        addressArrayList = new ArrayList<>();
        // Besides filling the list, this also picks the default address into address_id and the
        // address label.
        getMyAvailableAddresses();

        // Passes the load-time index so the dialog opens with the default address highlighted.
        binding.btnSelectOrderAddress.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOrderAddressDialog(addressArrayList, selected_position);
                    }
                });

        // Replaces the content with the address screen and adds it to the back stack, so back
        // returns here and this fragment's view is rebuilt.
        binding.btnAddNewAddress.setOnClickListener(
                v -> FragmentUtils.replaceFragmentWithBackStack(requireActivity(),
                        new MyAddressFragment(), R.id.content_frame));

        // Each payment row passes its method string and its own view id. The id decides which row
        // is highlighted, which matters for Visa and Mastercard because they share one string.
        bindingPayment.linearWallet.setOnClickListener(
                v -> setPaymentMethodSelected(binding.getRoot(), "wallet", R.id.linear_wallet));

        bindingPayment.linearCash.setOnClickListener(
                v -> setPaymentMethodSelected(binding.getRoot(), "cash", R.id.linear_cash));

        bindingPayment.linearMada.setOnClickListener(
                v -> setPaymentMethodSelected(binding.getRoot(), "mada", R.id.linear_mada));

        bindingPayment.linearStcPay.setOnClickListener(
                v -> setPaymentMethodSelected(binding.getRoot(), "stc_pay", R.id.linear_stc_pay));

        bindingPayment.linearVisa.setOnClickListener(
                v -> setPaymentMethodSelected(
                        binding.getRoot(), "credit_cards", R.id.linear_visa));

        bindingPayment.linearMastercard.setOnClickListener(
                v -> setPaymentMethodSelected(
                        binding.getRoot(), "credit_cards", R.id.linear_mastercard));

        bindingPayment.linearMadaOnline.setOnClickListener(
                v -> setPaymentMethodSelected(
                        binding.getRoot(), "mada_online", R.id.linear_mada_online));

        binding.btnAddCoupon.setOnClickListener(v -> showCouponDialog());

        // The day/time request sends address_id, so it is blocked with a toast until an address is
        // chosen.
        binding.btnSelectOrderDayTime.setOnClickListener(
                v -> {
                    if (!address_id.equals("")) {
                        getOrderDayTime();
                    } else {
                        Toast.makeText(
                                        requireActivity(),
                                        getResources().getString(R.string.please_select_address),
                                        Toast.LENGTH_SHORT)
                                .show();
                    }
                });

        // Taps on the floor field do not type a value. They ask the server for floor prices and
        // open the floor dialog.
        binding.etFloorNum.setOnClickListener(v -> checkStairAvailable());

        // The stored user JSON prefills the recipient name, the phone and the STC number. The user
        // can still edit all three before sending.
        if (Hawk.contains("user_data")) {
            User user =
                    GsonTransformer.transform(Hawk.get("user_data").toString(), User.class);

            binding.etRecipientName.setText(user.getName());
            binding.etRecipientPhone.setText(user.getPhone());
            binding.etStcNumber.setText(user.getPhone());
        }

        // First totals request, sent with an empty coupon and floor "0".
        getOrderTotals();

        // Only stc_pay needs a non-empty STC number field before the order is built; every other
        // method goes straight to setNewOrderParameters.
        binding.btnSendOrder.setOnClickListener(
                v -> {
                    if (!payment_type.equals("stc_pay")) {
                        setNewOrderParameters();
                    } else {
                        SettingsUtils.setEditTextEmptyError(
                                requireActivity(), binding.etStcNumber);

                        if (SettingsUtils.checkViewEmptyValue(binding.etStcNumber)) {
                            setNewOrderParameters();
                        }
                    }
                });

        // Back replaces the content with a new orders screen rather than popping the back stack.
        binding.imvBack.setOnClickListener(v -> FragmentUtils.replaceFragmentWithBackStack(
                requireActivity(),
                new MyOrdersFragment(), R.id.content_frame));
    }

    @Override
    public void onDestroyView() {
        // Destroys the map view created in onViewCreated. This runs before super so the binding's
        // views are still present.
        binding.map.onDestroy();
        super.onDestroyView();
    }

    /**
     * Builds the order body from the shared fields and the recipient text fields and posts it
     * through addNewOrder. The values go out as they stand, so fields never set are sent as empty
     * strings and the floor as "0".
     */
    private void setNewOrderParameters() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("address_id", address_id);
            jsonObject.put("delivery_date", delivery_date);
            jsonObject.put("delivery_time", delivery_time);
            jsonObject.put("payment_method", payment_type);
            jsonObject.put("recipient_name", binding.etRecipientName.getText().toString());
            jsonObject.put("recipient_phone", binding.etRecipientPhone.getText().toString());
            jsonObject.put("user_notes", binding.etNote.getText().toString());
            jsonObject.put("copoun_code", copoun_code);
            jsonObject.put("stair_no", stair_num);

            // The STC number is included only for stc_pay; for other methods the key is left out.
            if (payment_type.equals("stc_pay"))
                jsonObject.put("stc_pay_number", binding.etStcNumber.getText().toString());

            jsonObject.put("platform", "android");

            MyLog.debug("new_order", jsonObject.toString());

            // If building the object throws, the catch ends the method and no request or progress
            // dialog appears.
            addNewOrder(jsonObject);
        } catch (Exception ignored) {
        }
    }

    /**
     * view is the layout root, used to find each row by id; payment_method_id becomes
     * payment_type.
     */
    private void setPaymentMethodSelected(View view, String payment_method_id, int id) {
        // The STC number panel is hidden first and shown again below only when stc_pay is chosen,
        // so switching away always hides it.
        binding.viewStcPay.setVisibility(View.GONE);
        payment_type = payment_method_id;
        MyLog.debug("payment_type", payment_method_id);

        // Clearing every row in the map and then highlighting the tapped id leaves exactly one row
        // marked. Tapping Mastercard after Visa therefore moves the frame even though payment_type
        // stays "credit_cards".
        for (int key : paymentMethodsIdHash.keySet()) {
            view.findViewById(key).setBackground(null);
        }

        if (payment_type.equals("stc_pay")) binding.viewStcPay.setVisibility(View.VISIBLE);

        view.findViewById(id)
                .setBackground(
                        getResources().getDrawable(R.drawable.stork_round_rect_dark_blue_8dp));
    }

    /**
     * GET without a body. On success it builds the floor list and opens showOrderStairCostDialog;
     * otherwise it shows the server message or the network error.
     */
    private void checkStairAvailable() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(),
                SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String url = APIConstants.check_stair_available;

        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        client.get(
                requireActivity(),
                url,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // requireContext and getResources throw once the fragment is detached, so
                        // the callback stops here.
                        if (!isAdded()) return;
                        MyLog.debug("check_stair_available", response.toString());
                        sweetAlertDialog.dismiss();

                        try {
                            String message = response.getString("message");
                            boolean status = response.getBoolean("status");
                            if (status) {
                                JSONArray data = response.getJSONArray("data");
                                ArrayList<StairCost> stairCosts = new ArrayList<>();

                                // A zero entry always comes first, so the dialog has at least one
                                // row even when the server's data array is empty.
                                stairCosts.add(new StairCost(0, 0, "0"));

                                for (int x = 0; x < data.length(); x++) {
                                    JSONObject stairCostJsonObject = data.getJSONObject(x);
                                    StairCost stairCost =
                                            GsonTransformer.transform(
                                                    stairCostJsonObject.toString(),
                                                    StairCost.class);
                                    stairCosts.add(stairCost);
                                }

                                // Floors are shown in the order received, after the leading zero
                                // entry.
                                showOrderStairCostDialog(stairCosts);
                            } else {
                                DialogUtils.ShowSweetAlertDialog(
                                        requireContext(),
                                        SweetAlertDialog.ERROR_TYPE,
                                        message);
                            }
                        } catch (Exception e) {
                            // A malformed reply is only logged; the progress dialog was already
                            // dismissed above, so the screen is left as it was.
                            MyLog.debug("check_stair_available", "catch");
                        }
                    }

                    // JsonHttpResponseHandler calls this overload when the error body is not JSON
                    // and the next one when it is. Both close the progress dialog and show the
                    // same error.
                    @Override
                    public void onFailure(
                            int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);
                        if (!isAdded()) return;
                        MyLog.debug("check_stair_available", t.toString() + "reeee");
                        sweetAlertDialog.dismiss();

                        SettingsUtils.showInternetError(requireContext(), t);
                    }

                    @Override
                    public void onFailure(
                            int statusCode,
                            Header[] headers,
                            Throwable throwable,
                            JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (!isAdded()) return;
                        MyLog.debug("check_stair_available", throwable.toString() + "reeee");
                        sweetAlertDialog.dismiss();

                        SettingsUtils.showInternetError(requireContext(), throwable);
                    }
                });
    }

    /**
     * Builds the day list as a horizontal row and fills the time list for the chosen day.
     */
    private void showOrderDayTimeDialog(final ArrayList<Day> dayArrayList) {
        Dialog dialog = DialogUtils.setupCustomDialog(requireActivity(),
                R.layout.dialog_order_day_time);

        RecyclerView rv_delivery_days = dialog.findViewById(R.id.rv_delivery_days);
        RecyclerView rv_delivery_times = dialog.findViewById(R.id.rv_delivery_times);

        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        Button btn_no = dialog.findViewById(R.id.btn_no);

        // Yes, no and the dismiss icon all just close the dialog. A time tapped earlier stays
        // applied whichever one closes it.
        btn_yes.setOnClickListener(v -> dialog.dismiss());
        btn_no.setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.dismiss).setOnClickListener(v -> dialog.dismiss());

        // The first day is selected up front so the time list is filled as soon as the dialog
        // opens. delivery_date and delivery_time stay unchanged until a time is tapped.
        if (dayArrayList.size() > 0) setDaySelected(dayArrayList.get(0), rv_delivery_times);

        // Tapping another day rebuilds the time list for that day; nothing is stored until a time
        // is tapped.
        OrderDayRecycleAdapter orderDayRecycleAdapter =
                new OrderDayRecycleAdapter(
                        requireActivity(),
                        dayArrayList,
                        day -> setDaySelected(day, rv_delivery_times));

        rv_delivery_days.setLayoutManager(
                new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));
        rv_delivery_days.setAdapter(orderDayRecycleAdapter);
    }

    /**
     * A new adapter replaces the previous one on each call. The day passed in is captured by the
     * time-click lambda, which is how the date and time end up matching.
     */
    private void setDaySelected(final Day day, RecyclerView rv_delivery_times) {
        List<Time> timeList = day.getTimes();

        OrderTimeRecycleAdapter orderTimeRecycleAdapter =
                new OrderTimeRecycleAdapter(
                        requireActivity(),
                        timeList,
                        time -> {
                            // The day is taken with its time, so the two always match. The order
                            // sends the time slot's id, not its display text.
                            delivery_date = day.getDate();
                            delivery_time = String.valueOf(time.getId());

                            // The summary reads day name, date, " - ", then the time's display
                            // text, for example "Sunday <date> - <time text>".
                            binding.tvOrderDateTime.setText(
                                    day.getDay()
                                            + " "
                                            + day.getDate()
                                            + " - "
                                            + time.getTime());
                            binding.tvOrderDateTime.setVisibility(View.VISIBLE);
                            // setPadding takes pixels, so this is 8 px on each side and not 8 dp.
                            binding.btnSelectOrderDayTime.setPadding(8, 8, 8, 8);
                        });

        // The layout manager is recreated with each adapter, in the default vertical orientation.
        rv_delivery_times.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rv_delivery_times.setAdapter(orderTimeRecycleAdapter);
    }

    /**
     * Needs company_id in Hawk. If it is missing, the loading dialog is closed and the error is
     * shown.
     */
    private void getOrderDayTime() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(),
                SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        AsyncHttpClient client = new AsyncHttpClient();
        String url = APIConstants.check_available_order_time;
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        MyLog.debug("check_available_order_time", url);

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("company_id", Hawk.get("company_id").toString());
            jsonObject.put("address_id", address_id);

            MyLog.debug("check_available_order_time", jsonObject.toString());

            // The body is encoded as UTF-8 and sent with the content type from
            // APIConstants.Content_Type.
            StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");

            client.post(
                    requireActivity(),
                    url,
                    entity,
                    APIConstants.Content_Type,
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            if (!isAdded()) return;
                            MyLog.debug("check_available_order_time", response.toString());
                            sweetAlertDialog.dismiss();

                            try {
                                String message = response.getString("message");
                                boolean status = response.getBoolean("status");
                                if (status) {
                                    JSONArray data = response.getJSONArray("data");
                                    // Days parsed from the reply, kept only if they carry a date.
                                    ArrayList<Day> dayArrayList = new ArrayList<>();

                                    for (int x = 0; x < data.length(); x++) {
                                        JSONObject dayObject = data.getJSONObject(x);
                                        Day day =
                                                GsonTransformer.transform(
                                                        dayObject.toString(), Day.class);

                                        // Days whose date string is empty are dropped. A reply in
                                        // which every date is empty then counts as no available
                                        // time and shows the error below.
                                        if (day.getDate().length() > 0) dayArrayList.add(day);
                                    }

                                    // An empty list still counts as a success from the server, but
                                    // it shows no_company_available_time instead of opening the
                                    // dialog.
                                    if (dayArrayList.isEmpty()) {
                                        DialogUtils.ShowSweetAlertDialog(
                                                requireContext(),
                                                SweetAlertDialog.ERROR_TYPE,
                                                getResources()
                                                        .getString(
                                                                R.string
                                                                        .no_company_available_time));
                                    } else {
                                        showOrderDayTimeDialog(dayArrayList);
                                    }
                                } else {
                                    DialogUtils.ShowSweetAlertDialog(
                                            requireContext(),
                                            SweetAlertDialog.ERROR_TYPE,
                                            message);
                                }
                            } catch (Exception e) {
                                MyLog.debug("check_available_order_time", "catch");
                            }
                        }

                        @Override
                        public void onFailure(
                                int statusCode, Header[] headers, String res, Throwable t) {
                            super.onFailure(statusCode, headers, res, t);
                            if (!isAdded()) return;
                            MyLog.debug(
                                    "check_available_order_time", t.toString() + "reeee");
                            sweetAlertDialog.dismiss();

                            SettingsUtils.showInternetError(requireContext(), t);
                        }

                        @Override
                        public void onFailure(
                                int statusCode,
                                Header[] headers,
                                Throwable throwable,
                                JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            if (!isAdded()) return;
                            MyLog.debug(
                                    "check_available_order_time",
                                    throwable.toString() + "reeee");
                            sweetAlertDialog.dismiss();

                            SettingsUtils.showInternetError(requireContext(), throwable);
                        }
                    });
        } catch (Exception e) {
            sweetAlertDialog.dismiss();
            SettingsUtils.showInternetError(requireContext(), e);
        }
    }

    /**
     * Shows floor choices. Confirming writes the floor into the field and refreshes totals, while
     * cancelling or closing restores the previous floor.
     */
    private void showOrderStairCostDialog(List<StairCost> data) {
        Dialog dialog = DialogUtils.setupCustomDialog(requireActivity(),
                R.layout.dialog_order_stair_cost);

        RecyclerView rv_stairs = dialog.findViewById(R.id.rv_stairs);
        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        Button btn_no = dialog.findViewById(R.id.btn_no);

        // Tapping a floor writes stair_num at once, before yes is pressed. That is why no, the
        // dismiss icon and back have to restore it from the floor field.
        OrderStairCostRecycleAdapter orderStairCostRecycleAdapter =
                new OrderStairCostRecycleAdapter(
                        requireActivity(),
                        data,
                        stairCost -> {
                            // getStairNo is turned into its string form, for example 3 becomes
                            // "3".
                            stair_num = stairCost.getStairNo() + "";
                            MyLog.debug("stair_num", stair_num);
                        });

        rv_stairs.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rv_stairs.setAdapter(orderStairCostRecycleAdapter);

        btn_yes.setOnClickListener(
                v -> {
                    // "0" is shown as the elevator/ground label rather than the digit. The no
                    // handler relies on that label to map back to "0".
                    if (stair_num.equals("0")) {
                        binding.etFloorNum.setText(
                                getResources().getString(R.string.elevator_ground_floor));
                    } else {
                        binding.etFloorNum.setText(stair_num);
                    }

                    MyLog.debug("stair_num YES", stair_num);

                    dialog.dismiss();

                    // Totals depend on the floor, so they are fetched again with the confirmed
                    // stair_num.
                    getOrderTotals();
                });

        btn_no.setOnClickListener(
                v -> {
                    // The previous choice is rebuilt from the field's text. The ground label gives
                    // "0" and any other text is taken as the floor number.
                    String etText = binding.etFloorNum.getText().toString();
                    if (etText.equals(
                            getResources().getString(R.string.elevator_ground_floor))) {
                        stair_num = "0";
                    } else {
                        stair_num = etText;
                    }

                    MyLog.debug("stair_num NO", stair_num);

                    dialog.dismiss();
                });

        // Closing by the dismiss button or by back drops an unconfirmed floor as no does.
        dialog.findViewById(R.id.dismiss).setOnClickListener(v -> btn_no.performClick());
        dialog.setOnCancelListener(d -> btn_no.performClick());
    }

    /**
     * Yes sends the code only when the field is non-empty. The dialog stays open until the server
     * accepts, so a rejected code can be corrected and sent again.
     */
    private void showCouponDialog() {
        Dialog dialog = DialogUtils.setupCustomDialog(
                requireActivity(), R.layout.dialog_discount_coupon);

        EditText et_coupon = dialog.findViewById(R.id.et_coupon);
        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        Button btn_no = dialog.findViewById(R.id.btn_no);

        btn_yes.setOnClickListener(
                v -> {
                    SettingsUtils.setEditTextEmptyError(requireActivity(), et_coupon);
                    // The text is read twice, once for the empty check and once to send, and both
                    // reads return the same string.
                    if (!TextUtils.isEmpty(et_coupon.getText().toString()))
                        checkCoupon(dialog, et_coupon.getText().toString());
                });

        btn_no.setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.dismiss).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * popupView is the coupon dialog. It is closed only when the server accepts the code.
     */
    private void checkCoupon(final Dialog popupView, final String coupon_code) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(),
                SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String url = APIConstants.check_coupon;

        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        MyLog.debug("check_coupon", url);

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("copoun_code", coupon_code);
            // If company_id is missing from Hawk, toString throws; the outer catch closes the
            // progress dialog, shows the error and leaves the coupon dialog open.
            jsonObject.put("company_id", Hawk.get("company_id").toString());

            MyLog.debug("check_coupon", jsonObject.toString());

            StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");

            client.post(
                    requireActivity(),
                    url,
                    entity,
                    APIConstants.Content_Type,
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            if (!isAdded()) return;
                            MyLog.debug("check_coupon", response.toString());
                            sweetAlertDialog.dismiss();

                            try {
                                String message = response.getString("message");
                                boolean status = response.getBoolean("status");
                                if (status) {
                                    popupView.dismiss();
                                    // The accepted code is stored before totals are refreshed, so
                                    // the next getOrderTotals call carries it.
                                    copoun_code = coupon_code;

                                    DialogUtils.ShowSweetAlertDialog(
                                            requireContext(),
                                            SweetAlertDialog.SUCCESS_TYPE,
                                            message);

                                    // Totals are fetched again so the discount appears in the
                                    // list.
                                    getOrderTotals();
                                } else {
                                    DialogUtils.ShowSweetAlertDialog(
                                            requireContext(),
                                            SweetAlertDialog.ERROR_TYPE,
                                            message);
                                }
                            } catch (Exception e) {
                                MyLog.debug("check_coupon", "catch");
                            }
                        }

                        @Override
                        public void onFailure(
                                int statusCode, Header[] headers, String res, Throwable t) {
                            super.onFailure(statusCode, headers, res, t);
                            if (!isAdded()) return;
                            MyLog.debug("check_coupon", t.toString() + "reeee");
                            sweetAlertDialog.dismiss();

                            SettingsUtils.showInternetError(requireContext(), t);
                        }

                        @Override
                        public void onFailure(
                                int statusCode,
                                Header[] headers,
                                Throwable throwable,
                                JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            if (!isAdded()) return;
                            MyLog.debug("check_coupon", throwable.toString() + "reeee");
                            sweetAlertDialog.dismiss();

                            SettingsUtils.showInternetError(requireContext(), throwable);
                        }
                    });
        } catch (Exception e) {
            sweetAlertDialog.dismiss();
            SettingsUtils.showInternetError(requireContext(), e);
        }
    }

    /**
     * GET of the addresses the order can go to. On success it appends them to addressArrayList and
     * picks the first default address. On failure it shows either the company area map or the
     * add-address prompt.
     */
    private void getMyAvailableAddresses() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(),
                SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String url = APIConstants.check_available_order_addresses;

        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        MyLog.debug("check_available_order_addresses", url);

        client.get(
                url,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (!isAdded()) return;
                        sweetAlertDialog.dismiss();
                        MyLog.debug("check_available_order_addresses", response.toString());

                        try {
                            response.getString("message");
                            boolean status = response.getBoolean("status");
                            if (status) {
                                JSONArray data = response.getJSONArray("data");

                                for (int x = 0; x < data.length(); x++) {
                                    JSONObject jsonObject = data.getJSONObject(x);
                                    Address address =
                                            GsonTransformer.transform(
                                                    jsonObject.toString(), Address.class);

                                    addressArrayList.add(address);

                                    // Only the first default address is taken, and only while
                                    // nothing is chosen. An address already in address_id is kept.
                                    if (address_id.equals("")
                                            && address.getIsDefault().longValue() == 1L) {
                                        // Example: with [id 5 not default, id 9 default],
                                        // address_id becomes "9" and the label shows its name and
                                        // description on two lines.
                                        address_id = address.getId() + "";

                                        binding.tvOrderAddress.setVisibility(View.VISIBLE);
                                        binding.tvOrderAddress.setText(
                                                address.getName()
                                                        + "\n"
                                                        + address.getDescription());
                                        MyLog.debug("address_id", address_id + "");
                                    }

                                    // Checked after the default step so the address just chosen in
                                    // this pass is matched too. With the example above,
                                    // selected_position becomes 1. x equals the list index only
                                    // because the list was empty before this loop.
                                    if (address_id.equals(address.getId() + "")) {
                                        selected_position = x;
                                    }
                                }
                            } else {
                                // A failed status with data means the data holds delivery-area
                                // polygons, so the map is shown. Without data the user has no
                                // address, so the add-address prompt is shown. Both hide the
                                // select button.
                                if (response.has("data")) {
                                    binding.linearMap.setVisibility(View.VISIBLE);
                                    binding.btnSelectOrderAddress.setVisibility(View.GONE);
                                    drawMapPolygonCompanyArea(response);
                                } else {
                                    binding.linearAddNewAddress.setVisibility(View.VISIBLE);
                                    binding.btnSelectOrderAddress.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException ignored) {
                        }
                    }

                    @Override
                    public void onFailure(
                            int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);
                        if (!isAdded()) return;
                        MyLog.debug(
                                "check_available_order_addresses", t.toString() + "reeee");
                        sweetAlertDialog.dismiss();

                        SettingsUtils.showInternetError(requireContext(), t);
                    }

                    @Override
                    public void onFailure(
                            int statusCode,
                            Header[] headers,
                            Throwable throwable,
                            JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (!isAdded()) return;
                        MyLog.debug(
                                "check_available_order_addresses", throwable.toString() + "reeee");
                        sweetAlertDialog.dismiss();

                        SettingsUtils.showInternetError(requireContext(), throwable);
                    }
                });
    }

    /**
     * The selected_position parameter shadows the field of the same name; only the parameter is
     * used here.
     */
    private void showOrderAddressDialog(ArrayList<Address> orderAddresses, int selected_position) {
        Dialog dialog = DialogUtils.setupCustomDialog(
                requireActivity(), R.layout.dialog_order_select_address);

        RecyclerView rv_my_addresses = dialog.findViewById(R.id.rv_my_addresses);

        SelectOrderAddressRecycleAdapter selectOrderAddressRecycleAdapter =
                new SelectOrderAddressRecycleAdapter(
                        requireActivity(),
                        orderAddresses,
                        new OnItemClickListener<Address>() {
                            @Override
                            public void onItemClick(Address address) {
                                // A tap applies the address at once; yes and no only close the
                                // dialog and do not undo it.
                                address_id = address.getId() + "";
                                binding.tvOrderAddress.setText(
                                        address.getName() + "\n" + address.getDescription());
                                binding.tvOrderAddress.setVisibility(View.VISIBLE);
                                MyLog.debug("address_id", address_id);
                            }
                        });

        rv_my_addresses.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rv_my_addresses.setAdapter(selectOrderAddressRecycleAdapter);

        // -1 means no address matched at load time, so nothing is pre-highlighted.
        if (selected_position != -1)
            selectOrderAddressRecycleAdapter.setSelectedAddress(selected_position);

        dialog.findViewById(R.id.btn_yes)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

        dialog.findViewById(R.id.btn_no)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
    }

    /**
     * Fills the no-coverage message with the stored company name and draws each area in the
     * reply's data as a polygon. If no company is stored, the message text is left unchanged.
     */
    private void drawMapPolygonCompanyArea(JSONObject response) {
        if (Hawk.contains("company")) {
            Company company =
                    GsonTransformer.transform(Hawk.get("company").toString(), Company.class);
            // The message is msg1, a quote and space, the name, a space and quote, then msg2, so
            // the name appears inside quotes.
            binding.tvNoCompanyAvailableAddressMsg.setText(
                    getResources().getString(R.string.no_company_available_address_msg1)
                            + "\" "
                            + company.getName()
                            + " \""
                            + getResources().getString(R.string.no_company_available_address_msg2));
        }

        try {
            // mGoogleMap is only assigned once getMapAsync calls back; a reply that comes before
            // that draws once the map is ready. Any failure here, including malformed coordinates
            // from Double.parseDouble, falls into the catch below and leaves the map as it is.
            if (mGoogleMap == null) {
                binding.map.getMapAsync(googleMap -> {
                    mGoogleMap = googleMap;
                    drawMapPolygonCompanyArea(response);
                });
                return;
            }
            // Clearing first means a second call replaces the old polygons instead of stacking new
            // ones on top.
            mGoogleMap.clear();

            // data is an array of areas, each an array of point objects whose lat and lng come as
            // strings and are parsed to doubles.
            JSONArray company_area = response.getJSONArray("data");

            for (int i = 0; i < company_area.length(); i++) {
                PolygonOptions polygonOptions = new PolygonOptions();

                JSONArray data = company_area.getJSONArray(i);
                for (int x = 0; x < data.length(); x++) {
                    JSONObject location = data.getJSONObject(x);
                    Location latLng =
                            GsonTransformer.transform(location.toString(), Location.class);

                    double lat = Double.parseDouble(latLng.getLat());
                    double lng = Double.parseDouble(latLng.getLng());

                    polygonOptions.add(new LatLng(lat, lng));
                }

                // Stroke and fill share one colour; the stroke is opaque and the fill has alpha
                // 100 of 255, so the map shows through.
                mGoogleMap.addPolygon(
                        polygonOptions
                                .strokeWidth(5)
                                .strokeColor(Color.argb(255, 49, 101, 187))
                                .fillColor(Color.argb(100, 49, 101, 187)));
            }

            // The camera moves to a fixed target at zoom 5, whatever the polygons cover.
            LatLng center = new LatLng(24.43564, 43.973034);
            CameraPosition cameraPosition =
                    new CameraPosition.Builder().target(center).zoom(5).build();
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } catch (Exception e) {
            MyLog.debug("drawMapPolygonCompanyArea", "catch");
        }
    }

    /**
     * Posts the order body built by setNewOrderParameters. On success it shows the server message,
     * opens the orders screen and clears the stored company.
     */
    private void addNewOrder(JSONObject jsonObject) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(),
                SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String url = APIConstants.create_new_order;

        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        MyLog.debug("create_new_order", url);
        MyLog.debug("create_new_order", jsonObject.toString());

        try {
            StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");

            client.post(
                    requireActivity(),
                    url,
                    entity,
                    APIConstants.Content_Type,
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            if (!isAdded()) return;
                            MyLog.debug("create_new_order", response.toString());
                            sweetAlertDialog.dismiss();

                            try {
                                String message = response.getString("message");
                                boolean status = response.getBoolean("status");
                                if (status) {
                                    DialogUtils.ShowSweetAlertDialog(
                                            requireContext(),
                                            SweetAlertDialog.SUCCESS_TYPE,
                                            message);

                                    // The success alert and the orders screen are opened before
                                    // the card-payment step below, which still uses
                                    // requireActivity.
                                    FragmentUtils.replaceFragmentWithBackStack(
                                            requireActivity(),
                                            new MyOrdersFragment(),
                                            R.id.content_frame);

                                    // Removes the stored company and company_id once the order
                                    // exists. Later getOrderDayTime or checkCoupon calls then fall
                                    // into their catch until these are stored again.
                                    Hawk.delete("company");
                                    Hawk.delete("company_id");

                                    // Only credit_cards and mada_online continue to the payment
                                    // activity, built from the order in the reply's data; cash,
                                    // mada, stc_pay and wallet end here.
                                    if (payment_type.equals("credit_cards")
                                            || payment_type.equals("mada_online")) {
                                        Order order =
                                                GsonTransformer.transform(
                                                        response.getJSONObject("data").toString(),
                                                        Order.class);
                                        HyperPayMethod.openOrderPaymentActivity(
                                                requireActivity(),
                                                order);
                                    }
                                } else {
                                    DialogUtils.ShowSweetAlertDialog(
                                            requireContext(),
                                            SweetAlertDialog.ERROR_TYPE,
                                            message);
                                }
                            } catch (Exception e) {
                                MyLog.debug("create_new_order", "catch");
                            }
                        }

                        @Override
                        public void onFailure(
                                int statusCode, Header[] headers, String res, Throwable t) {
                            super.onFailure(statusCode, headers, res, t);
                            if (!isAdded()) return;
                            MyLog.debug("create_new_order", t.toString() + "reeee");
                            sweetAlertDialog.dismiss();

                            SettingsUtils.showInternetError(requireContext(), t);
                        }

                        @Override
                        public void onFailure(
                                int statusCode,
                                Header[] headers,
                                Throwable throwable,
                                JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            if (!isAdded()) return;
                            MyLog.debug("create_new_order", throwable.toString() + "reeee");
                            sweetAlertDialog.dismiss();

                            SettingsUtils.showInternetError(requireContext(), throwable);
                        }
                    });
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts the current coupon and floor. The reply fills the totals list, the wallet balance line
     * and, when non-zero, the cashback list.
     */
    private void getOrderTotals() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(),
                SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String url = APIConstants.get_total_price;

        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        MyLog.debug("get_total_price", url);

        try {
            JSONObject jsonObject = new JSONObject();

            // Both fields always go out: the coupon as an empty string until accepted, and the
            // floor as "0" until confirmed.
            jsonObject.put("copoun_code", copoun_code);
            jsonObject.put("stair_no", stair_num);

            StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");

            client.post(
                    requireActivity(),
                    url,
                    entity,
                    APIConstants.Content_Type,
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            if (!isAdded()) return;
                            sweetAlertDialog.dismiss();

                            MyLog.debug("get_total_price", response.toString());

                            // The whole reply is mapped to OrderTotalsResponse rather than read
                            // field by field.
                            OrderTotalsResponse orderTotalsResponse =
                                    GsonTransformer.transform(
                                            response.toString(), OrderTotalsResponse.class);

                            // A new layout manager and adapter are set on each reply, so repeated
                            // calls show only the latest totals.
                            binding.rvOrderTotals.setLayoutManager(
                                    new LinearLayoutManager(requireActivity()));
                            binding.rvOrderTotals.setAdapter(
                                    new OrderTotalRecycleAdapter(
                                            requireActivity(),
                                            orderTotalsResponse.getTotalPrices()));
                            // Nested scrolling is off so the list scrolls with the page rather
                            // than on its own.
                            binding.rvOrderTotals.setNestedScrollingEnabled(false);

                            // The wallet row shows the balance between the you_have and SAR
                            // strings, separated by spaces.
                            bindingPayment.tvWalletBalance.setText(
                                    getResources().getString(R.string.you_have)
                                            + " "
                                            + orderTotalsResponse.getWalletBalance()
                                            + " "
                                            + getResources().getString(R.string.SAR));

                            // Only a value exactly equal to zero hides the cashback list; any
                            // other value shows it with a fresh adapter.
                            if (orderTotalsResponse.getCasbackValue() == 0.00) {
                                binding.rvCasbackValues.setVisibility(View.GONE);
                            } else {
                                binding.rvCasbackValues.setVisibility(View.VISIBLE);
                                binding.rvCasbackValues.setLayoutManager(
                                        new LinearLayoutManager(requireActivity()));
                                binding.rvCasbackValues.setAdapter(
                                        new OrderTotalRecycleAdapter(
                                                requireActivity(),
                                                orderTotalsResponse.getCasbackValues()));
                                binding.rvCasbackValues.setNestedScrollingEnabled(false);
                            }
                        }

                        @Override
                        public void onFailure(
                                int statusCode, Header[] headers, String res, Throwable t) {
                            super.onFailure(statusCode, headers, res, t);
                            if (!isAdded()) return;
                            MyLog.debug("get_total_price", t.toString() + "reeee");
                            sweetAlertDialog.dismiss();

                            SettingsUtils.showInternetError(requireContext(), t);
                        }

                        @Override
                        public void onFailure(
                                int statusCode,
                                Header[] headers,
                                Throwable throwable,
                                JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            if (!isAdded()) return;
                            MyLog.debug("get_total_price", throwable.toString() + "reeee");
                            sweetAlertDialog.dismiss();

                            SettingsUtils.showInternetError(requireContext(), throwable);
                        }
                    });
        } catch (Exception ignored) {
        }
    }
}

/*
 * Lets the user rework or cancel the order passed in the fragment arguments under "order": pick a
 * delivery address, ask the server which days and times are free for it, or cancel the order with
 * a reason. onCreateView shows the order's current date and time, starts loading the address list
 * and wires the buttons. Tapping an address fills address_id, which the day/time button needs
 * before getOrderDayTime runs. The cancel button runs getCancelReasons, whose dialog keeps the
 * tapped reason in cancel_reason_id for cancelOrder. Each request shows a progress dialog, carries
 * the header set by AppRepeatedRequest, and closes that dialog in each of its response callbacks.
 */
package com.lormetia.souqiakum.fragments.orders;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.adapters.address.SelectOrderAddressRecycleAdapter;
import com.lormetia.souqiakum.adapters.order.OrderDayRecycleAdapter;
import com.lormetia.souqiakum.adapters.order.OrderTimeRecycleAdapter;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.fragments.home.MyOrdersFragment;
import com.lormetia.souqiakum.interfaces.OnItemClickListener;
import com.lormetia.souqiakum.models.Address;
import com.lormetia.souqiakum.models.order.CancelReason;
import com.lormetia.souqiakum.models.order.Order;
import com.lormetia.souqiakum.models.product.Day;
import com.lormetia.souqiakum.models.product.Time;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields because the anonymous listeners and HTTP callbacks all read and
 * write the same values between user steps.
 */
public class EditOrderFragment extends Fragment {

    /**
     * Kept whole so the back button can hand the same arguments, including the "order" entry, to
     * OrderDetailsFragment.
     */
    private Bundle bundle;

    /**
     * Starts with the order's stored date and time and is overwritten with the day, date and slot
     * label when a time is tapped in the day/time dialog.
     */
    private TextView tv_order_date_time;

    /**
     * The empty string means no address has been tapped yet; the day/time button tests for exactly
     * this value. A tap stores the id as text, so an id of 7 becomes "7".
     */
    private String address_id = "";
    /**
     * Holds the date string of the day whose time slot was last tapped.
     */
    private String delivery_date = "";
    /**
     * Holds the slot's id as text, not its label, so slot id 3 is kept as "3".
     */
    private String delivery_time = "";

    private int type = 0;
    /**
     * Zero stands for no reason chosen; showCancelOrderDialog resets it and a tap in its list sets
     * it.
     */
    private int cancel_reason_id = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_edit_order, container, false);

        tv_order_date_time = view.findViewById(R.id.tv_order_date_time);

        // With no arguments, or no order inside them, the inflated view comes back with no
        // listeners wired and no request sent.
        bundle = getArguments();
        if (bundle != null) {
            Order order = (Order) bundle.getSerializable("order");
            if (order != null) {
                tv_order_date_time.setText(order.getDeliveryDate() + " " + order.getDeliveryTime());
                // The address request starts at once, so the list is usually loaded by the time
                // the user reaches the day/time button.
                getMyAddresses(view.findViewById(R.id.rv_my_addresses));
                view.findViewById(R.id.btn_select_order_day_time).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A day/time lookup only makes sense for a chosen address, since
                        // address_id goes into the request body.
                        if (!address_id.equals("")) {
                            getOrderDayTime();
                        } else {
                            Toast.makeText(requireActivity(), getResources().getString(R.string.please_select_address), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                view.findViewById(R.id.btn_cancel_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order captured here travels through getCancelReasons and
                        // showCancelOrderDialog to cancelOrder, which needs its id.
                        getCancelReasons(order);
                    }
                });

                view.findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh details screen is built from the same bundle and pushed with a
                        // back stack entry rather than popping this one.
                        OrderDetailsFragment orderDetailsFragment = new OrderDetailsFragment();
                        orderDetailsFragment.setArguments(bundle);
                        FragmentUtils.replaceFragmentWithBackStack(requireActivity(), orderDetailsFragment, R.id.content_frame);
                    }
                });
            }
        }

        return view;

    }

    /**
     * Loads the user's saved addresses with a GET and shows them in the given list; a reply is
     * expected as an object with status, message and a data array.
     */
    private void getMyAddresses(RecyclerView rv_my_addresses) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);
        String my_addresses = APIConstants.my_addresses;
        AsyncHttpClient httpClient = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(httpClient);

        httpClient.get(my_addresses, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // requireContext and requireActivity throw once the fragment is detached, so this
                // check comes before any of them is used.
                if (!isAdded()) return;
                sweetAlertDialog.dismiss();
                MyLog.debug("my_addresses", response.toString());
                try {
                    // The message is read before status so both branches can use it; if either key
                    // is missing the JSONException is swallowed below and nothing more is shown.
                    String message = response.getString("message");
                    if (response.getBoolean("status")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        ArrayList<Address> myAddressesList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into JSON text and mapped to an
                            // Address by the Gson-based transformer.
                            myAddressesList.add(GsonTransformer.transform(jsonArray.getJSONObject(i).toString(), Address.class));
                        }
                        // The click only records the id; tapping a second address overwrites the
                        // first, so the last tap is the one used.
                        SelectOrderAddressRecycleAdapter selectOrderAddressRecycleAdapter = new SelectOrderAddressRecycleAdapter(requireActivity(), myAddressesList, new OnItemClickListener<Address>() {
                            @Override
                            public void onItemClick(Address object) {
                                address_id = String.valueOf(object.getId());
                            }
                        });
                        // The layout manager and adapter are set on each successful reply,
                        // replacing any earlier list.
                        rv_my_addresses.setLayoutManager(new LinearLayoutManager(requireActivity()));
                        rv_my_addresses.setAdapter(selectOrderAddressRecycleAdapter);
                    } else {
                        // A reply with status false shows the server's own message as an error
                        // alert.
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }
                } catch (JSONException ignored) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                if (!isAdded()) return;
                // The same tag as the success log keeps all traffic for this call together in the
                // debug output.
                MyLog.debug("my_addresses", t.toString() + "reeee");
                sweetAlertDialog.dismiss();
                // A reply that arrives after the fragment is detached is dropped above, as in
                // every callback in this class.
                SettingsUtils.showInternetError(requireContext(), t);
            }

            // The HTTP library calls this overload when the error body parses as a JSON object,
            // and the one above when it does not, so both need the same cleanup.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject error) {
                super.onFailure(statusCode, headers, t, error);
                if (!isAdded()) return;
                MyLog.debug("my_addresses", t.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), t);
            }
        });
    }

    /**
     * Posts the chosen address and the stored company id to ask which delivery days and time slots
     * are open, then opens the picker dialog when at least one day comes back.
     */
    private void getOrderDayTime() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        String check_available_order_time = APIConstants.check_available_order_time;
        AppRepeatedRequest.setUpAuthorizationRequestHeader(httpClient);
        MyLog.debug("check_available_order_time", check_available_order_time);
        try {
            JSONObject jsonObject = new JSONObject();
            // Hawk.get returns null when no company_id was stored, which makes toString throw; the
            // outer catch then closes the loading dialog and shows the error, and no request is
            // sent.
            jsonObject.put("company_id", Hawk.get("company_id").toString());
            // address_id is sent as text, as stored, for example "7".
            jsonObject.put("address_id", address_id);
            MyLog.debug("check_available_order_time", jsonObject.toString());
            // The body is encoded as UTF-8 and sent with the content type from APIConstants.
            StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
            httpClient.post(requireActivity(), check_available_order_time, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            if (!isAdded()) return;
                            MyLog.debug("check_available_order_time", response.toString());
                            sweetAlertDialog.dismiss();
                            try {
                                String message = response.getString("message");
                                if (response.getBoolean("status")) {
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    ArrayList<Day> days = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        days.add(GsonTransformer.transform(jsonArray.getJSONObject(i).toString(), Day.class));
                                    }
                                    // A successful reply with an empty data array gets its own
                                    // message instead of an empty picker.
                                    if (days.isEmpty()) {
                                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, getResources().getString(R.string.no_company_available_time));
                                    } else {
                                        showOrderDayTimeDialog(days);
                                    }
                                } else {
                                    DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                                }
                            } catch (Exception e) {
                                MyLog.debug("check_available_order_time", "catch");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                            super.onFailure(statusCode, headers, res, t);
                            if (!isAdded()) return;
                            MyLog.debug("check_available_order_time", t.toString() + "reeee");
                            sweetAlertDialog.dismiss();
                            // Network or server failures go through the shared internet error
                            // display with the throwable.
                            SettingsUtils.showInternetError(requireContext(), t);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject error) {
                            super.onFailure(statusCode, headers, t, error);
                            if (!isAdded()) return;
                            MyLog.debug("check_available_order_time", t.toString() + "reeee");
                            sweetAlertDialog.dismiss();
                            SettingsUtils.showInternetError(requireContext(), t);
                        }
                    }
            );
        } catch (Exception e) {
            sweetAlertDialog.dismiss();
            SettingsUtils.showInternetError(requireContext(), e);
        }
    }

    /**
     * Shows days in a horizontal list; tapping a day fills the second list with that day's time
     * slots, and tapping a slot saves the choice and updates the date/time text.
     */
    private void showOrderDayTimeDialog(ArrayList<Day> dayArrayList) {
        Dialog dialog = DialogUtils.setupCustomDialog(requireActivity(), R.layout.dialog_order_day_time);

        RecyclerView rv_delivery_days = dialog.findViewById(R.id.rv_delivery_days);
        RecyclerView rv_delivery_times = dialog.findViewById(R.id.rv_delivery_times);
        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        Button btn_no = dialog.findViewById(R.id.btn_no);
        // The choice is saved as soon as a slot is tapped, so this button, the no button and the
        // dismiss view only need to close the dialog.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        OrderDayRecycleAdapter orderDayRecycleAdapter = new OrderDayRecycleAdapter(requireActivity(), dayArrayList, new OnItemClickListener<Day>() {
            @Override
            public void onItemClick(Day day) {
                // The chosen date is stored only with a time of that day, so delivery_date and
                // delivery_time always refer to the same pick.
                List<Time> times = day.getTimes();
                // A new times adapter is built on each day tap, so the slot list always shows the
                // most recently tapped day.
                OrderTimeRecycleAdapter orderTimeRecycleAdapter = new OrderTimeRecycleAdapter(requireActivity(), times, new OnItemClickListener<Time>() {
                    @Override
                    public void onItemClick(Time time) {
                        delivery_date = day.getDate();
                        delivery_time = String.valueOf(time.getId());
                        // For a day "Mon", a date "2" and a slot label "10-12", the text becomes
                        // "Mon 2 - 10-12".
                        tv_order_date_time.setText(day.getDay() + " " + day.getDate() + " - " + time.getTime());
                    }
                });
                // The times list stays vertical while the days list below scrolls horizontally.
                rv_delivery_times.setLayoutManager(new LinearLayoutManager(requireActivity()));
                rv_delivery_times.setAdapter(orderTimeRecycleAdapter);
            }
        });
        rv_delivery_days.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));
        rv_delivery_days.setAdapter(orderDayRecycleAdapter);
    }

    /**
     * Fetches the list of cancel reasons and, on success, opens the cancel dialog for the given
     * order.
     */
    private void getCancelReasons(Order order) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);
        String cancel_reasons = APIConstants.cancel_reasons;
        AsyncHttpClient httpClient = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(httpClient);
        MyLog.debug("cancel_reasons", cancel_reasons);

        httpClient.get(cancel_reasons, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (!isAdded()) return;
                sweetAlertDialog.dismiss();
                MyLog.debug("cancel_reasons", response.toString());
                try {
                    String message = response.getString("message");
                    if (response.getBoolean("status")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        ArrayList<CancelReason> cancelReasonArrayList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            cancelReasonArrayList.add(GsonTransformer.transform(jsonArray.getJSONObject(i).toString(), CancelReason.class));
                        }
                        // The dialog opens even when the array is empty, leaving a list with no
                        // rows.
                        showCancelOrderDialog(order, cancelReasonArrayList);
                    } else {
                        // A status false reply shows the server's message and no cancel dialog
                        // opens.
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }
                } catch (JSONException ignored) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                if (!isAdded()) return;
                MyLog.debug("cancel_reasons", t.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), t);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject error) {
                super.onFailure(statusCode, headers, t, error);
                if (!isAdded()) return;
                MyLog.debug("cancel_reasons", t.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), t);
            }
        });
    }

    /**
     * Builds the cancel dialog: a list of reason texts, a text view echoing the chosen one, and
     * yes and no buttons.
     */
    private void showCancelOrderDialog(Order order, ArrayList<CancelReason> cancelReasonArrayList) {
        Dialog dialog = DialogUtils.setupCustomDialog(requireActivity(), R.layout.dialog_reject_order);

        TextView tv_cancel_reason = dialog.findViewById(R.id.tv_cancel_reason);
        ListView reasons_list = dialog.findViewById(R.id.reasons_list);

        // reasons is filled in the same order as cancelReasonArrayList, so a row position also
        // indexes the matching CancelReason and its id.
        String[] reasons = new String[cancelReasonArrayList.size()];

        for (int i = 0; i < cancelReasonArrayList.size(); i++) {
            reasons[i] = cancelReasonArrayList.get(i).getReason();
        }

        // This ArrayAdapter constructor needs the row layout to be a TextView, since it writes
        // each string straight into it.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireActivity(), R.layout.rv_reason_list_item, reasons);

        reasons_list.setAdapter(arrayAdapter);

        // Each dialog starts with no reason, so one picked in an earlier dialog is not sent.
        cancel_reason_id = 0;
        reasons_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped reason is echoed so the user can see which one will be sent.
                tv_cancel_reason.setText(cancelReasonArrayList.get(position).getReason());
                // Only the last tapped reason of this dialog counts; if none is tapped,
                // cancel_reason_id is 0 and that is what cancelOrder sends.
                cancel_reason_id = cancelReasonArrayList.get(position).getId();
            }
        });

        // The dialog is passed along so cancelOrder can close it only once the server accepts the
        // cancellation.
        dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder(dialog, order);
            }
        });

        // Closing with no leaves the order untouched; cancel_reason_id keeps its value until the
        // next dialog resets it.
        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the order's id and cancel_reason_id, for example order 15 with reason 2 as
     * {"order_id":15,"cancel_reason_id":2}, and on success leaves for the orders list.
     */
    private void cancelOrder(Dialog popupView, Order order) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);
        String cancel_order = APIConstants.cancel_order;
        AsyncHttpClient httpClient = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(httpClient);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_id", order.getId());
            // The value is read when yes is tapped, so it is the last reason tapped in this dialog
            // or 0.
            jsonObject.put("cancel_reason_id", cancel_reason_id);

            StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
            httpClient.post(requireActivity(), cancel_order, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            if (!isAdded()) return;
                            MyLog.debug("cancel_order", response.toString());
                            sweetAlertDialog.dismiss();
                            try {
                                String message = response.getString("message");
                                if (response.getBoolean("status")) {
                                    // The reason dialog is closed first so the success alert and
                                    // the next screen are not hidden behind it.
                                    popupView.dismiss();
                                    DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.SUCCESS_TYPE, message);
                                    // The orders list is pushed with a back stack entry, so back
                                    // returns to this edit screen.
                                    FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new MyOrdersFragment(), R.id.content_frame);
                                } else {
                                    // On a refusal the reason dialog stays open, so the user can
                                    // pick another reason and tap yes again.
                                    DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                                }
                            } catch (Exception e) {
                                // A parse failure here leaves both dialogs in their current state
                                // apart from the progress dialog closed above.
                                MyLog.debug("cancel_order", "catch");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                            super.onFailure(statusCode, headers, res, t);
                            if (!isAdded()) return;
                            // Failures leave the reason dialog open for another try once the error
                            // is shown.
                            MyLog.debug("cancel_order", t.toString() + "reeee");
                            sweetAlertDialog.dismiss();
                            SettingsUtils.showInternetError(requireContext(), t);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject error) {
                            super.onFailure(statusCode, headers, t, error);
                            if (!isAdded()) return;
                            MyLog.debug("cancel_order", t.toString() + "reeee");
                            sweetAlertDialog.dismiss();
                            SettingsUtils.showInternetError(requireContext(), t);
                        }
                    }
            );
        } catch (Exception e) {
        }
    }
}

/*
 * Shows the user's notifications in a list. getMyNotifications runs once per onCreateView, sends
 * an authorised GET behind a progress dialog, turns each element of the data array into a
 * Notification and sets a new NotificationRecycleAdapter. Status false shows the server's message,
 * transport failures show the internet-error dialog, and replies after the fragment is detached
 * are dropped. The back button leads to ProfileSettingsFragment through the back-stack helper.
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
import com.lormetia.souqiakum.adapters.NotificationRecycleAdapter;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.models.Notification;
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
 * A simple {@link Fragment} subclass.
 */
public class NotificationsFragment extends Fragment {
    /**
     * Filled only by the getMyNotifications success handler, which replaces its layout manager and
     * adapter on each load.
     */
    private RecyclerView rv_notifications;

    public NotificationsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        rv_notifications = view.findViewById(R.id.rv_notifications);

        // Started before the back listener is set; the request runs in the background, so the list
        // fills in later.
        getMyNotifications();
        view.findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new ProfileSettingsFragment(), R.id.content_frame);
            }
        });
        return view;
    }


    private void getMyNotifications() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(asyncHttpClient);
        String request_URL = APIConstants.notifications;
        MyLog.debug("notifications", request_URL);

        asyncHttpClient.get(request_URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Dropped when detached, since requireActivity and requireContext below would
                // throw.
                if (!isAdded()) return;
                sweetAlertDialog.dismiss();
                MyLog.debug("notifications", response.toString());

                try {
                    String message = response.getString("message");
                    if (response.getBoolean("status")) {
                        // An empty data array yields an empty adapter and so an empty list, not an
                        // error.
                        JSONArray resultData = response.getJSONArray("data");
                        ArrayList<Notification> notificationList = new ArrayList<>();
                        for (int i = 0; i < resultData.length(); i++) {
                            // Each element is turned back into JSON text so GsonTransformer can
                            // map it to Notification.
                            Notification currentNotification = GsonTransformer.transform(resultData.getJSONObject(i).toString(), Notification.class);
                            notificationList.add(currentNotification);
                        }

                        rv_notifications.setLayoutManager(new LinearLayoutManager(requireActivity()));
                        NotificationRecycleAdapter notificationRecycleAdapter = new NotificationRecycleAdapter(requireActivity(), notificationList);
                        rv_notifications.setAdapter(notificationRecycleAdapter);
                    } else {
                        // Status false shows the server's message as an error and leaves the list
                        // as it was.
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }

                } catch (JSONException e) {
                    // Unlike the other handlers, a malformed reply here only logs; no dialog is
                    // shown and the list keeps what it had.
                    MyLog.debug("notifications", "catch");
                }
            }

            // Used for a non-JSON error body; the overload below takes a JSON one, and both close
            // the spinner and show the internet error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable);
                if (!isAdded()) return;
                MyLog.debug("notifications", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isAdded()) return;
                MyLog.debug("notifications", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }
        });

    }
}

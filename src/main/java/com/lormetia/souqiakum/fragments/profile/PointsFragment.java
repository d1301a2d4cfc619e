/*
 * Shows the user's point total, the point packages they can exchange and their points history, and
 * lets them exchange a package for points. onCreateView binds the views and calls getMyPoints,
 * which fills all three from one authorized GET. Tapping a package opens showPointExchangeDialog.
 * Its OK button calls exchangePoints, which posts the package id and, on success, closes that
 * dialog and calls getMyPoints again to refresh the screen. Each request shows its own progress
 * dialog, and each callback checks that the fragment is still attached before touching views or
 * the context.
 */
package com.lormetia.souqiakum.fragments.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.adapters.points.PointsPackageRecycleAdapter;
import com.lormetia.souqiakum.adapters.points.PointsRecycleAdapter;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.fragments.home.AccountMenuFragment;
import com.lormetia.souqiakum.interfaces.OnItemClickListener;
import com.lormetia.souqiakum.models.points.PointPackage;
import com.lormetia.souqiakum.models.points.PointResponse;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four view fields are bound in onCreateView and are only written by the GET callback, which
 * can arrive long after creation.
 */
public class PointsFragment extends Fragment {
    private TextView tv_points_total;
    private TextView tv_point_txt;
    private RecyclerView rv_points_packages;
    private RecyclerView rv_points;

    public PointsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_points, container, false);

        tv_points_total = view.findViewById(R.id.tv_points_total);
        tv_point_txt = view.findViewById(R.id.tv_point_txt);
        rv_points_packages = view.findViewById(R.id.rv_points_packages);
        rv_points = view.findViewById(R.id.rv_points);

        // The fetch starts on every view creation, so coming back to this screen always reloads
        // the data from the server.
        getMyPoints();


        view.findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds a new menu fragment on top of the back stack rather than popping this one.
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new AccountMenuFragment(), R.id.content_frame);

            }
        });

        return view;
    }


    /**
     * Shows a progress dialog and sends an authorized GET. Every callback path of a screen still
     * shown dismisses that dialog before anything else runs.
     */
    private void getMyPoints() {
        SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), pDialog);
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);

        String url = APIConstants.points;
        MyLog.debug("points", url);
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                super.onSuccess(statusCode, headers, res);
                // A response can arrive after the user has left the screen, and requireContext or
                // requireActivity would then throw IllegalStateException, so the callback stops
                // here.
                if (!isAdded()) return;

                // Dismissed before parsing, so a JSONException below still leaves the screen
                // usable. In that case the error is logged and shown, and the views keep their
                // layout defaults.
                pDialog.dismiss();
                MyLog.debug("points", res.toString());
                try {
                    // "message" is read before "status", so a reply without a message field fails
                    // as a JSONException even when status is true.
                    String message = res.getString("message");
                    boolean status = res.getBoolean("status");

                    if (status) {
                        // The "data" value is taken in its string form and mapped onto
                        // PointResponse by Gson.
                        PointResponse pointsResponse = GsonTransformer.transform(res.getString("data"), PointResponse.class);

                        // For example, a total of 120 is shown as "120 " followed by the localized
                        // point word.
                        tv_points_total.setText(pointsResponse.getTotal() + " " + getResources().getString(R.string.point));
                        // Packages scroll sideways. Each click hands the tapped PointPackage to
                        // the exchange dialog.
                        rv_points_packages.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));
                        rv_points_packages.setAdapter(new PointsPackageRecycleAdapter(requireActivity(), pointsResponse.getPointPackages(), new OnItemClickListener<PointPackage>() {
                            @Override
                            public void onItemClick(PointPackage pointPackage) {
                                showPointExchangeDialog(pointPackage);
                            }
                        }));

                        // With no packages, the text above the package list is hidden.
                        if (pointsResponse.getPointPackages().isEmpty()) {
                            tv_point_txt.setVisibility(View.GONE);
                        }

                        rv_points.setLayoutManager(new LinearLayoutManager(requireActivity()));
                        rv_points.setAdapter(new PointsRecycleAdapter(requireActivity(), pointsResponse.getPoints()));
                        // Nested scrolling is turned off, so this list does not take part in a
                        // parent's nested scroll.
                        rv_points.setNestedScrollingEnabled(false);

                    } else {
                        // The server rejected the request, so its own message is shown as an error
                        // alert, and the views keep what they held before.
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }

                } catch (JSONException e) {
                    MyLog.debug("points", "catch");
                    SettingsUtils.showInternetError(requireContext(), e);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                if (!isAdded()) return;
                MyLog.debug("points", e.toString() + "reeee");
                pDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), e);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isAdded()) return;
                MyLog.debug("points", throwable.toString() + "reeee");
                pDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);

            }
        });

    }

    /**
     * Fills the exchange dialog with the package name and its cost. For example, a package costing
     * 50 reads as the localized exchange text, then " 50 ", then the point word.
     */
    private void showPointExchangeDialog(final PointPackage pointPackage) {
        final Dialog customDialog = DialogUtils.setupCustomDialog(requireActivity(), R.layout.dialog_points_exchange);
        TextView tv_package_name = customDialog.findViewById(R.id.tv_package_name);
        TextView tv_package_points = customDialog.findViewById(R.id.tv_package_points);
        tv_package_name.setText(pointPackage.getName());
        tv_package_points.setText(getResources().getString(R.string.exchange_your_points) + " " + pointPackage.getPointsAmount() + " " + getResources().getString(R.string.point));

        customDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is passed on so it is closed only after a successful exchange. On a
                // rejection or a network error it stays open, and the user can retry or close it.
                exchangePoints(customDialog, pointPackage.getId());
            }
        });

        customDialog.findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * Posts the chosen package id as a JSON body, for example {"package_id":7}, encoded as UTF-8
     * and sent with the content type from APIConstants.
     */
    private void exchangePoints(final Dialog dialog, int package_id) {
        SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), pDialog);
        String url = APIConstants.exchange_points;

        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);

        try {
            final JSONObject regParamJson = new JSONObject();
            regParamJson.put("package_id", package_id);
            StringEntity entity = new StringEntity(regParamJson.toString(), "UTF-8");
            MyLog.debug("exchange_points", regParamJson.toString());

            // The activity is passed as the request context. The total and lists are reloaded
            // after an exchange.
            client.post(requireActivity(), url, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                    super.onSuccess(statusCode, headers, res);
                    if (!isAdded()) return;

                    pDialog.dismiss();
                    MyLog.debug("exchange_points", res.toString());
                    try {
                        String message = res.getString("message");
                        boolean status = res.getBoolean("status");

                        if (status) {

                            // The server's success message is shown as a toast. Then the exchange
                            // dialog is closed, and getMyPoints shows a new progress dialog while
                            // the total and lists are refetched.
                            Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            getMyPoints();


                        } else {
                            // A rejected exchange, for example too few points, shows the server
                            // message while the exchange dialog stays open underneath.
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                        }

                    } catch (JSONException e) {
                        SettingsUtils.showInternetError(requireContext(), e);
                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                    super.onFailure(statusCode, headers, errorResponse, e);
                    if (!isAdded()) return;
                    MyLog.debug("exchange_points", e.toString() + "reeee");
                    pDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), e);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (!isAdded()) return;
                    MyLog.debug("exchange_points", throwable.toString() + "reeee");
                    pDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }
            });
        } catch (Exception ignored) {

        }

    }


}

/*
 * Shows the user's orders in two tabs, current and previous, and loads them page by page from an
 * authorized GET endpoint into a RecyclerView. Opening the view, choosing a tab and pulling to
 * refresh all go through setTabClick, which empties the list, cancels pending requests and fetches
 * page 1. getMyOrders appends each page it receives, and when the list is left at its bottom it
 * requests the next page URL from the latest response. The shared isRequestRunning flag and
 * ordersResponse decide whether another page may be fetched. The toolbar arrow and the device back
 * key both lead to HomeFragment.
 */
package com.lormetia.souqiakum.fragments.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.adapters.order.MyOrdersRecycleAdapter;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.models.order.Order;
import com.lormetia.souqiakum.models.order.OrdersResponse;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrdersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView rv_orders;
    private TextView tv_empty;
    private ProgressBar progress_load_more;
    private MyOrdersRecycleAdapter adapter;
    /**
     * Backing list the adapter shows. setTabClick swaps in a new empty list, and each successful
     * page appends to it.
     */
    private ArrayList<Order> orderArrayList;
    /**
     * Holds the most recently received page, so the load-more check reads that page's numbers and
     * next-page URL.
     */
    private OrdersResponse ordersResponse;
    /**
     * Every page request in this fragment uses this one client, so one cancelAllRequests call
     * stops all of them.
     */
    AsyncHttpClient asyncHttpClient;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 0 means current orders and 1 means previous orders; refreshOrders reads it to reload the
     * same tab.
     */
    private int selected_tab = 0;
    /**
     * Set when a page request starts and cleared on success or failure, so scrolling cannot start
     * a second page request while one is in flight.
     */
    private boolean isRequestRunning = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_orders, container, false);
        // Hides the activity's shared chat button while this screen shows; the check skips it when
        // the static field is unset.
        if (MainActivity.btn_chat != null)
            MainActivity.btn_chat.setVisibility(View.GONE);
        rv_orders = view.findViewById(R.id.rv_orders);
        tv_empty = view.findViewById(R.id.tv_empty);
        progress_load_more = view.findViewById(R.id.progress_load_more);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        // Tab position 0 is current orders and 1 is previous orders, the same order onTabSelected
        // switches on.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.current_orders)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.prev_orders)));

        // Stays hidden until the first page arrives; setProgressVisibility shows it again.
        rv_orders.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        rv_orders.setLayoutManager(linearLayoutManager);
        orderArrayList = new ArrayList<>();

        adapter = new MyOrdersRecycleAdapter(requireActivity(), orderArrayList);
        rv_orders.setAdapter(adapter);
        asyncHttpClient = new AsyncHttpClient();
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);

        // The tab listener is registered after the tabs are added, so the first tab's automatic
        // selection never reaches it, and this call loads that tab instead.
        setTabClick("new_orders", APIConstants.my_orders);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        selected_tab = 0;
                        setTabClick("my_orders", APIConstants.my_orders);
                        break;

                    case 1:
                        selected_tab = 1;
                        setTabClick("my_old_orders", APIConstants.my_old_orders);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the shown tab does nothing; pull to refresh reloads it.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        view.findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow replaces this screen with HomeFragment and records the change
                // on the back stack.
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new HomeFragment(), R.id.content_frame);
            }
        });

        return view;
    }

    /**
     * Resets the screen for a fresh load: it hides the empty text, shows the progress bar over a
     * hidden list, gives the adapter a new empty list and cancels requests still running for the
     * previous tab. Only then does it ask for page 1. BASE_URL receives the query ?page=1, so it
     * must not already carry a query string.
     */
    private void setTabClick(final String TAG, String BASE_URL) {
        tv_empty.setVisibility(View.GONE);
        setProgressVisibility(View.VISIBLE, View.GONE);
        orderArrayList = new ArrayList<>();
        orderArrayList.clear();

        adapter.refreshList(orderArrayList);
        rv_orders.setAdapter(adapter);
        asyncHttpClient.cancelAllRequests(true);
        getMyOrders(TAG, BASE_URL + "?page=1");
    }


    /**
     * Fetches one page from a full URL with the authorization header and appends its orders. After
     * a page arrives, the list scrolls to getFrom() minus one: a from of 11 scrolls to position
     * 10, the eleventh item, which is the first row of the new page.
     */
    private void getMyOrders(final String TAG, String BASE_URL) {
        isRequestRunning = true;
        progress_load_more.setVisibility(View.VISIBLE);

        AppRepeatedRequest.setUpAuthorizationRequestHeader(asyncHttpClient);
        MyLog.debug(TAG, BASE_URL);
        asyncHttpClient.get(BASE_URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Stops when the fragment is detached, because requireContext and the views would
                // no longer be usable.
                if (!isAdded()) return;
                setProgressVisibility(View.GONE, View.VISIBLE);
                isRequestRunning = false;
                MyLog.debug(TAG, response.toString());
                try {
                    String message = response.getString("message");
                    if (response.getBoolean("status")) {
                        ordersResponse = null;
                        ordersResponse = GsonTransformer.transform(response.getString("data"), OrdersResponse.class);

                        // Appends rather than replaces, so pages accumulate; only setTabClick
                        // empties the list.
                        orderArrayList.addAll(ordersResponse.getData());

                        adapter.refreshList(orderArrayList);
                        rv_orders.scrollToPosition(ordersResponse.getFrom() - 1);
                        rv_orders.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                // Loads the next page only when all of these hold: the list cannot
                                // scroll further down, scrolling has stopped, a next page exists, and
                                // no request is running. Each check reads ordersResponse, which is
                                // replaced by the latest page.
                                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && ordersResponse.getNextPageUrl() != null
                                        && ordersResponse.getCurrentPage() < ordersResponse.getLastPage() && !isRequestRunning) {
                                    getMyOrders(TAG, ordersResponse.getNextPageUrl());
                                }
                            }
                        });

                        // The empty text shows only when no page has added any order.
                        if (orderArrayList.isEmpty())
                            tv_empty.setVisibility(View.VISIBLE);
                        else
                            tv_empty.setVisibility(View.GONE);

                    } else {
                        // A false status shows the server's message in an error dialog and leaves
                        // the list unchanged.
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }
                } catch (JSONException ignored) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                if (!isAdded()) return;
                MyLog.debug(TAG, t.toString() + "reeee");
                setProgressVisibility(View.GONE, View.VISIBLE);
                isRequestRunning = false;
                SettingsUtils.showInternetError(requireContext(), t);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                if (!isAdded()) return;
                MyLog.debug(TAG, e.toString() + "reeee");
                setProgressVisibility(View.GONE, View.VISIBLE);
                isRequestRunning = false;
                SettingsUtils.showInternetError(requireContext(), e);
            }
        });
        // Stops the pull-to-refresh spinner as soon as the request is sent, not when it completes;
        // the progress bar covers the wait.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Page requests still pending belong to this view: the next view loads its own first page.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        asyncHttpClient.cancelAllRequests(true);
    }

    /**
     * The first argument applies to the progress bar and the second to the list; callers pass
     * opposite values so only one of them shows.
     */
    private void setProgressVisibility(int progressVisibility, int recycleVisibility) {
        progress_load_more.setVisibility(progressVisibility);
        rv_orders.setVisibility(recycleVisibility);
    }

    @Override
    public void onRefresh() {
        refreshOrders();
    }

    /**
     * Reloads the tab that is shown from page 1, using selected_tab.
     */
    private void refreshOrders() {
        if (selected_tab == 0)
            setTabClick("my_orders", APIConstants.my_orders);
        else
            setTabClick("my_old_orders", APIConstants.my_old_orders);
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
                    // Adds HomeFragment on top instead of replacing this screen, unlike the
                    // toolbar arrow.
                    FragmentUtils.addFragment(requireActivity(), new HomeFragment(), R.id.content_frame);
                    return true;
                }
                return false;
            }
        });
    }
}

/*
 * Loads the offers from the offers endpoint each time the view is created. The companies are shown
 * as a vertical list, with two message lines above. onCreateView binds the views to fields before
 * calling getOffers, because the asynchronous handler writes to those fields when the response
 * arrives. A progress dialog covers the wait. On a true "status", the "data" object is parsed into
 * Offer; its companies feed OfferCompanyRecycleAdapter, and its first two inner-text strings fill
 * the message labels. The back arrow opens HomeFragment in the content frame.
 */
package com.lormetia.souqiakum.fragments.suqiakum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.adapters.offer.OfferCompanyRecycleAdapter;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.fragments.home.HomeFragment;
import com.lormetia.souqiakum.models.home.offer.Company;
import com.lormetia.souqiakum.models.home.offer.Offer;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OffersFragment extends Fragment {

    // Views
    private TextView tv_offers_msg_1, tv_offers_msg_2;
    /**
     * Gets its layout manager and adapter only on a successful response, so it stays empty until
     * then, and also after a failure or a false status.
     */
    private RecyclerView rv_offers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offers, container, false);
        // Views
        tv_offers_msg_1 = view.findViewById(R.id.tv_offers_msg_1);
        tv_offers_msg_2 = view.findViewById(R.id.tv_offers_msg_2);
        rv_offers = view.findViewById(R.id.rv_offers);

        // Hides MainActivity's shared chat button while offers are shown; skipped when the static
        // field is null.
        if (MainActivity.btn_chat !=null ) MainActivity.btn_chat.setVisibility(View.GONE);

        // Get Offers
        getOffers();

        view.findViewById(R.id.imv_back).setOnClickListener(view1 -> {
            FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new HomeFragment(), R.id.content_frame);
        });
        return view;
    }

    /**
     * Sends a GET with no parameters and the headers from setUpRequestHeader. The dialog is built
     * from requireContext, so this must run while the fragment is attached, as it does from
     * onCreateView.
     */
    private void getOffers() {
        // Show Sweet Dialog Loading
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String url = APIConstants.offers;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpRequestHeader(client);
        MyLog.debug("offers", url);
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Ignores a success that arrives after the fragment is detached, so fields of a
                // dead view are not touched.
                if (!isAdded()) return;
                // Hide Sweet Dialog Loading
                sweetAlertDialog.dismiss();
                MyLog.debug("offers", response.toString());
                try {
                    // A false status, or a JSONException while reading "status" or "data", leaves
                    // the list and labels unchanged with no message shown. The loader has already
                    // been dismissed above.
                    if (response.getBoolean("status")) {
                        Offer offer = GsonTransformer.transform(response.getString("data"), Offer.class);
                        List<Company> offerList = offer.getCompanies();
                        // Populate RecycleView
                        rv_offers.setLayoutManager(new LinearLayoutManager(getContext()));
                        rv_offers.setAdapter(new OfferCompanyRecycleAdapter(getActivity(), offerList));

                        List<String> offerMsg = offer.getData().getInnerText();
                        // The labels are filled only when there are at least two strings. A list
                        // of three uses the first two and ignores the third; a list of one leaves
                        // both labels as the layout set them.
                        if (offerMsg.size() >= 2) {
                            tv_offers_msg_1.setText(offerMsg.get(0));
                            tv_offers_msg_2.setText(offerMsg.get(1));
                        }
                    }
                } catch (JSONException ignore) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (!isAdded()) return;
                MyLog.debug("offers", throwable.toString() + "reeee");
                // Hide Sweet Dialog Loading
                sweetAlertDialog.dismiss();
                // requireContext() throws if the fragment was detached before the failure arrived,
                // so such a failure returned above.
                SettingsUtils.showInternetError(requireContext(), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isAdded()) return;
                MyLog.debug("offers", throwable.toString() + "reeee");
                // Hide Sweet Dialog Loading
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }
        });
    }
}

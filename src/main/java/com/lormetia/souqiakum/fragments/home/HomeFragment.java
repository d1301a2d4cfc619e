/*
 * Builds the home screen. onCreateView shows the activity's chat button and bottom bar, then
 * starts a home request. Its response fills the auto-scrolling slider, an optional ad popup, a
 * horizontal rail of special companies and a three-column company grid. Only when Hawk holds an
 * access_token does it also load the user's addresses to show the default one, send the FCM token
 * through UserOperation, and warn if notifications are off. The back key needs two presses within
 * two seconds to send the task to the background.
 */
package com.lormetia.souqiakum.fragments.home;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.make.dots.dotsindicator.DotsIndicator;
import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.adapters.home.CompanyRecycleAdapter;
import com.lormetia.souqiakum.adapters.home.CompanySpecialRecycleAdapter;
import com.lormetia.souqiakum.adapters.home.SliderViewPagerAdapter;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.custom.UserOperation;
import com.lormetia.souqiakum.fragments.profile.MyAddressFragment;
import com.lormetia.souqiakum.fragments.suqiakum.OffersFragment;
import com.lormetia.souqiakum.interfaces.OnItemClickListener;
import com.lormetia.souqiakum.models.Address;
import com.lormetia.souqiakum.models.home.Ads;
import com.lormetia.souqiakum.models.home.Company;
import com.lormetia.souqiakum.models.home.HomeData;
import com.lormetia.souqiakum.models.home.offer.Data;
import com.lormetia.souqiakum.models.home.offer.Offer;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager;

public class HomeFragment extends Fragment {
    private TextView tv_default_address;
    private View view_line;

    /**
     * Found in onCreateView and filled later by getHomeData's success callback.
     */
    private RecyclerView rv_home_company, rv_home_company_special;
    private AutoScrollViewPager sliderShow;
    private DotsIndicator wormDotsIndicator;


    public HomeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // MainActivity exposes these views as static fields, and they are touched only when set.
        if (MainActivity.btn_chat != null) {
            MainActivity.btn_chat.setVisibility(View.VISIBLE);
        }

        if (MainActivity.bottomNavigationView != null) {
            // Marks the home tab as checked so the bottom bar matches this screen.
            MainActivity.bottomNavigationView.getMenu().findItem(R.id.bottombar_item_home).setChecked(true);
            MainActivity.bottomNavigationView.setVisibility(View.VISIBLE);
        }

        view_line = view.findViewById(R.id.view_line);
        sliderShow = view.findViewById(R.id.slider);
        wormDotsIndicator = view.findViewById(R.id.custom_indicator);
        // The home request starts before the two recycler views are looked up; the response
        // callback runs after onCreateView returns, by which time they are set.
        getHomeData();

        rv_home_company = view.findViewById(R.id.rv_home_company);
        rv_home_company_special = view.findViewById(R.id.rv_home_company_special);

        // linear_default_address
        tv_default_address = view.findViewById(R.id.tv_default_address);
        LinearLayout linear_default_address = view.findViewById(R.id.linear_default_address);
        // The address, FCM and notification steps run only when an access_token is stored; without
        // one, the default-address row keeps its layout visibility and has no click handler.
        if (Hawk.contains("access_token")) {
            getMyAddresses();

            linear_default_address.setVisibility(View.VISIBLE);
            linear_default_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentUtils.replaceFragmentWithBackStack(requireActivity(),
                            new MyAddressFragment(), R.id.content_frame);
                }
            });

            // FireBase
            getFCMToken();

            checkDeviceNotificationEnable();
        }

        return view;
    }

    /**
     * Asks Firebase for the messaging token and, once it arrives, hands it to
     * UserOperation.update_token; the try covers only starting that request.
     */
    private void getFCMToken() {
        try {
            // The listener runs outside the surrounding try, so a failed task (getResult throws)
            // or a fragment gone by completion (requireActivity throws) is skipped here.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (isAdded() && task.isSuccessful() && task.getResult() != null) {
                    String token = task.getResult();
                    UserOperation.update_token(requireActivity(), token);
                }
            });
        } catch (Exception ex) {
            MyLog.debug("FirebaseInstanceId", ex.getMessage());
        }
    }

    /**
     * Shows the no-notifications dialog each time this runs while notifications are disabled for
     * the app; nothing happens when they are enabled.
     */
    private void checkDeviceNotificationEnable() {
        if (!NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()) {
            DialogUtils.buildAlertMessageNoNotifications(requireActivity());
        }

    }

    /**
     * Loads home content with setUpRequestHeader rather than the authorization variant, so it runs
     * for signed-out users too; a progress dialog stays up until a callback dismisses it.
     */
    private void getHomeData() {
        String url = APIConstants.home;


        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);

        DialogUtils.ShowLoadingSweetAlertDialog(requireContext(), sweetAlertDialog);


        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpRequestHeader(client);

        MyLog.debug("home", url);

        client.get(url, new JsonHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (!isAdded()) return;

                MyLog.debug("home", response.toString());
                sweetAlertDialog.dismiss();


                try {

                    boolean status = response.getBoolean("status");
                    if (status) {
                        // The data object is read twice: parsed into HomeData for typed lists, and
                        // as raw JSONArrays passed alongside them to the slider adapters.
                        HomeData homeData = GsonTransformer.transform(response.getString("data"), HomeData.class);
                        JSONArray array_slider = response.getJSONObject("data").getJSONArray("sliders");
                        SliderViewPagerAdapter sliderViewPagerAdapter = new SliderViewPagerAdapter(requireActivity(), homeData.getSliders(), array_slider, null);

                        sliderShow.setAdapter(sliderViewPagerAdapter);
                        // Auto-scroll starts and the interval is set to 5000 ms, so slides change
                        // every five seconds; the dots indicator follows the same pager.
                        sliderShow.startAutoScroll();
                        sliderShow.setInterval(5000);
                        wormDotsIndicator.setViewPager(sliderShow);

                        // The ad popup is shown only when the advertisments list is non-empty; it
                        // gets that list plus its raw JSON array.
                        if (!homeData.getAdvertisments().isEmpty()) {
                            JSONArray array_ads = response.getJSONObject("data").getJSONArray("advertisments");
                            showAdvertisingDialog(homeData.getAdvertisments(), array_ads);
                        }

                        // The rail starts with one extra entry for the offer when an offer exists
                        // with at least one company, followed by every special company. E.g. an
                        // offer with 3 companies plus 2 special companies gives 3 entries, the
                        // first with id 0 and the offer's title and logo.
                        ArrayList<Company> ListOfSpecialCompanies = new ArrayList<>();
                        Offer offer = homeData.getOffers();
                        if (offer != null) {
                            if (offer.getCompanies().size() > 0) {

                                Data offerData = offer.getData();
                                ListOfSpecialCompanies.add(new Company(0, offerData.getTitle(), offer.getLogo()));

                            }
                        }
                        ListOfSpecialCompanies.addAll(homeData.getSpecialCompanies());

                        // A response that arrives after the fragment has detached returned at
                        // the top of this callback, so getActivity is not null here.
                        if (getActivity() != null) {
                            // Any item in the rail, whether the offer entry or a special company,
                            // opens OffersFragment; the clicked Company is not used.
                            CompanySpecialRecycleAdapter companySpecialAdapter = new CompanySpecialRecycleAdapter(getActivity(), ListOfSpecialCompanies, new OnItemClickListener<Company>() {
                                @Override
                                public void onItemClick(Company object) {
                                    FragmentUtils.replaceFragmentWithBackStack(getActivity(), new OffersFragment(), R.id.content_frame);
                                }
                            });
                            rv_home_company_special.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                            rv_home_company_special.setAdapter(companySpecialAdapter);

                            CompanyRecycleAdapter companyAdapter = new CompanyRecycleAdapter(getActivity(), homeData.getCompanies());
                            // Companies show in a 3-column grid with nested scrolling off, so the
                            // grid moves with its scrolling parent rather than on its own.
                            rv_home_company.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                            rv_home_company.setAdapter(companyAdapter);
                            rv_home_company.setNestedScrollingEnabled(false);
                        }
                        // With no offer entry and no special companies, the rail and its divider
                        // line are hidden.
                        if (ListOfSpecialCompanies.isEmpty()) {
                            rv_home_company_special.setVisibility(View.GONE);
                            view_line.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here. A false status falls through, so nothing
                    // is filled and no message is shown, with the progress dialog already
                    // dismissed.
                    MyLog.debug("home", "catch");
                    SettingsUtils.showInternetError(requireContext(), e);
                }
            }

            // Both failure overloads (text body and JSON body) dismiss the progress dialog and
            // show the internet error, unless the fragment is no longer added.
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (!isAdded()) return;
                MyLog.debug("home", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isAdded()) return;
                MyLog.debug("home", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }

        });
    }

    /**
     * Builds the ads dialog from R.layout.dialog_popup_ads with its own auto-scrolling slider;
     * tapping an ad or the close icon dismisses it.
     */
    private void showAdvertisingDialog(List<Ads> ListOfData, JSONArray array_ads) {
        Dialog dialog = DialogUtils.setupCustomDialog(requireActivity(), R.layout.dialog_popup_ads);

        AutoScrollViewPager sliderShow_ads;
        sliderShow_ads = dialog.findViewById(R.id.slider);

        SliderViewPagerAdapter sliderViewPagerAdapter_ads = new SliderViewPagerAdapter(requireActivity(), ListOfData, array_ads, new OnItemClickListener<Ads>() {
            @Override
            public void onItemClick(Ads object) {
                dialog.dismiss();
            }
        });

        sliderShow_ads.setAdapter(sliderViewPagerAdapter_ads);
        sliderShow_ads.startAutoScroll();
        sliderShow_ads.setInterval(5000);
        ((DotsIndicator) dialog.findViewById(R.id.custom_indicator)).setViewPager(sliderShow_ads);


        dialog.findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the user's saved addresses with the authorization header and puts the default one's
     * name in tv_default_address.
     */
    private void getMyAddresses() {
        String url = APIConstants.my_addresses;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        client.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (!isAdded()) return;

                MyLog.debug("my_addresses", response.toString());

                try {
                    // Extract JSON value from the response returned by server
                    String message = response.getString("message");

                    boolean status = response.getBoolean("status");
                    if (status) {
                        JSONArray dataArray = response.getJSONArray("data");
                        // Every address with isDefault equal to 1 writes its name, so if several
                        // are marked, the last one in the array wins; with none, the text stays as
                        // laid out.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            Address address_data = GsonTransformer.transform(object.toString(), Address.class);
                            if (address_data != null && address_data.getIsDefault() == 1) {
                                tv_default_address.setText(address_data.getName());

                            }
                        }
                    } else {
                        // A false status shows the server's message in an error dialog.
                        DialogUtils.ShowSweetAlertDialog(requireContext(),SweetAlertDialog.ERROR_TYPE,message);

                    }

                } catch (JSONException e1) {
                    MyLog.debug("my_addresses", "catch");
                    SettingsUtils.showInternetError(requireContext(), e1);
                }
            }

            // Failures are only logged; unlike the success path they touch no views or context.
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                MyLog.debug("my_addresses", throwable.toString() + "reeee");
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                MyLog.debug("my_addresses", throwable.toString() + "reeee");
            }
        });
    }

    /**
     * Counts back-key presses in the current two-second window; the delayed runnable below resets
     * it to 0.
     */
    int duple_press = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requireView().setFocusableInTouchMode(true);
        requireView().requestFocus();
        requireView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // On the first press the counter becomes 1, a press_twice toast appears, and a
                // reset is posted for 2000 ms later. A second press before then makes it 2 and
                // moves the task to the background without finishing the activity. Once the delay
                // passes the counter returns to 0, so the next press starts over.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    duple_press++;
                    if (duple_press == 2) {
                        getActivity().moveTaskToBack(true);

                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.press_twice),
                                Toast.LENGTH_SHORT).show();
                        // new Handler() binds to the current thread's looper, which is the main
                        // thread here because key events are delivered there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                duple_press = 0;
                            }
                        }, 2000);
                    }
                    // Handled back presses are consumed, so the default back handling does not run
                    // for this view.
                    return true;
                } else

                    return false;
            }

        });
    }


}

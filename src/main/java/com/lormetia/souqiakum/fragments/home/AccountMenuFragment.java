/*
 * Shows the signed-in user's account menu. onCreateView binds the header views and starts an
 * authorized profile request; its response fills the name, email, points total and avatar. It also
 * wires each menu row to open a screen in R.id.content_frame. The orders, wishlist, points, wallet
 * and contact rows replace the content with a new fragment on the back stack, while the about and
 * usage-policy rows share AboutAppFragment, told apart by a "data_type" argument. Before being
 * shown, the profile data is cached in Hawk under "user_data". The back arrow and the hardware
 * back key both lead to HomeFragment.
 */
package com.lormetia.souqiakum.fragments.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.activities.BlankActivity;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.fragments.profile.MyWalletFragment;
import com.lormetia.souqiakum.fragments.profile.MyWishListFragment;
import com.lormetia.souqiakum.fragments.profile.PointsFragment;
import com.lormetia.souqiakum.fragments.suqiakum.AboutAppFragment;
import com.lormetia.souqiakum.fragments.suqiakum.ContactUsFragment;
import com.lormetia.souqiakum.models.User;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class AccountMenuFragment extends Fragment {

    /**
     * Header views filled by getProfile's success callback; they are assigned in onCreateView
     * before the request starts, so they are set when a response arrives.
     */
    private TextView tv_username, tv_mobile, tv_points_total;
    private ImageView imv_user;

    public AccountMenuFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_account_menu, container, false);

        //Initialize UI controls
        imv_user = view.findViewById(R.id.imv_user);
        tv_username = view.findViewById(R.id.tv_username);
        tv_mobile = view.findViewById(R.id.tv_mobile);
        tv_points_total = view.findViewById(R.id.tv_points_total);
        // The request is asynchronous, so its callbacks run after this method returns; the views
        // above were found first so the callback can write to them.
        getProfile();

        view.findViewById(R.id.tv_profile_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile settings opens a separate activity rather than a fragment; the "from"
                // extra set to "profile" is the only data passed along.
                Intent intent=new Intent(getContext(), BlankActivity.class);
                intent.putExtra("from","profile");
                startActivity(intent);
            }
        });


        view.findViewById(R.id.tv_my_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new MyOrdersFragment(), R.id.content_frame);
            }
        });
        // The current-orders and old-orders rows both open the same MyOrdersFragment with no
        // arguments.
        view.findViewById(R.id.tv_old_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new MyOrdersFragment(), R.id.content_frame);
            }
        });

        view.findViewById(R.id.tv_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new MyWishListFragment(), R.id.content_frame);
            }
        });

        view.findViewById(R.id.tv_points).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new PointsFragment(), R.id.content_frame);
            }
        });
        view.findViewById(R.id.tv_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new MyWalletFragment(), R.id.content_frame);
            }
        });
        view.findViewById(R.id.tv_contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new ContactUsFragment(), R.id.content_frame);
            }
        });

        // The about and usage-policy rows both go through setConstantDataScreen and differ only in
        // the data_type string.
        view.findViewById(R.id.tv_about_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConstantDataScreen("about_app");
            }
        });
        view.findViewById(R.id.tv_usage_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConstantDataScreen("usage_policy");
            }
        });

        view.findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow swaps in a new HomeFragment with a back-stack entry, while the
                // hardware back key below adds one through FragmentUtils.addFragment.
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new HomeFragment(), R.id.content_frame);
            }
        });

        return view;
    }

    /**
     * Builds an AboutAppFragment whose arguments carry data_type ("about_app" or "usage_policy"
     * from the two rows above) and swaps it into content_frame with a back-stack entry.
     */
    private void setConstantDataScreen(String data_type) {
        Fragment fragment = new AboutAppFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data_type", data_type);
        fragment.setArguments(bundle);
        FragmentUtils.replaceFragmentWithBackStack(requireActivity(), fragment, R.id.content_frame);

    }

    /**
     * Fetches the signed-in user's profile with the authorization header set by
     * AppRepeatedRequest; every callback checks isAdded before touching views or the context.
     */
    private void getProfile() {
        String url = APIConstants.profile;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        MyLog.debug("profile", url);
        client.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A response that comes after the fragment was removed is dropped, since
                // getResources and requireContext below would throw.
                if (!isAdded()) return;

                MyLog.debug("profile", response.toString());
                try {
                    // message and status are read before branching; a body missing either key
                    // throws JSONException, which lands in the catch and shows the internet error
                    // instead of the server's message.
                    String message = response.getString("message");

                    boolean status = response.getBoolean("status");

                    if (status) {
                        // The fresh data is stored first, then the labels are filled from it.
                        Hawk.put("user_data", response.getString("data"));
                        User user = GsonTransformer.transform(Hawk.get("user_data").toString(), User.class);
                        tv_username.setText(user.getName());
                        tv_mobile.setText(user.getEmail());
                        // The points label is the total, a space, then the R.string.point text;
                        // e.g. a total of 120 shows as 120 followed by that text.
                        tv_points_total.setText(user.getTotalPoints() + " " + getResources().getString(R.string.point));
                        // The avatar loads only for a non-null, non-empty URL; otherwise the
                        // layout's own image stays. Glide shows img_avatar while loading.
                        if (user.getImage() != null && !user.getImage().equals("")) {
                            Glide.with(requireActivity()).load(user.getImage()).placeholder(R.drawable.img_avatar).into(imv_user);
                        }
                    } else {

                        // A false status shows the server's message in an error dialog and leaves
                        // the header views as laid out.
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);

                    }

                } catch (Exception e) {
                    // This catches Exception rather than only JSONException, so errors while
                    // filling the views also end here and show the internet error.
                    MyLog.debug("profile", "catch");
                    SettingsUtils.showInternetError(requireContext(), e);
                }
            }

            // This overload handles a failure whose body is plain text; the next one handles a
            // JSON error body. Both log the error and show the same internet error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (!isAdded()) return;
                MyLog.debug("profile", throwable.toString() + "reeee");

                // requireContext throws if the fragment has been detached by the time the response
                // arrives, so such a response returned above.
                SettingsUtils.showInternetError(requireContext(), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isAdded()) return;
                MyLog.debug("profile", throwable.toString() + "reeee");

                SettingsUtils.showInternetError(requireContext(), throwable);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root view must be focusable in touch mode and hold focus, or the key listener below
        // never receives the back key.
        requireView().setFocusableInTouchMode(true);
        requireView().requestFocus();
        requireView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_UP is handled, so one press (which delivers both a down and an up
                // event) acts once. Returning true consumes it so the default back handling does
                // not also run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentUtils.addFragment(requireActivity(), new HomeFragment(), R.id.content_frame);

                    return true;
                } else
                    return false;
            }
        });
    }
}

/*
 * Hosts the main screen, where a bottom navigation bar swaps fragments into one content frame and
 * the home screen is shown first. A chat button opens a support web page in a dialog. The cart,
 * orders and account tabs go through a login check that shows the login screen instead when the
 * stored flag is not set. Each start also launches an in-app update check, every touch hides the
 * soft keyboard, and back pops the fragment back stack before sending the task to the background.
 */
package com.lormetia.souqiakum.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orhanobut.hawk.Hawk;
import com.sanojpunchihewa.updatemanager.UpdateManager;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.fragments.home.AccountMenuFragment;
import com.lormetia.souqiakum.fragments.home.HomeFragment;
import com.lormetia.souqiakum.fragments.home.MyCartFragment;
import com.lormetia.souqiakum.fragments.home.MyOrdersFragment;
import com.lormetia.souqiakum.fragments.home.SearchFragment;
import com.lormetia.souqiakum.fragments.login.LoginFragment;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;

public class MainActivity extends BaseActivity {

    /**
     * Static, so both fields hold the views of whichever MainActivity instance ran onCreate last.
     */
    public static BottomNavigationView bottomNavigationView;
    public static ImageView btn_chat;
    UpdateManager mUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        btn_chat = findViewById(R.id.btn_chat);
        btn_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showWebViewDialog(MainActivity.this, "https://shop.example/api/mobile_support");
            }
        });

        // Find Navigation View and set Listener
        bottomNavigationView = findViewById(R.id.bottom_bar_main);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.bottombar_item_home:
                        // The chat button is shown only on the home tab; every other tab hides it,
                        // including those routed through checkUserLogin.
                        btn_chat.setVisibility(View.VISIBLE);
                        FragmentUtils.replaceFragmentWithBackStack(MainActivity.this, new HomeFragment(), R.id.content_frame);
                        return true;

                    case R.id.bottombar_item_search:
                        btn_chat.setVisibility(View.GONE);
                        FragmentUtils.replaceFragmentWithBackStack(MainActivity.this, new SearchFragment(), R.id.content_frame);
                        return true;

                    case R.id.bottombar_item_cart:
                        checkUserLogin(new MyCartFragment());
                        return true;

                    case R.id.bottombar_item_orders:
                        checkUserLogin(new MyOrdersFragment());
                        return true;

                    case R.id.bottombar_item_profile:
                        checkUserLogin(new AccountMenuFragment());
                        return true;
                }
                // Returning false for an unknown item leaves the bar's current selection
                // unchanged.
                return false;
            }
        });

        // Display default Fragment
        FragmentUtils.addFragment(this, new HomeFragment(), R.id.content_frame);

        AppRepeatedRequest.getLookUpData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so each return to the activity builds and starts a new update
        // manager and overwrites the previous field value.
        setUpUpdateApp();
    }

    protected void setUpUpdateApp() {
        mUpdateManager = UpdateManager.Builder(this).mode(0);
        mUpdateManager.start();
        // The listeners only log the reported version code, staleness days and download progress;
        // none of them changes state.
        mUpdateManager.addUpdateInfoListener(new UpdateManager.UpdateInfoListener() {
            @Override
            public void onReceiveVersionCode(int code) {
                MyLog.debug("onReceiveVersionCode", "onReceiveVersionCode:====== " + code);
            }

            @Override
            public void onReceiveStalenessDays(int days) {
                MyLog.debug("onReceiveVersionCode", "onReceiveVersionCod==== " + days);
            }

        });
        mUpdateManager.addFlexibleUpdateDownloadListener((bytesDownloaded, totalBytes) ->
                Log.d("onReceiveVersionCode", "onCreate: " + bytesDownloaded + " --- " + totalBytes)
        );

    }

    /**
     * Hides the chat button, then shows the given fragment only when Hawk holds "is_login" set to
     * true. A missing key or a false value shows a new LoginFragment instead, and the requested
     * fragment is dropped.
     */
    private void checkUserLogin(Fragment fragment) {
        btn_chat.setVisibility(View.GONE);
        if (Hawk.contains("is_login") && Hawk.get("is_login", false)) {
            FragmentUtils.replaceFragmentWithBackStack(this, fragment, R.id.content_frame);
        } else {
            FragmentUtils.replaceFragmentWithBackStack(this, new LoginFragment(), R.id.content_frame);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // While fragments remain on the back stack, back undoes the last tab switch. Once none are
        // left, the task is moved to the background rather than finishing the activity, so it
        // stays alive.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            moveTaskToBack(true);
        }
    }
}

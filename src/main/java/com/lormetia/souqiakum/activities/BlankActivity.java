/*
 * Hosts a single fragment chosen by the "from" extra of the launching intent: "product", "profile"
 * or "order" picks the product details, profile settings or order details screen. The whole extras
 * bundle is handed to that fragment as its arguments. With no extras, no "from" value or an
 * unknown value, nothing is added and the content frame stays empty.
 */
package com.lormetia.souqiakum.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.fragments.details.WaterProductDetailsFragment;
import com.lormetia.souqiakum.fragments.orders.OrderDetailsFragment;
import com.lormetia.souqiakum.fragments.profile.ProfileSettingsFragment;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;

public class BlankActivity extends BaseActivity {

    /**
     * Kept as a field so setUpFragment can pass the same extras on to the chosen fragment; it
     * stays null when the intent carries no extras.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blank);

        MyLog.debug("Hi", "BlankActivity");

        bundle = getIntent().getExtras();
        if (bundle != null) {
            String from = bundle.getString("from");
            if (from != null) {
                switch (from) {
                    case "product":
                        setUpFragment(new WaterProductDetailsFragment());
                        break;
                    case "profile":
                        setUpFragment(new ProfileSettingsFragment());
                        break;
                    case "order":
                        setUpFragment(new OrderDetailsFragment());
                        break;
                }
            }

        }
    }

    private void setUpFragment(Fragment fragment) {
        fragment.setArguments(bundle);
        FragmentUtils.addFragment(this, fragment, R.id.content_frame);
    }
}

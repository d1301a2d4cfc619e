/*
 * Shows one of two text pages, a privacy policy or an about page, both read from lookup data
 * cached in Hawk under "lookupData". The "data_type" argument picks the page. If there are no
 * arguments, no type or no cached data, the title and content keep whatever the layout gives them.
 * The back arrow opens AccountMenuFragment in the content frame through FragmentUtils.
 */
package com.lormetia.souqiakum.fragments.suqiakum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.fragments.home.AccountMenuFragment;
import com.lormetia.souqiakum.models.lookup.AboutUs;
import com.lormetia.souqiakum.models.lookup.LookUpData;
import com.lormetia.souqiakum.models.lookup.PrivacyPolicy;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;

public class AboutAppFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_app, container, false);
        // Hides MainActivity's shared chat button while this page is shown; the null check skips
        // this when the static field is unset.
        if (MainActivity.btn_chat !=null ) MainActivity.btn_chat.setVisibility(View.GONE);

        // Views
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);

        // Back button
        view.findViewById(R.id.imv_back).setOnClickListener(view1 -> {
            FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new AccountMenuFragment(), R.id.content_frame);
        });

        // Fill Dynamic Data
        LookUpData lookUpData;
        if (Hawk.contains("lookupData")) {
            // The cached value is turned into a string and parsed by GsonTransformer into a new
            // LookUpData each time the view is created.
            lookUpData = GsonTransformer.transform(Hawk.get("lookupData").toString(), LookUpData.class);
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                String dataType = bundle.getString("data_type");
                if (dataType != null) {
                    // Only the exact string "usage_policy" selects the privacy policy; any other
                    // non-null value, such as "about_us" or "", falls to the about page.
                    if (dataType.equals("usage_policy")) {
                        PrivacyPolicy policy = lookUpData.getPrivacyPolicy();
                        tv_title.setText(policy.getTitle());
                        tv_content.setText(policy.getContent());
                    } else {
                        AboutUs aboutUs = lookUpData.getAboutUs();
                        tv_title.setText(aboutUs.getTitle());
                        tv_content.setText(aboutUs.getContent());
                    }
                }
            }
        }

        return view;
    }
}

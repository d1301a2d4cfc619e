/*
 * Help menu with two actions: one entry opens SupportTicketsFragment and the back arrow opens
 * AccountMenuFragment. Both replace the content frame through FragmentUtils with a back-stack
 * entry.
 */
package com.lormetia.souqiakum.fragments.suqiakum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.fragments.home.AccountMenuFragment;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;

public class HelpCenterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_center, container, false);

        // Support Tickets
        view.findViewById(R.id.tv_support_tickets).setOnClickListener(view1 -> FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new SupportTicketsFragment(), R.id.content_frame));

        // Back button
        view.findViewById(R.id.imv_back).setOnClickListener(view1 -> {
            FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new AccountMenuFragment(), R.id.content_frame);
        });

        return view;
    }
}

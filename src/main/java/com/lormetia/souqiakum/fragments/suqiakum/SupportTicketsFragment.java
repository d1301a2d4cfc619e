/*
 * Inflates the support tickets layout and wires its back arrow, nothing more. Tapping the arrow
 * puts a new HelpCenterFragment in the content frame through FragmentUtils instead of going back
 * to the earlier instance.
 */
package com.lormetia.souqiakum.fragments.suqiakum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;

public class SupportTicketsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support_tickets, container, false);

        // Back button
        view.findViewById(R.id.imv_back).setOnClickListener(view1 -> {
            FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new HelpCenterFragment(), R.id.content_frame);
        });

        return view;
    }
}

/*
 * Shows the market details layout, inflated without attaching it to the container because the
 * fragment system attaches it; no data is loaded or bound here.
 */
package com.lormetia.souqiakum.fragments.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lormetia.souqiakum.R;

public class MarketDetailsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_details, container, false);
        return view;
    }
}

/*
 * Shows companies as compact rows with only a name and an image. A tap either hands the company to
 * the supplied OnItemClickListener or opens WaterCompanyDetailsFragment in content_frame on the
 * back stack, depending on the company id as noted in the click handler. Ids and view types equal
 * the position, as in CompanyRecycleAdapter.
 */
package com.lormetia.souqiakum.adapters.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.fragments.details.WaterCompanyDetailsFragment;
import com.lormetia.souqiakum.interfaces.OnItemClickListener;
import com.lormetia.souqiakum.models.home.Company;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import java.util.List;

public class CompanySpecialRecycleAdapter extends RecyclerView.Adapter<CompanySpecialRecycleAdapter.ViewHolder> {

    private Activity context;
    private final List<Company> companyList;
    /**
     * This listener is reached only for a company with id 0; every other company opens the details
     * screen instead.
     */
    private OnItemClickListener<Company> mListener;

    public CompanySpecialRecycleAdapter(Activity context, List<Company> companyList, OnItemClickListener<Company> mListener) {
        this.context = context;
        this.companyList = companyList;
        this.mListener = mListener;
        setHasStableIds(true);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_home_company_special_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Company company = companyList.get(position);
        holder.tv_company_name.setText(company.getName());

        // A null or empty image URL leaves the image view untouched.
        if (company.getImage() != null && !company.getImage().equals(""))
            SettingsUtils.loadImage(context, company.getImage(), holder.imv_company, null);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item with id 0 goes to the listener instead of the details screen
                if (company.getId() == 0) {
                    mListener.onItemClick(company);
                } else {
                    // The navigation is the same as in CompanyRecycleAdapter: the company goes
                    // under the "company" argument key and the current screen stays on the back
                    // stack.
                    WaterCompanyDetailsFragment fragment = new WaterCompanyDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("company", company);
                    fragment.setArguments(bundle);
                    FragmentUtils.replaceFragmentWithBackStack(context, fragment, R.id.content_frame);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return companyList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives one view type per row, so a holder is only reused for its
        // own position.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final ImageView imv_company;
        private final TextView tv_company_name;

        private ViewHolder(View view) {
            super(view);

            mView = view;
            imv_company = view.findViewById(R.id.imv_company);
            tv_company_name = view.findViewById(R.id.tv_company_name);
        }
    }

}

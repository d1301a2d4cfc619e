/*
 * Shows water companies as rows with the name, the minimum order amount and the delivery price in
 * SAR, plus an image when one is set. Tapping a row opens WaterCompanyDetailsFragment for that
 * company in content_frame and keeps the current screen on the back stack. Ids and view types both
 * equal the position.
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
import com.lormetia.souqiakum.models.home.Company;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import java.util.List;

public class CompanyRecycleAdapter extends RecyclerView.Adapter<CompanyRecycleAdapter.ViewHolder> {

    /**
     * This must be an Activity rather than a plain Context because it is passed to FragmentUtils
     * for the fragment transaction.
     */
    private Activity context;
    private final List<Company> companyList;

    public CompanyRecycleAdapter(Activity context, List<Company> companyList) {
        this.context = context;
        this.companyList = companyList;
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_home_company_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Company company = companyList.get(position);
        holder.tv_product_name.setText(company.getName());
        // For a minimum amount of 50, the line is the min_amount string, a space, 50, a space and
        // the SAR string. The delivery line follows the same pattern.
        holder.tv_product_quantity.setText(context.getResources().getString(R.string.min_amount) +
                " " + company.getMinAmount() +
                " " + context.getResources().getString(R.string.SAR));
        holder.tv_product_delivery.setText(context.getResources().getString(R.string.delivery) +
                " " + company.getDeliveryPrice() +
                " " + context.getResources().getString(R.string.SAR));

        // A null or empty image URL starts no load.
        if (company.getImage() != null && !company.getImage().equals(""))
            SettingsUtils.loadImage(context, company.getImage(), holder.imv_product, null);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaterCompanyDetailsFragment fragment = new WaterCompanyDetailsFragment();
                Bundle bundle = new Bundle();
                // The company is passed under the "company" argument key; putSerializable requires
                // Company to be Serializable.
                bundle.putSerializable("company", company);
                fragment.setArguments(bundle);
                FragmentUtils.replaceFragmentWithBackStack(context, fragment, R.id.content_frame);
            }
        });
    }

    @Override
    public int getItemCount() {
        return companyList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is also the stable id. getItemViewType returns it too, so each row has its
        // own view type and holders are not shared between positions.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final ImageView imv_product;
        private final TextView tv_product_name;
        private final TextView tv_product_quantity;
        private final TextView tv_product_delivery;

        private ViewHolder(View view) {
            super(view);

            // mView is the whole row and serves as the click target.
            mView = view;
            imv_product = view.findViewById(R.id.imv_product);
            tv_product_name = view.findViewById(R.id.tv_product_name);
            tv_product_quantity = view.findViewById(R.id.tv_product_quantity);
            tv_product_delivery = view.findViewById(R.id.tv_product_delivery);
        }
    }

}

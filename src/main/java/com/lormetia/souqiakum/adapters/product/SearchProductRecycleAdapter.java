/*
 * Shows search results as product rows with a name, image, prices and a cart control, and reports
 * cart changes to an OnCartItemClickListener. An add-to-cart icon shows until the product has an
 * amount, and then a plus/minus counter replaces it. Plus and minus change the amount held on the
 * Product and pass the position with 0 or 1 to the listener. Tapping the row opens product details
 * through BannerOperation with the product id and its current amount.
 */
package com.lormetia.souqiakum.adapters.product;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.custom.BannerOperation;
import com.lormetia.souqiakum.custom.CartOperation;
import com.lormetia.souqiakum.interfaces.OnCartItemClickListener;
import com.lormetia.souqiakum.models.product.Product;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import java.util.List;

public class SearchProductRecycleAdapter extends RecyclerView.Adapter<SearchProductRecycleAdapter.ViewHolder> {
    private final List<Product> searchProductList;
    private OnCartItemClickListener mListener;
    private Activity context;

    public SearchProductRecycleAdapter(Activity context, List<Product> searchProductList, OnCartItemClickListener mListener) {
        this.context = context;
        this.searchProductList = searchProductList;
        this.mListener = mListener;
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_search_product_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Product product = searchProductList.get(position);

        holder.tv_product_name.setText(product.getName());

        // The shared helper fills the price, new price and discount views together.
        AppRepeatedRequest.computeProductDiscount(context, product, holder.tv_price, holder.tv_price_new, holder.tv_discount);

        // Image loading is skipped when the image path is null or empty.
        if (product.getImage() != null && !product.getImage().equals("")) {
            SettingsUtils.loadImage(context, product.getImage(), holder.imv_product, null);
        }

        holder.imv_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the helper accepts the first add, the listener gets action 0. If it refuses,
                // an error dialog is shown and no cart change is reported.
                if(CartOperation.setFirstProductAdd(holder.imv_add_cart, holder.linear_add_cart, product)) {
                    mListener.onAddSubProductClick(0, position, product);
                } else {
                    CartOperation.showErrorCartDialog(context, product, false);
                }
            }
        });

        holder.tv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts from the amount the row holds, not the editable text field, which may be
                // empty or not a number.
                product.setAmount(product.getAmount() + 1);
                mListener.onAddSubProductClick(0, position, product);
            }
        });

        holder.tv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the last unit sets the amount to 0 and brings the add icon back in
                // place of the counter. Larger amounts drop by one, for example from 4 to 3.
                if(product.getAmount() == 1){
                    product.setAmount(0);
                    holder.imv_add_cart.setVisibility(View.VISIBLE);
                    holder.linear_add_cart.setVisibility(View.GONE);
                } else {
                    product.setAmount(product.getAmount() - 1);
                }
                // Action 1 is reported for every decrease, including the one that empties the row.
                mListener.onAddSubProductClick(1, position, product);
            }
        });

        // Counter mode is chosen from the model at bind time, so an amount of 1 shows "1" and
        // hides the add icon.
        if (product.getAmount() >= 1) {
            holder.et_amount.setText("" + product.getAmount());
            holder.imv_add_cart.setVisibility(View.GONE);
            holder.linear_add_cart.setVisibility(View.VISIBLE);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is read when the row is tapped, so it includes any plus or minus taps
                // made since the row was bound.
                BannerOperation.openProductDetails(context, product.getPId(), product.getAmount());
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchProductList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between rows.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final LinearLayout linear_add_cart;
        private final TextView tv_product_name;
        private final TextView tv_price;
        private final TextView tv_price_new;
        private final TextView tv_discount;
        private final ImageView imv_product;
        private final ImageView imv_add_cart;
        private final TextView tv_plus;
        private final TextView tv_minus;
        private final EditText et_amount;

        private ViewHolder(View view) {
            super(view);
            mView = view;
            linear_add_cart = view.findViewById(R.id.linear_add_cart);
            tv_product_name = view.findViewById(R.id.tv_product_name);
            tv_price = view.findViewById(R.id.tv_price);
            tv_price_new = view.findViewById(R.id.tv_price_new);
            tv_discount = view.findViewById(R.id.tv_discount);
            imv_product = view.findViewById(R.id.imv_product);
            imv_add_cart = view.findViewById(R.id.imv_add_cart);
            tv_plus = view.findViewById(R.id.tv_plus);
            tv_minus = view.findViewById(R.id.tv_minus);
            et_amount = view.findViewById(R.id.et_amount);
        }
    }
}

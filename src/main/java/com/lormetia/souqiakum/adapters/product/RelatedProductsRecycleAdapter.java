/*
 * Shows related products as rows with a name, image, prices and a cart control, and forwards every
 * cart change to an OnCartItemClickListener. Each row switches between an add-to-cart button and a
 * plus/minus counter depending on the Product's amount. The handlers change the amount on the
 * Product object itself, then call the listener with the position and an action: 0 for an
 * increase, 1 for a decrease. Tapping elsewhere on the row opens WaterProductDetailsFragment in
 * the content frame with the product id and the current amount.
 */
package com.lormetia.souqiakum.adapters.product;

import android.app.Activity;
import android.os.Bundle;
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
import com.lormetia.souqiakum.custom.CartOperation;
import com.lormetia.souqiakum.fragments.details.WaterProductDetailsFragment;
import com.lormetia.souqiakum.interfaces.OnCartItemClickListener;
import com.lormetia.souqiakum.models.product.Product;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import java.util.List;

public class RelatedProductsRecycleAdapter extends RecyclerView.Adapter<RelatedProductsRecycleAdapter.ViewHolder> {
    private final List<Product> featuredProductList;
    private OnCartItemClickListener mListener;
    private Activity context;

    public RelatedProductsRecycleAdapter(Activity context, List<Product> featuredProductList, OnCartItemClickListener mListener) {
        this.context = context;
        this.featuredProductList = featuredProductList;
        this.mListener = mListener;
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_water_related_product_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Product product = featuredProductList.get(position);

        holder.tv_product_name.setText(product.getName());

        // The shared helper fills the old price, new price and discount views for this product.
        AppRepeatedRequest.computeProductDiscount(context, product, holder.tv_price, holder.tv_price_new, holder.tv_discount);

        // When the image is null or empty, nothing is loaded and the row keeps what the layout's
        // image view shows.
        if (product.getImage() != null && !product.getImage().equals("")) {
            SettingsUtils.loadImage(context, product.getImage(), holder.imv_product, null);
        }

        holder.linear_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper takes the two cart layouts and the product. If it returns true, the
                // first add goes to the listener as action 0; otherwise an error dialog for this
                // product is shown and the listener is not called.
                if(CartOperation.setFirstProductAdd(holder.linear_cart, holder.linear_add_cart, product)) {
                    mListener.onAddSubProductClick(0, position, product);
                } else {
                    CartOperation.showErrorCartDialog(context, product, false);
                }
            }
        });

        holder.tv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new amount comes from the model, not the editable text field, which may be
                // empty or not a number.
                product.setAmount(product.getAmount() + 1);
                mListener.onAddSubProductClick(0, position, product);
            }
        });

        holder.tv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going down from 1 sets the amount to 0 and swaps back to the add button; from 3
                // the amount simply becomes 2.
                if(product.getAmount() == 1){
                    product.setAmount(0);
                    holder.linear_cart.setVisibility(View.VISIBLE);
                    holder.linear_add_cart.setVisibility(View.GONE);
                } else {
                    product.setAmount(product.getAmount() - 1);
                }
                // The listener gets action 1 even when the amount has just reached 0.
                mListener.onAddSubProductClick(1, position, product);
            }
        });

        // A product already in the cart, for example with amount 2, opens in counter mode with "2"
        // in the field and the add button hidden. The field is written only here, during binding;
        // the plus and minus handlers change just the model.
        if (product.getAmount() >= 1) {
            holder.et_amount.setText("" + product.getAmount());
            holder.linear_cart.setVisibility(View.GONE);
            holder.linear_add_cart.setVisibility(View.VISIBLE);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaterProductDetailsFragment productDetailsFragment = new WaterProductDetailsFragment();
                Bundle bundle = new Bundle();
                // The details fragment receives the id and amount under the keys "product_id" and
                // "amount".
                bundle.putLong("product_id", product.getPId());
                bundle.putInt("amount", product.getAmount());
                productDetailsFragment.setArguments(bundle);
                // The fragment is added to the back stack, so Back returns to this list.
                FragmentUtils.replaceFragmentWithBackStack(context, productDetailsFragment, R.id.content_frame);
            }
        });
    }

    @Override
    public int getItemCount() {
        return featuredProductList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final LinearLayout linear_cart;
        private final LinearLayout linear_add_cart;
        private final ImageView imv_product;
        private final TextView tv_product_name;
        private final TextView tv_price;
        private final TextView tv_price_new;
        private final TextView tv_discount;
        private final TextView tv_plus;
        private final TextView tv_minus;
        private final EditText et_amount;

        private ViewHolder(View view) {
            super(view);
            mView = view;
            linear_cart = view.findViewById(R.id.linear_cart);
            linear_add_cart = view.findViewById(R.id.linear_add_cart);
            imv_product = view.findViewById(R.id.imv_product);
            tv_product_name = view.findViewById(R.id.tv_product_name);
            tv_price = view.findViewById(R.id.tv_price);
            tv_price_new = view.findViewById(R.id.tv_price_new);
            tv_discount = view.findViewById(R.id.tv_discount);
            tv_plus = view.findViewById(R.id.tv_plus);
            tv_minus = view.findViewById(R.id.tv_minus);
            et_amount = view.findViewById(R.id.et_amount);
        }
    }
}

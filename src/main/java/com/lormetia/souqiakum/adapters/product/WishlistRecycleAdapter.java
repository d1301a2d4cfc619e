/*
 * Lists wishlist products in a RecyclerView and passes row taps to a listener supplied by the
 * caller. Each row shows a name, an image and prices, filled through
 * AppRepeatedRequest.computeProductDiscount as in the water product rows, plus a delete button and
 * an add-to-cart button. Deletes go to OnItemClickListener, and so do adds that setFirstProductAdd
 * accepts. The adapter never removes a row itself, so the owner must update productList and notify
 * the adapter.
 */
package com.lormetia.souqiakum.adapters.product;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.custom.CartOperation;
import com.lormetia.souqiakum.models.product.Product;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import java.util.List;

public class WishlistRecycleAdapter extends RecyclerView.Adapter<WishlistRecycleAdapter.ViewHolder> {
    private Activity context;
    /**
     * Final reference to the caller's list. There is no refresh method, so changes are made to
     * this same list and followed by a notify call.
     */
    private final List<Product> productList;
    /**
     * Must not be null: both click handlers call it without a check.
     */
    private OnItemClickListener mListener;

    public WishlistRecycleAdapter(Activity context, List<Product> productList, OnItemClickListener mListener) {
        this.context = context;
        this.productList = productList;
        this.mListener = mListener;
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_favorite_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, final int position) {
        Product product = productList.get(position);
        holder.tv_product_name.setText(product.getName());
        AppRepeatedRequest.computeProductDiscount(context, product, holder.tv_price, holder.tv_price_new, holder.tv_discount);

        // A null or empty image path skips loading and leaves imv_product untouched.
        if (product.getImage() != null && !product.getImage().equals("")) {
            SettingsUtils.loadImage(context, product.getImage(), holder.imv_product, null);
        }

        holder.imv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the bound Product rather than its position.
                mListener.onDeleteItemClick(product);
            }
        });

        holder.imv_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row has no amount stepper, so the button is passed as both views and stays shown.
                if (CartOperation.setFirstProductAdd(holder.imv_add_cart, holder.imv_add_cart, product))
                    mListener.onAddCartItemClick(product);
                else
                    CartOperation.showErrorCartDialog(context, product, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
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
        private final ImageView imv_product;
        private final ImageView imv_delete;
        private final ImageView imv_add_cart;
        private final TextView tv_product_name;
        private final TextView tv_price;
        private final TextView tv_price_new;
        private final TextView tv_discount;


        private ViewHolder(View view) {
            super(view);

            this.mView = view;
            this.imv_product = view.findViewById(R.id.imv_product);
            this.imv_delete = view.findViewById(R.id.imv_delete);
            this.imv_add_cart = view.findViewById(R.id.imv_add_cart);
            this.tv_product_name = view.findViewById(R.id.tv_product_name);
            this.tv_price = view.findViewById(R.id.tv_price);
            this.tv_price_new = view.findViewById(R.id.tv_price_new);
            this.tv_discount = view.findViewById(R.id.tv_discount);
        }
    }

    /**
     * Implemented by the owner of the list. Android calls these from the row click handlers on the
     * main thread.
     */
    public interface OnItemClickListener {
        void onDeleteItemClick(Product product);

        void onAddCartItemClick(Product product);
    }
}

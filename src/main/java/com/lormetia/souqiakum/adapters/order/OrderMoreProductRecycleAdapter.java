/*
 * Shows the products of an order as read-only rows. Each row shows the name, a "quantity * price"
 * line, a total computed as quantity times price with the currency name appended, and the product
 * image.
 */
package com.lormetia.souqiakum.adapters.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.models.order.Product;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import java.util.List;

public class OrderMoreProductRecycleAdapter extends RecyclerView.Adapter<OrderMoreProductRecycleAdapter.ViewHolder> {

    private final List<Product> productList;
    private Activity context;

    public OrderMoreProductRecycleAdapter(Activity context, List<Product> productList) {
        this.context = context;
        this.productList = productList;
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_order_more_product_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Product product = productList.get(position);

        holder.tv_product_name.setText(product.getName());
        holder.tv_product_price_amount.setText(product.getQuantity() + " * " + product.getPrice());
        // Java evaluates the multiplication before the string join, so the total is a number and
        // not the two values joined together; it is computed here rather than read from the order.
        holder.tv_total_price.setText(product.getQuantity() * product.getPrice() + " " + context.getResources().getString(R.string.SAR));

        // The image is loaded only when the path is set and not empty.
        if (product.getImage() != null && !product.getImage().equals(""))
            SettingsUtils.loadImage(context, product.getImage(), holder.imv_product, null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a pooled holder is only reused for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView tv_product_name;
        private final TextView tv_product_price_amount;
        private final TextView tv_total_price;
        private final ImageView imv_product;


        private ViewHolder(View view) {
            super(view);
            mView = view;
            imv_product = view.findViewById(R.id.imv_product);
            this.tv_product_name = view.findViewById(R.id.tv_product_name);
            this.tv_product_price_amount = view.findViewById(R.id.tv_product_price_amount);
            this.tv_total_price = view.findViewById(R.id.tv_total_price);
        }
    }
}

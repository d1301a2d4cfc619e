/*
 * Binds a list of order products to rows that show the name, the quantity and, when present, an
 * image. Item ids and view types are both the row position, so each position gets its own view
 * type and a holder is only reused for that same position.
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

/**
 * Product thumbnails of an order for the horizontal list on the details screen: image, name and
 * quantity. The full rows with prices are in OrderMoreProductRecycleAdapter.
 */
public class OrderProductRecycleAdapter extends RecyclerView.Adapter<OrderProductRecycleAdapter.ViewHolder> {

    /**
     * Held by reference; the adapter reads it on every bind and every count.
     */
    private final List<Product> productList;
    private Activity context;

    public OrderProductRecycleAdapter(Activity context, List<Product> productList) {
        this.context = context;
        this.productList = productList;
        // Stable ids here are positions (see getItemId), which stay stable only while the list
        // order does not change.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_order_product_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Product product = productList.get(position);

        holder.tv_product_name.setText(product.getName());
        // A quantity of 3, for example, shows as "x 3".
        holder.tv_product_quantity.setText("x " + product.getQuantity());

        // A null or empty image path skips loading and leaves the ImageView as it was.
        if (product.getImage() != null && !product.getImage().equals(""))
            SettingsUtils.loadImage(context, product.getImage(), holder.imv_product, null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Looks up the row's views once, so binding does not search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView tv_product_name;
        private final TextView tv_product_quantity;
        private final ImageView imv_product;


        private ViewHolder(View view) {
            super(view);
            mView = view;
            imv_product = view.findViewById(R.id.imv_product);
            this.tv_product_name = view.findViewById(R.id.tv_product_name);
            this.tv_product_quantity = view.findViewById(R.id.tv_product_quantity);
        }
    }
}

/*
 * Binds each cart line into a row with the product name, quantity times unit price, the line total
 * in SAR, an optional image and an optional reward text. The plus and minus buttons change the
 * quantity on the Cart object itself and then report it through OnItemClickListener. Delete first
 * asks for confirmation, then reports the row position and Cart. The owner is expected to call
 * removeAt after a delete succeeds; it shrinks the shared list, refreshes the rows after the
 * removed one and fires onEmptyCart once no lines remain.
 */
package com.lormetia.souqiakum.adapters.cart;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.interfaces.OnProcessDoneListener;
import com.lormetia.souqiakum.models.cart.Cart;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import java.util.List;

public class CartRecycleAdapter extends RecyclerView.Adapter<CartRecycleAdapter.ViewHolder> {

    private Activity context;
    /**
     * The caller's list is kept without copying, so removeAt also removes the line from the
     * caller's list.
     */
    private final List<Cart> productList;

    private OnItemClickListener mListener;

    /**
     * Callbacks to the hosting screen. The option passed to onAddSubProductClick is 0 for an
     * increase and 1 for a decrease.
     */
    public interface OnItemClickListener {
        void onAddSubProductClick(int option, int position, Cart product);

        void onDeleteProduct(int position, Cart product);

        void onEmptyCart();
    }

    public CartRecycleAdapter(Activity context, List<Cart> productList, final OnItemClickListener listener) {
        this.context = context;
        this.productList = productList;
        this.mListener = listener;
        // Ids are positions (see getItemId), so an id names a slot in the list rather than a
        // particular product.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_cart_item_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Cart cart = productList.get(position);
        holder.tv_product_name.setText(cart.getProductName());
        // With quantity 3 and price 2.5 this reads "3 * 2.5", and the total line gets 7.5 through
        // roundDoubleNumber followed by the SAR label.
        holder.tv_product_price_amount.setText(cart.getQuantity() + " * " + cart.getPrice());
        holder.tv_total_price.setText(AppRepeatedRequest.roundDoubleNumber(cart.getQuantity() * cart.getPrice()) +
                " " + context.getResources().getString(R.string.SAR));

        if (cart.getProductImage() != null && !cart.getProductImage().equals("")) {
            SettingsUtils.loadImage(context, cart.getProductImage(), holder.imv_product, null);
        }

        // Visibility is set in both branches so a rebound row never keeps a reward left over from
        // an earlier bind.
        if (cart.getReward() != null && !cart.getReward().equals("")) {
            holder.tv_rewards.setVisibility(View.VISIBLE);
            holder.tv_rewards.setText(cart.getReward());
        } else holder.tv_rewards.setVisibility(View.GONE);

        holder.imv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is changed before the callback, so the listener receives the
                // already updated Cart.
                cart.setQuantity(cart.getQuantity() + 1);
                mListener.onAddSubProductClick(0, position, cart);
            }
        });

        holder.imv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At quantity 1 the minus button does nothing, which keeps the quantity at 1 or
                // more; removing a line goes through delete instead.
                if (cart.getQuantity() > 1) {
                    cart.setQuantity(cart.getQuantity() - 1);
                    mListener.onAddSubProductClick(1, position, cart);
                }
            }
        });

        holder.imv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConfirmDeleteDialog(context, context.getResources().getString(R.string.sure_delete_cart_item), new OnProcessDoneListener() {
                    @Override
                    public void onSuccessListener() {
                        // position is the value captured when the row was bound. Rows after a
                        // removed one only get new values when removeAt's range notification
                        // rebinds them.
                        mListener.onDeleteProduct(position, cart);
                    }
                });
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
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    public void removeAt(int position) {
        productList.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row from the removed slot onward so their click handlers capture their
        // shifted positions.
        notifyItemRangeChanged(position, productList.size());
        if (productList.isEmpty())
            mListener.onEmptyCart();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final ImageView imv_product;
        private final ImageView imv_plus;
        private final ImageView imv_minus;
        private final TextView tv_product_price_amount;
        private final TextView tv_product_name;
        private final TextView tv_total_price;
        private final TextView tv_rewards;
        private final ImageView imv_delete;

        private ViewHolder(View view) {
            super(view);

            mView = view;
            imv_product = view.findViewById(R.id.imv_product);
            imv_plus = view.findViewById(R.id.imv_plus);
            imv_minus = view.findViewById(R.id.imv_minus);
            tv_product_name = view.findViewById(R.id.tv_product_name);
            tv_product_price_amount = view.findViewById(R.id.tv_product_price_amount);
            tv_total_price = view.findViewById(R.id.tv_total_price);
            tv_rewards = view.findViewById(R.id.tv_rewards);
            imv_delete = view.findViewById(R.id.imv_delete);
        }
    }

}

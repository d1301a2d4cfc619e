/*
 * Shows water products as rows in a RecyclerView and turns taps on them into cart actions. Each
 * Product is bound to a row with prices, an image, an add-to-cart button and an amount stepper.
 * Cart changes go to an OnCartItemClickListener as an action code, the row position and the
 * product. Plus and minus change the product's amount in place before the listener is called, so
 * the list items carry the current quantity from one bind to the next. Tapping the row body opens
 * a details fragment for that product.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.custom.CartOperation;
import com.lormetia.souqiakum.fragments.details.WaterProductDetailsFragment;
import com.lormetia.souqiakum.interfaces.OnCartItemClickListener;
import com.lormetia.souqiakum.models.product.Product;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.List;

public class WaterProductRecycleAdapter extends RecyclerView.Adapter<WaterProductRecycleAdapter.ViewHolder> {
    /**
     * The Activity serves for resources and image loading, and also hosts the fragment transaction
     * that opens the details screen.
     */
    private Activity context;
    /**
     * Held by reference: refreshList empties and refills this same list, so the caller that passed
     * it in sees the change too. Passing this very list to refreshList would clear it before the
     * copy and leave it empty.
     */
    private List<Product> productList;
    /**
     * Stays null after the two-argument constructor until setOnClickListener runs. The cart click
     * handlers call it with no null check, so it must be set before any cart tap.
     */
    private OnCartItemClickListener mListener;

    public WaterProductRecycleAdapter(Activity context, List<Product> productList) {
        this.context = context;
        this.productList = productList;
        setHasStableIds(true);
    }

    public WaterProductRecycleAdapter(Activity context, List<Product> productList, OnCartItemClickListener mListener) {
        this.context = context;
        this.productList = productList;
        this.mListener = mListener;
        setHasStableIds(true);
    }

    public void setOnClickListener(OnCartItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Replaces every row with the new list's contents; notifyDataSetChanged rebinds all visible
     * rows instead of animating single changes.
     */
    public void refreshList(ArrayList<Product> newProductList) {
        MyLog.debug("newProductList", newProductList.size() + "****");

        productList.clear();
        productList.addAll(newProductList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_water_product_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, final int position) {
        // The click listeners below capture this product, so each handler acts on the product
        // bound to the row at this time.
        Product product = productList.get(position);
        holder.tv_product_name.setText(product.getName());
        // getCompany() must not return null for any product in the list, or binding this row
        // throws.
        holder.tv_company_name.setText(product.getCompany().getName());
        // Fills the old price, new price and discount views; computeProductDiscount also hides the
        // old price and the discount when there is none.
        AppRepeatedRequest.computeProductDiscount(context, product, holder.tv_price, holder.tv_price_new, holder.tv_discount);

        // Without an image the view shows the layout's logo, not the image a recycled holder
        // showed before.
        if (product.getImage() != null && !product.getImage().equals("")) {
            SettingsUtils.loadImage(context, product.getImage(), holder.imv_product, null);
        } else {
            holder.imv_product.setImageResource(R.drawable.logo);
        }

        holder.linear_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setFirstProductAdd is given both the add button and the stepper container. Only
                // a true result reaches the listener; a false one shows the cart error dialog
                // instead.
                if (CartOperation.setFirstProductAdd(holder.linear_cart, holder.linear_add_cart, product)) {
                    // 0 = add to cart
                    mListener.onAddSubProductClick(0, position, product);
                } else
                    CartOperation.showErrorCartDialog(context, product, false);

            }
        });

        holder.tv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts from the amount the row holds, not the editable text field, which may be
                // empty or not a number.
                product.setAmount(product.getAmount() + 1);
                // Uses the same action code as the first add, so the listener sees an increment as
                // another add.
                mListener.onAddSubProductClick(0, position, product);
            }
        });

        holder.tv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Worked example: amount 3 becomes 2 and the stepper stays. Amount 1 becomes 0,
                // and the row switches back to the add button at once, without waiting for a
                // rebind.
                if (product.getAmount() == 1) {
                    product.setAmount(0);
                    holder.linear_cart.setVisibility(View.VISIBLE);
                    holder.linear_add_cart.setVisibility(View.GONE);
                } else {
                    product.setAmount(product.getAmount() - 1);
                }

                // 1 = remove from cart
                mListener.onAddSubProductClick(1, position, product);
            }
        });

        // One or more items show the amount control; amount 0 shows the add-to-cart button, also
        // on a recycled holder that showed the amount control.
        if (product.getAmount() >= 1) {
            // The shown amount is rewritten from the product on every bind, so a recycled row does
            // not keep another product's number.
            holder.et_amount.setText(product.getAmount() + "");
            holder.linear_cart.setVisibility(View.GONE);
            holder.linear_add_cart.setVisibility(View.VISIBLE);
        } else {
            holder.linear_cart.setVisibility(View.VISIBLE);
            holder.linear_add_cart.setVisibility(View.GONE);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                WaterProductDetailsFragment fragment = new WaterProductDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("product_id", product.getPId());
                bundle.putInt("amount", product.getAmount());
                fragment.setArguments(bundle);
                // Adding to the back stack lets the back button return to this list.
                FragmentUtils.replaceFragmentWithBackStack(context, fragment, R.id.content_frame);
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

    /**
     * Looks up every child view once, when a row is inflated, so binding only sets values on the
     * cached references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final LinearLayout linear_cart;
        private final LinearLayout linear_add_cart;
        private final ImageView imv_product;
        private final TextView tv_product_name;
        private final TextView tv_company_name;
        private final TextView tv_price;
        private final TextView tv_price_new;
        private final TextView tv_discount;
        private final TextView tv_plus;
        private final TextView tv_minus;
        private final EditText et_amount;


        private ViewHolder(View view) {
            super(view);

            this.mView = view;
            this.linear_cart = view.findViewById(R.id.linear_cart);
            this.linear_add_cart = view.findViewById(R.id.linear_add_cart);
            this.imv_product = view.findViewById(R.id.imv_product);
            this.tv_product_name = view.findViewById(R.id.tv_product_name);
            this.tv_company_name = view.findViewById(R.id.tv_company_name);
            this.tv_price = view.findViewById(R.id.tv_price);
            this.tv_price_new = view.findViewById(R.id.tv_price_new);
            this.tv_discount = view.findViewById(R.id.tv_discount);
            this.tv_plus = view.findViewById(R.id.tv_plus);
            this.tv_minus = view.findViewById(R.id.tv_minus);
            this.et_amount = view.findViewById(R.id.et_amount);
        }
    }
}

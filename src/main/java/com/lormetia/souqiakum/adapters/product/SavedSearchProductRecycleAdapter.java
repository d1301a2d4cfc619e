/*
 * Shows SearchProduct items by name and reports a tap on a row to the OnItemClickListener, passing
 * that row's item. The listener is attached again on every bind, so a recycled row reports the
 * item it currently shows, not the one it was created for.
 */
package com.lormetia.souqiakum.adapters.product;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.interfaces.OnItemClickListener;
import com.lormetia.souqiakum.models.product.SearchProduct;

import java.util.List;

/**
 * Shows the saved searches; tapping one hands it to the listener.
 */
public class SavedSearchProductRecycleAdapter extends RecyclerView.Adapter<SavedSearchProductRecycleAdapter.ViewHolder> {

    private Activity context;
    private final List<SearchProduct> searchProductList;
    /**
     * Must be non-null before any row is tapped, since the click handler calls it directly.
     */
    private OnItemClickListener<SearchProduct> mListener;

    public SavedSearchProductRecycleAdapter(Activity context, List<SearchProduct> searchProductList, OnItemClickListener<SearchProduct> mListener) {
        this.context = context;
        this.searchProductList = searchProductList;
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent only gives layout parameters; the row is not attached here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_saved_search_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SearchProduct searchProduct = searchProductList.get(position);
        holder.tv_search_name.setText(searchProduct.getName());
        // The lambda captures this bind's searchProduct and replaces the previous listener on the
        // reused row view.
        holder.mView.setOnClickListener(v -> mListener.onItemClick(searchProduct));
    }

    @Override
    public int getItemCount() {
        return searchProductList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The whole row is the click target.
         */
        private final View mView;
        private final TextView tv_search_name;

        private ViewHolder(View view) {
            super(view);

            mView = view;
            tv_search_name = view.findViewById(R.id.tv_search_name);
        }
    }

}

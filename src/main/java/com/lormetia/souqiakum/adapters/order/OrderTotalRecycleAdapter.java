/*
 * Shows the price breakdown of an order as rows of a title and an amount, with the currency label
 * after each amount. The last row is treated as the grand total and gets a separator line and red
 * bold text. The adapter takes no listener, so the rows are for display only.
 */
package com.lormetia.souqiakum.adapters.order;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.models.order.Total;

import java.util.List;

public class OrderTotalRecycleAdapter extends RecyclerView.Adapter<OrderTotalRecycleAdapter.ViewHolder> {
    private final List<Total> totalList;
    private Activity context;

    public OrderTotalRecycleAdapter(Activity context, List<Total> totalList) {
        this.context = context;
        this.totalList = totalList;
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_order_total_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Total total = totalList.get(position);
        // The separator is hidden first so that only the last row shows it.
        holder.view_line.setVisibility(View.GONE);

        holder.tv_title.setText(total.getText());
        holder.tv_total.setText(total.getValue() + " " + context.getResources().getString(R.string.SAR));

        // With four totals, only position 3 takes this branch and is styled red.
        if(position == totalList.size() - 1){
            holder.view_line.setVisibility(View.VISIBLE);
            // No branch resets the red style. Because each position has its own view type, a
            // styled holder is only rebound to the last position.
            setStyleRed(holder.tv_title);
            setStyleRed(holder.tv_total);
        }
    }

    /**
     * Switches the text to the red colour resource and adds bold while keeping the view's current
     * typeface family.
     */
    private void setStyleRed(TextView textView){
        textView.setTextColor(context.getResources().getColor(R.color.red));
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    }

    @Override
    public int getItemCount() {
        return totalList.size();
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
        private final View view_line;
        private final TextView tv_title;
        private final TextView tv_total;

        private ViewHolder(View view) {
            super(view);
            mView = view;
            view_line = view.findViewById(R.id.view_line);
            tv_title = view.findViewById(R.id.tv_title);
            tv_total = view.findViewById(R.id.tv_total);
        }
    }
}

/*
 * Shows a list of floor options for an order and lets the user pick one. Each row is labelled from
 * its StairCost: id 0 reads as the ground floor, and the last row reads as its floor plus the "and
 * more" text. Tapping a row stores its position in row_index, rebinds every row so only that one
 * is bold and dark blue, then passes the StairCost to the listener.
 */
package com.lormetia.souqiakum.adapters.order;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.interfaces.OnItemClickListener;
import com.lormetia.souqiakum.models.order.StairCost;

import java.util.List;

public class OrderStairCostRecycleAdapter extends RecyclerView.Adapter<OrderStairCostRecycleAdapter.ViewHolder> {
    /**
     * Position of the highlighted row; -1 means nothing has been tapped yet, so every row starts
     * gray and regular.
     */
    private int row_index = -1;
    private final List<StairCost> stairCostList;
    private OnItemClickListener<StairCost> mListener;
    private Activity context;

    public OrderStairCostRecycleAdapter(Activity context, List<StairCost> stairCostList, OnItemClickListener<StairCost> mListener) {
        this.context = context;
        this.stairCostList = stairCostList;
        this.mListener = mListener;
        // Stable ids come from getItemId, which returns the position itself.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_order_stair_cost_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final StairCost stairCost = stairCostList.get(position);

        // An id of 0 marks the ground floor, which gets its own label instead of a floor number.
        if (stairCost.getId() == 0) {
            holder.tv_stair.setText((context.getResources().getString(R.string.elevator_ground_floor)));
        } else {
            holder.tv_stair.setText(context.getResources().getString(R.string.floor) + " " + stairCost.getStairNo());
        }
        // The last row always overrides the label set above. With stair numbers 0, 1 and 2, the
        // third row reads as floor 2 followed by the "and more" text, even if its id were 0.
        if (position == stairCostList.size() - 1) {
            holder.tv_stair.setText(context.getResources().getString(R.string.floor) + " " + stairCost.getStairNo() + " " + context.getResources().getString(R.string.and_more));
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_index = position;
                // Rebinding the whole list is what clears the bold style from the row chosen
                // before.
                notifyDataSetChanged();
                mListener.onItemClick(stairCost);
            }
        });
        Typeface tf_regular_font = ResourcesCompat.getFont(context, R.font.tajawal_regular);
        Typeface tf_bold_font = ResourcesCompat.getFont(context, R.font.tajawal_extra_bold);
        if (row_index == position) {
            holder.tv_stair.setTextColor(context.getResources().getColor(R.color.dark_blue));
            holder.tv_stair.setTypeface(tf_bold_font);
        } else {
            holder.tv_stair.setTextColor(context.getResources().getColor(R.color.gray));
            holder.tv_stair.setTypeface(tf_regular_font);
        }
    }

    @Override
    public int getItemCount() {
        return stairCostList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position and
        // its styling never lands on another row.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView tv_stair;

        private ViewHolder(View view) {
            super(view);
            mView = view;
            tv_stair = view.findViewById(R.id.tv_stair);
        }
    }
}

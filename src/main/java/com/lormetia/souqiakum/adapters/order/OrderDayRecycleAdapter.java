/*
 * Shows a row of selectable delivery days, each labelled with its day name above its date.
 * row_index holds the selected position and starts at the first row. A tap stores the new
 * position, rebinds every row so that only the selected one is bold and dark blue, and then passes
 * the day to the listener.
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
import com.lormetia.souqiakum.models.product.Day;

import java.util.List;

public class OrderDayRecycleAdapter extends RecyclerView.Adapter<OrderDayRecycleAdapter.ViewHolder> {

    private final List<Day> dayList;
    /**
     * Position of the highlighted day; it starts at 0, so the first day shows as selected before
     * any tap.
     */
    private int row_index = 0;
    private OnItemClickListener<Day> mListener;
    private Activity context;

    public OrderDayRecycleAdapter(Activity context, List<Day> dayList, OnItemClickListener<Day> mListener) {
        this.context = context;
        this.dayList = dayList;
        this.mListener = mListener;
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_order_day_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Day day = dayList.get(position);
        holder.tv_order_day.setText(day.getDay() + "\n" + day.getDate());

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener's captured position becomes the selection, and the whole list is
                // rebound so the old choice turns gray and the new one bold.
                row_index = position;
                notifyDataSetChanged();
                mListener.onItemClick(day);
            }
        });

        Typeface fontRegular = ResourcesCompat.getFont(context, R.font.tajawal_regular);
        Typeface fontBold = ResourcesCompat.getFont(context, R.font.tajawal_extra_bold);

        // Both branches set the colour and the typeface, so a rebound row never keeps a highlight
        // it no longer has.
        if (row_index == position) {
            holder.tv_order_day.setTextColor(context.getResources().getColor(R.color.dark_blue));
            holder.tv_order_day.setTypeface(fontBold);
        } else {
            holder.tv_order_day.setTextColor(context.getResources().getColor(R.color.gray));
            holder.tv_order_day.setTypeface(fontRegular);
        }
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
        return dayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView tv_order_day;


        private ViewHolder(View view) {
            super(view);
            mView = view;
            this.tv_order_day = view.findViewById(R.id.tv_order_day);
        }
    }
}

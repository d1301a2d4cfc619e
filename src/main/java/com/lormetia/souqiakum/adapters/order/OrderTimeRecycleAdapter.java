/*
 * Lists delivery time slots for an order, each showing the same delivery price, and lets the user
 * pick one. Binding writes the slot text, hides the note view and colours the row by whether its
 * position equals row_index. A tap stores the position, rebinds all rows so the highlight moves,
 * and passes the Time to the listener. The price comes from a Company read out of Hawk storage on
 * every bind, so a company must already be saved under the "company" key before the list is shown.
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

import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.interfaces.OnItemClickListener;
import com.lormetia.souqiakum.models.home.Company;
import com.lormetia.souqiakum.models.product.Time;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;

import java.util.List;

public class OrderTimeRecycleAdapter extends RecyclerView.Adapter<OrderTimeRecycleAdapter.ViewHolder> {
    /**
     * Selected position; it stays -1 until the first tap, so no slot starts highlighted.
     */
    private int row_index = -1;
    private final List<Time> timeList;
    private OnItemClickListener<Time> mListener;
    private Activity context;

    public OrderTimeRecycleAdapter(Activity context, List<Time> timeList, OnItemClickListener<Time> mListener) {
        this.context = context;
        this.timeList = timeList;
        this.mListener = mListener;
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_order_time_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_order_time.setText(timeList.get(position).getTime());

        // The note view is hidden for every row in this list.
        holder.tv_order_time_note.setVisibility(View.GONE);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_index = position;
                // A full rebind is needed so the row selected before drops back to gray and
                // regular weight.
                notifyDataSetChanged();
                mListener.onItemClick(timeList.get(position));
            }
        });

        Typeface tf_regular_font = ResourcesCompat.getFont(context, R.font.tajawal_regular);
        Typeface tf_bold_font = ResourcesCompat.getFont(context, R.font.tajawal_extra_bold);

        if (row_index == position) {
            holder.tv_order_time.setTextColor(context.getResources().getColor(R.color.dark_blue));
            holder.tv_order_time.setTypeface(tf_bold_font);
        } else {
            holder.tv_order_time.setTextColor(context.getResources().getColor(R.color.gray));
            holder.tv_order_time.setTypeface(tf_regular_font);
        }
        // The stored value is turned back into a Company with GsonTransformer on each bind. A
        // delivery price of 15 therefore shows as "15" followed by the currency string.
        Company company = GsonTransformer.transform(Hawk.get("company").toString(), Company.class);
        holder.tv_order_time_price.setText(company.getDeliveryPrice() + " " + context.getResources().getString(R.string.SAR));
    }

    @Override
    public int getItemCount() {
        return timeList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives each slot its own holder pool.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView tv_order_time;
        private final TextView tv_order_time_note;
        private final TextView tv_order_time_price;

        private ViewHolder(View view) {
            super(view);
            mView = view;
            tv_order_time = view.findViewById(R.id.tv_order_time);
            tv_order_time_note = view.findViewById(R.id.tv_order_time_note);
            tv_order_time_price = view.findViewById(R.id.tv_order_time_price);
        }
    }
}

/*
 * Lists addresses so one can be picked for an order. Tapping a row records its position, rebinds
 * all rows and passes that Address to the listener. The highlighted row, in dark blue and extra
 * bold, is the default address until a row is picked, and after that it is the picked position.
 * setSelectedAddress sets that position from outside.
 */
package com.lormetia.souqiakum.adapters.address;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.interfaces.OnItemClickListener;
import com.lormetia.souqiakum.models.Address;

import java.util.List;

public class SelectOrderAddressRecycleAdapter extends RecyclerView.Adapter<SelectOrderAddressRecycleAdapter.ViewHolder> {
    private final List<Address> addressList;
    private OnItemClickListener<Address> mListener;
    private Activity context;
    /**
     * -1 means no row has been picked yet; in that case each row's default flag decides whether it
     * is highlighted.
     */
    private int row_index = -1;

    public SelectOrderAddressRecycleAdapter(Activity context, List<Address> items, OnItemClickListener<Address> listener) {
        this.context = context;
        this.addressList = items;
        this.mListener = listener;
        setHasStableIds(true);
    }

    @Override
    public SelectOrderAddressRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_select_order_address_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Address address = addressList.get(position);

        holder.tv_address.setText(address.getName() + "\n" + address.getDescription());

        // The position is captured at bind time; with one view type per position, the holder is
        // never rebound to another row.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                row_index = position;
                notifyDataSetChanged();
                mListener.onItemClick(address);
            }
        });

        Typeface regularFont = ResourcesCompat.getFont(context, R.font.tajawal_regular);
        Typeface boldFont = ResourcesCompat.getFont(context, R.font.tajawal_extra_bold);

        // With nothing picked, only default rows are styled here, and the others keep the color
        // and font from the layout or from an earlier bind of the same position.
        if (row_index == -1) {
            if (address.getIsDefault() == 1) {
                holder.tv_address.setTextColor(context.getResources().getColor(R.color.dark_blue));
                holder.tv_address.setTypeface(boldFont);
            }
        } else {
            if (row_index == position) {
                holder.tv_address.setTextColor(context.getResources().getColor(R.color.dark_blue));
                holder.tv_address.setTypeface(boldFont);
            } else {
                holder.tv_address.setTextColor(context.getResources().getColor(R.color.gray));
                holder.tv_address.setTypeface(regularFont);
            }
        }

    }

    /**
     * The value is compared with row positions in onBindViewHolder, so 2 highlights the third row,
     * and -1 goes back to highlighting the default address.
     */
    public void setSelectedAddress(int selectedId) {
        this.row_index = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return addressList.size();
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
        private final TextView tv_address;

        private ViewHolder(final View view) {
            super(view);
            mView = view;
            tv_address = view.findViewById(R.id.tv_address);
        }
    }
}

/*
 * Lists Characteristic items, one row per item, and sets each item's name and value text on every
 * bind. The adapter reads the given list on every count and bind, so the list must not be null,
 * and changes made to it appear once the adapter is notified.
 */
package com.lormetia.souqiakum.adapters.product;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.models.product.Characteristic;

import java.util.List;

/**
 * Shows a product's characteristics (e.g. its salinity ratios), one name and value per row, in the
 * product details dialog.
 */
public class CharacteristicsRecycleAdapter extends RecyclerView.Adapter<CharacteristicsRecycleAdapter.ViewHolder> {
    private final List<Characteristic> characteristicList;
    private Activity context;

    public CharacteristicsRecycleAdapter(Activity context, List<Characteristic> characteristicList) {
        this.context = context;
        this.characteristicList = characteristicList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows come from rv_product_characteristic_row. attachToRoot is false because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_product_characteristic_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Characteristic characteristic = characteristicList.get(position);
        holder.tv_characteristic_name.setText(characteristic.getName());
        // The value is set as the model returns it, so any unit or formatting must already be in
        // it.
        holder.tv_characteristic_value.setText(characteristic.getValue());
    }

    @Override
    public int getItemCount() {
        return characteristicList.size();
    }

    /**
     * Holds the two text views, found once per row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_characteristic_name;
        private final TextView tv_characteristic_value;

        private ViewHolder(View view) {
            super(view);
            tv_characteristic_name = view.findViewById(R.id.tv_characteristic_name);
            tv_characteristic_value = view.findViewById(R.id.tv_characteristic_value);
        }
    }
}

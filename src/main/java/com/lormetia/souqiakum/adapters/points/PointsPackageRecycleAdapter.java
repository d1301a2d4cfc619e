/*
 * Lists point packages by name and point count and reports a tapped package to the click listener.
 * Unlike the order selection lists, a tap changes no row styling; the caller decides what to do
 * with the chosen PointPackage. Each position gets its own view type, and its position serves as
 * its stable id.
 */
package com.lormetia.souqiakum.adapters.points;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.interfaces.OnItemClickListener;
import com.lormetia.souqiakum.models.points.PointPackage;

import java.util.List;

public class PointsPackageRecycleAdapter extends RecyclerView.Adapter<PointsPackageRecycleAdapter.ViewHolder> {
    private int row_index = -1;
    private final List<PointPackage> pointList;
    private Activity context;
    private OnItemClickListener<PointPackage> itemClickListener;

    public PointsPackageRecycleAdapter(Activity context, List<PointPackage> pointList, OnItemClickListener<PointPackage> itemClickListener) {
        this.context = context;
        this.pointList = pointList;
        this.itemClickListener = itemClickListener;
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_point_package_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PointPackage pointPackage = pointList.get(position);

        holder.tv_package_name.setText(pointPackage.getName());
        // The count is followed by a space and the point string, so 500 points reads as "500" then
        // that word.
        holder.tv_package_points.setText(pointPackage.getPointsAmount() + " " + context.getResources().getString(R.string.point));

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package captured at bind time is passed on; it is not looked up again by
                // position when the click happens.
                itemClickListener.onItemClick(pointPackage);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pointList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they stay stable only while the list is not reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView tv_package_name;
        private final TextView tv_package_points;

        private ViewHolder(View view) {
            super(view);
            mView = view;
            tv_package_name = view.findViewById(R.id.tv_package_name);
            tv_package_points = view.findViewById(R.id.tv_package_points);
        }
    }
}

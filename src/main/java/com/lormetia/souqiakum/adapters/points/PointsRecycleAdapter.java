/*
 * Shows a list of Point entries. Each row gets the reason, the creation date as given, and the
 * amount followed by a space and the localized point string. Item ids and view types are both the
 * row position.
 */
package com.lormetia.souqiakum.adapters.points;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.models.Point;

import java.util.List;

/**
 * Read-only points history; rows show reason, creation date and amount with the points string
 * appended.
 */
public class PointsRecycleAdapter extends RecyclerView.Adapter<PointsRecycleAdapter.ViewHolder> {
    private final List<Point> pointList;
    private Activity context;

    /**
     * context must be non-null, because binding reads the point string from its resources.
     */
    public PointsRecycleAdapter(Activity context, List<Point> items) {
        this.context = context;
        this.pointList = items;
        // Ids are positions, so they stay stable only while the list order does not change.
        setHasStableIds(true);
    }

    @Override
    public PointsRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_point_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Point point = pointList.get(position);

        holder.tv_reason.setText(point.getReason());
        holder.tv_date.setText(point.getCreatedAt());
        // An amount of 50 shows as "50 " followed by the R.string.point text.
        holder.tv_amount.setText(point.getAmount() + " " + context.getResources().getString(R.string.point));
    }

    @Override
    public int getItemCount() {
        return pointList.size();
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

    /**
     * Caches the three text views at creation, so binding skips findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView tv_reason;
        private final TextView tv_amount;
        private final TextView tv_date;

        private ViewHolder(final View view) {
            super(view);
            mView = view;
            tv_reason = view.findViewById(R.id.tv_reason);
            tv_date = view.findViewById(R.id.tv_date);
            tv_amount = view.findViewById(R.id.tv_amount);
        }
    }
}

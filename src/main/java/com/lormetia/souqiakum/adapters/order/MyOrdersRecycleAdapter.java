/*
 * Lists the user's orders, each with its id, address name and delivery date and time; tapping a
 * row opens BlankActivity with "from" set to "order" and the order id. Every row has a status
 * track of four slots, each an image with a label, joined by three connectors. The first loop
 * fills one slot per status, up to four, and colours the connector before each filled slot, and
 * the second loop hides the slots left over. The slot of the last status is then restyled when the
 * order's overall status is done, rated or one of the three cancelled states, which also sets the
 * two message lines.
 */
package com.lormetia.souqiakum.adapters.order;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.activities.BlankActivity;
import com.lormetia.souqiakum.models.order.Order;
import com.lormetia.souqiakum.models.order.Status;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersRecycleAdapter extends RecyclerView.Adapter<MyOrdersRecycleAdapter.ViewHolder> {

    private final List<Order> orderList;
    private Activity context;

    public MyOrdersRecycleAdapter(Activity context, List<Order> orderList) {
        this.context = context;
        this.orderList = orderList;
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_order_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Order order = orderList.get(position);
        holder.tv_order_id.setText("#" + order.getId());
        holder.tv_order_address.setText(order.getAddress().getName());
        holder.tv_order_time.setText(order.getDeliveryDate() + " " + order.getDeliveryTime());

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BlankActivity.class);
                // BlankActivity reads these two extras to know that it should show the details of
                // this order.
                intent.putExtra("from", "order");
                intent.putExtra("order_id", order.getId());
                context.startActivity(intent);
            }
        });

        View itemView = holder.itemView;

        //Update Status
        List<Status> statusList = order.getStatuses();
        // The last status is the last entry in the list, even when the list is longer than the
        // four slots.
        int lastStatusIndex = statusList.size() - 1;
        for (int i = 0; i < statusList.size(); i++) {
            // Statuses past the fourth have no slot and are skipped.
            if (i < statusImageIDs.length) {
                ImageView imv_status = itemView.findViewById(statusImageIDs[i]);
                TextView tv_status = itemView.findViewById(statusTextIDs[i]);
                tv_status.setText(statusList.get(i).getStatus());
                tv_status.setVisibility(View.VISIBLE);
                imv_status.setVisibility(View.VISIBLE);
                // An isActive of 0 shows the success icon; any other value shows the waiting icon.
                if (statusList.get(i).getIsActive() == 0)
                    imv_status.setImageResource(R.drawable.ic_status_success);
                else
                    imv_status.setImageResource(R.drawable.ic_status_waiting);
                // Slot i is reached through connector i - 1, so three statuses colour the first
                // two connectors and leave the third as it was.
                if (i != 0)
                    itemView.findViewById(statusViewIDs[i - 1]).setBackgroundColor(context.getResources().getColor(R.color.status_blue_active));
            }
        }
        // Hides every slot, image and label, that has no status.
        for (int i = statusList.size(); i < statusImageIDs.length; i++) {
            ImageView imv_status = itemView.findViewById(statusImageIDs[i]);
            imv_status.setVisibility(View.GONE);
            itemView.findViewById(statusTextIDs[i]).setVisibility(View.GONE);
        }

        // Update last Status
        String lastStatus = order.getStatus();
        // With no statuses this index is -1, and there is no step to mark.
        if (lastStatusIndex >= 0 && lastStatusIndex < statusImageIDs.length) {
            // A done or rated order gets the larger done icon on its last slot and the two done
            // messages.
            if (lastStatus.equals("done") || lastStatus.equals("rated")) {
                ImageView imageView = itemView.findViewById(statusImageIDs[lastStatusIndex]);
                imageView.setImageResource(R.drawable.ic_status_done);
                setImageViewSize(imageView, 24);
                holder.tv_order_msg_one.setText(context.getResources().getString(R.string.order_done_msg_one));
                holder.tv_order_msg_two.setText(context.getResources().getString(R.string.order_done_msg_two));
            }
            // Each of the three cancelled states gets the cancel icon, and the second message
            // shows the reason stored on the order; any other status leaves both messages as they
            // are.
            if (lastStatus.equals("cancelled_by_user") || lastStatus.equals("cancelled_by_driver") || lastStatus.equals("cancelled_by_admin")) {
                ImageView imageView = itemView.findViewById(statusImageIDs[lastStatusIndex]);
                imageView.setImageResource(R.drawable.ic_status_cancel);
                holder.tv_order_msg_one.setText(context.getResources().getString(R.string.order_cancel_msg_one));
                holder.tv_order_msg_two.setText(order.getCancelReason().getReason());
            }
        }
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel: 24 dp at density 2.0 gives 48.5,
     * which is cut to 48 px.
     */
    private void setImageViewSize(ImageView imageView, int sizeDP) {
        float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (sizeDP * scale + 0.5f);
        // The view's existing layout params are changed in place, and requestLayout makes the new
        // size take effect.
        imageView.getLayoutParams().height = pixels;
        imageView.getLayoutParams().width = pixels;
        imageView.requestLayout();
    }

    /**
     * The final list is cleared and refilled in place rather than swapped, and
     * notifyDataSetChanged rebinds every row.
     */
    public void refreshList(ArrayList<Order> orderList) {
        this.orderList.clear();
        this.orderList.addAll(orderList);
        notifyDataSetChanged();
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
        return orderList.size();
    }

    /**
     * Slot ids are listed in track order; index i of each array belongs to the same status slot.
     */
    private final int[] statusImageIDs = {R.id.imv_status1, R.id.imv_status2, R.id.imv_status3, R.id.imv_status4};
    private final int[] statusTextIDs = {R.id.tv_status1, R.id.tv_status2, R.id.tv_status3, R.id.tv_status4};
    /**
     * There is one connector fewer than slots, because each connector joins slot i - 1 to slot i.
     */
    private final int[] statusViewIDs = {R.id.view_status1, R.id.view_status2, R.id.view_status3};

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView tv_order_id;
        private final TextView tv_order_address;
        private final TextView tv_order_time;
        private final TextView tv_order_msg_one;
        private final TextView tv_order_msg_two;


        private ViewHolder(View view) {
            super(view);
            mView = view;
            this.tv_order_id = view.findViewById(R.id.tv_order_id);
            this.tv_order_address = view.findViewById(R.id.tv_order_address);
            this.tv_order_time = view.findViewById(R.id.tv_order_time);
            this.tv_order_msg_one = view.findViewById(R.id.tv_order_msg_one);
            this.tv_order_msg_two = view.findViewById(R.id.tv_order_msg_two);
        }
    }
}

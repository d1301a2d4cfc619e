/*
 * Shows each offer as a product card with its name, the offer price, the original price struck
 * through, an image, cart controls and a countdown to the offer's end. The add, plus and minus
 * buttons change the product's amount in place and pass the change to the listener as type 0 for
 * an increase or 1 for a decrease. Each holder owns one CountDownTimer, built on bind from the
 * time left until the parsed end time and cancelled on rebind or recycle. When a countdown
 * finishes, removeAt takes the offer out of the list the caller passed in, so that list shrinks
 * too.
 */
package com.lormetia.souqiakum.adapters.offer;

import android.app.Activity;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.custom.BannerOperation;
import com.lormetia.souqiakum.custom.CartOperation;
import com.lormetia.souqiakum.interfaces.OnCartItemClickListener;
import com.lormetia.souqiakum.models.home.offer.Offer;
import com.lormetia.souqiakum.models.product.Product;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class OfferProductRecycleAdapter extends RecyclerView.Adapter<OfferProductRecycleAdapter.ViewHolder> {


    /**
     * Receives every cart change from the row buttons; it is set by the three-argument constructor
     * or by setOnClickListener.
     */
    private OnCartItemClickListener mListener;
    private Activity context;
    /**
     * The same list object the caller passed in; removeAt and every finished countdown remove
     * entries from it directly.
     */
    private List<Offer> productList;

    public OfferProductRecycleAdapter(Activity context, List<Offer> productList) {
        this.context = context;
        this.productList = productList;
        // Stable ids are on, and getItemId gives each row its position as its id.
        setHasStableIds(true);
    }

    public OfferProductRecycleAdapter(Activity context, List<Offer> productList, OnCartItemClickListener mListener) {
        this.context = context;
        this.productList = productList;
        this.mListener = mListener;
        setHasStableIds(true);
    }

    public void setOnClickListener(OnCartItemClickListener mItemClickListener) {
        this.mListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_offer_product_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Offer offer = productList.get(position);
        final Product product = offer.getProduct();
        holder.tv_product_name.setText(product.getName());
        holder.tv_price_new.setText(offer.getPrice() + " " + context.getResources().getString(R.string.SAR));
        holder.tv_price.setText(product.getPrice() + " " + context.getResources().getString(R.string.SAR));
        // The strike flag is ORed onto the view's current paint flags, so flags already set on the
        // text, such as anti-aliasing, stay on.
        holder.tv_price.setPaintFlags(holder.tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The image is loaded only when a non-empty path exists; otherwise the view is cleared, so a
        // rebound row doesn't keep the previous offer's image.
        if (product.getImage() != null && !product.getImage().equals(""))
            SettingsUtils.loadImage(context, product.getImage(), holder.imv_product, null);
        else
            holder.imv_product.setImageDrawable(null);


        holder.linear_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when setFirstProductAdd returns true is the first add passed on as type 0;
                // otherwise the product's error dialog is shown and the listener is not called.
                if (CartOperation.setFirstProductAdd(holder.linear_cart, holder.linear_add_cart, product))
                    mListener.onAddSubProductClick(0, position, product);
                else
                    CartOperation.showErrorCartDialog(context, product, true);
            }
        });

        holder.tv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new amount counts from the amount the row holds, not the editable field,
                // which may be empty or not a number.
                product.setAmount(product.getAmount() + 1);
                // Type 0 tells the listener that the amount went up.
                mListener.onAddSubProductClick(0, position, product);
            }
        });

        holder.tv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going from 1 to 0 swaps the quantity controls back to the add button at once,
                // before the listener hears of the change.
                if (product.getAmount() == 1) {
                    product.setAmount(0);
                    holder.linear_cart.setVisibility(View.VISIBLE);
                    holder.linear_add_cart.setVisibility(View.GONE);
                } else {
                    product.setAmount(product.getAmount() - 1);
                }
                // Type 1 is sent for every decrease, including the step down to 0.
                mListener.onAddSubProductClick(1, position, product);
            }
        });

        // Amounts of 1 or more show the quantity controls; an amount of 0 shows the add-to-cart
        // button, also on a rebound row that showed an amount.
        if (product.getAmount() >= 1) {
            // The amount is joined to an empty string, because setText with a bare int would be
            // taken as a string resource id.
            holder.et_amount.setText("" + product.getAmount());
            holder.linear_cart.setVisibility(View.GONE);
            holder.linear_add_cart.setVisibility(View.VISIBLE);
        } else {
            holder.linear_cart.setVisibility(View.VISIBLE);
            holder.linear_add_cart.setVisibility(View.GONE);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the product's details with its id and the amount the row currently holds.
                BannerOperation.openProductDetails(context, product.getPId(), product.getAmount());
            }
        });


        // A rebound row stops its earlier countdown before it starts the new one.
        if (holder.timer != null)
            holder.timer.cancel();
        try {
            // The end time is in 24-hour form, such as 13:00.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date startDate = new Date();
            Date endDate = df.parse(offer.getEndTime());
            // An end time two hours ahead gives 7,200,000 ms; an end time already passed gives
            // zero or less, and CountDownTimer.start then calls onFinish at once.
            long duration = endDate.getTime() - startDate.getTime();
            // The row keeps its timer, so a rebind or a recycle (see onViewRecycled) cancels it.
            holder.timer = new CountDownTimer(duration, 1000) {
                public void onTick(long durationMillis) {
                    // Each part is taken modulo its larger unit: 93,784,000 ms gives 1 day, 2
                    // hours, 3 minutes and 4 seconds, shown as 01:02:03:04.
                    long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis) % 60;
                    long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis) % 60;
                    long diffHours = TimeUnit.MILLISECONDS.toHours(durationMillis) % 24;
                    long diffDays = TimeUnit.MILLISECONDS.toDays(durationMillis);

                    // US symbols keep the digits ASCII whatever the device locale; the "00"
                    // pattern pads to two digits, and a count above 99 simply shows more digits.
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
                    NumberFormat formatter = new DecimalFormat("00", symbols);
                    holder.tv_timer.setText(formatter.format(diffDays) + ":" + formatter.format(diffHours) + ":" + formatter.format(diffMinutes) + ":" + formatter.format(diffSeconds));
                }
                public void onFinish() {
                    // The offer is looked up again, because earlier rows may have shifted since
                    // the bind; an offer already removed is not removed twice.
                    int at = productList.indexOf(offer);
                    if (at >= 0)
                        removeAt(at);
                }
            }.start();
        } catch (ParseException e) {
            // An end time that does not parse is only logged, and no new countdown is started for
            // this row.
            MyLog.debug("DateFormat:Exception","Exception"+e);
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // A recycled row, or every row once the screen is left (see OfferCompanyRecycleAdapter),
        // stops its countdown; the next bind starts it again.
        if (holder.timer != null)
            holder.timer.cancel();
    }

    public void removeAt(int position) {
        productList.remove(position);
        notifyItemRemoved(position);
        // Rows from the removed position on are marked changed, so they rebind and their click
        // listeners and timers pick up the new positions.
        notifyItemRangeChanged(position, productList.size());
    }


    @Override
    public long getItemId(int position) {
        // The id is the row's current position, not a value taken from the offer.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a pooled holder is only reused for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final LinearLayout linear_cart;
        private final LinearLayout linear_add_cart;
        private final ImageView imv_product;
        private final TextView tv_timer;
        private final TextView tv_product_name;
        private final TextView tv_price;
        private final TextView tv_price_new;
        private final TextView tv_discount;
        private final TextView tv_plus;
        private final TextView tv_minus;
        private final EditText et_amount;
        /**
         * Not final, because each bind replaces it with a new countdown after cancelling the old
         * one.
         */
        private CountDownTimer timer;


        private ViewHolder(View view) {
            super(view);
            mView = view;
            linear_cart = view.findViewById(R.id.linear_cart);
            linear_add_cart = view.findViewById(R.id.linear_add_cart);
            imv_product = view.findViewById(R.id.imv_product);
            tv_product_name = view.findViewById(R.id.tv_product_name);
            tv_timer = view.findViewById(R.id.tv_timer);
            tv_price = view.findViewById(R.id.tv_price);
            tv_price_new = view.findViewById(R.id.tv_price_new);
            tv_discount = view.findViewById(R.id.tv_discount);
            tv_plus = view.findViewById(R.id.tv_plus);
            tv_minus = view.findViewById(R.id.tv_minus);
            et_amount = view.findViewById(R.id.et_amount);
        }
    }
}

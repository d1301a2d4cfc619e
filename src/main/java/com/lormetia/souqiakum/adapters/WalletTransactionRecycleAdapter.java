/*
 * Shows a list of wallet transactions, one row each with the reason, the creation date and the
 * amount followed by a currency string from resources. The adapter keeps the list reference it was
 * given and does not copy it. Changes made to that list appear only after the adapter is notified.
 */
package com.lormetia.souqiakum.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.models.wallet.Transactions;

import java.util.List;

public class WalletTransactionRecycleAdapter extends RecyclerView.Adapter<WalletTransactionRecycleAdapter.ViewHolder> {
    private final List<Transactions> transactionsList;
    private Activity context;

    public WalletTransactionRecycleAdapter(Activity context, List<Transactions> items) {
        this.context = context;
        this.transactionsList = items;
        // Ids are row positions (see getItemId), so a stable id follows the slot in the list, not
        // the transaction stored there.
        setHasStableIds(true);
    }

    @Override
    public WalletTransactionRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_wallet_transaction_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Transactions transactions = transactionsList.get(position);

        holder.tv_reason.setText(transactions.getReason());
        holder.tv_date.setText(transactions.getCreatedAt());
        // The amount is joined to the currency text with one space, so an amount of 50 shows as
        // "50", a space, then the text of R.string.SAR.
        holder.tv_amount.setText(transactions.getAmount() + " " + context.getResources().getString(R.string.SAR));

    }

    @Override
    public int getItemCount() {
        return transactionsList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only ever reused for the same
        // position, and a new row is inflated for each position.
        return position;
    }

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

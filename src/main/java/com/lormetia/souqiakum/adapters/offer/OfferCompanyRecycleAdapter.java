package com.lormetia.souqiakum.adapters.offer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.custom.CartOperation;
import com.lormetia.souqiakum.custom.SpacesItemDecoration;
import com.lormetia.souqiakum.interfaces.OnCartItemClickListener;
import com.lormetia.souqiakum.models.home.offer.Company;
import com.lormetia.souqiakum.models.home.offer.Offer;
import com.lormetia.souqiakum.models.product.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists each company's offers as a heading followed by a two-column grid of that company's offer
 * products.
 */
public class OfferCompanyRecycleAdapter extends RecyclerView.Adapter<OfferCompanyRecycleAdapter.ViewHolder> {

    private final List<Company> companyList;
    OfferProductRecycleAdapter offerProductAdapter;
    private Activity context;

    public OfferCompanyRecycleAdapter(Activity context, List<Company> companyList) {
        this.context = context;
        this.companyList = companyList;
        // Stable ids here are just positions (see getItemId), so they stay correct only while the
        // list is not reordered or spliced.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_offer_company_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The company list is shared with the caller, not copied, so changes made to it by the
        // caller show up on the next bind.
        Company company = companyList.get(position);
        holder.tv_company_name.setText(context.getResources().getString(R.string.offers) + " \" " + company.getName() + " \" ");
        List<Offer> offerList = company.getOffers();

        // A new layout manager and adapter are created on every bind, so a recycled row never
        // shows the previous company's products. Its rows are recycled when the list leaves the
        // window (the screen is left), which stops their offer countdowns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setRecycleChildrenOnDetach(true);
        holder.rv_products.setLayoutManager(gridLayoutManager);
        // This field is overwritten on each bind, so the listener refreshes its own row's adapter.
        offerProductAdapter = new OfferProductRecycleAdapter(context, offerList, new OnCartItemClickListener() {
            @Override
            public void onAddSubProductClick(int type, int position, Product product) {
                // Builds a list of plain products from the offers so the cart helper can work on
                // products; the indices match offerList one-to-one.
                ArrayList<Product> productList = new ArrayList<>();
                for (int i = 0; i < offerList.size(); i++) {
                    productList.add(offerList.get(i).getProduct());
                }
                String productId = String.valueOf(product.getPId());
                CartOperation.addSubCartProduct(context, type, productList, holder.rv_products.getAdapter(), position, productId, null);
            }
        });
        holder.rv_products.setAdapter(offerProductAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(8);
        // Only the first bind of a holder adds the spacing, so a re-bind doesn't widen the gaps.
        if (holder.rv_products.getItemDecorationCount() == 0)
            holder.rv_products.addItemDecoration(decoration);

    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        // A row that comes back into the list lays out its offers again, since they were recycled
        // when it left the window.
        holder.rv_products.requestLayout();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow the row's position, not the company.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving every position its own view type means a holder is never reused for a different
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return companyList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView tv_company_name;
        private final RecyclerView rv_products;

        private ViewHolder(View view) {
            super(view);
            mView = view;
            this.tv_company_name = view.findViewById(R.id.tv_company_name);
            this.rv_products = view.findViewById(R.id.rv_products);
        }
    }
}

/*
 * Builds the product details binding by mapping the inflated layout into seventeen view slots and
 * handing sixteen of them to the superclass fields. The layout has no variables and no watched
 * fields. The dirty flag therefore only records that a rebind was requested, and executeBindings
 * just clears it.
 */
package com.lormetia.souqiakum.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentWaterProductDetailsBindingImpl extends FragmentWaterProductDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings fills slots only from sViewsWithIds and the root.
        sIncludes = null;
        // Id-bearing views take slots 1 to 16; slot 0 is the untagged root kept privately.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.imv_back, 1);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_title, 2);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.imv_product, 3);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.chx_favorite, 4);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_product_name, 5);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_price, 6);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_price_new, 7);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_discount, 8);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_metal_salinity_ratios, 9);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.linear_cart, 10);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.linear_add_cart, 11);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_plus, 12);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.et_amount, 13);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_minus, 14);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.linear_related_products, 15);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.rv_related_products, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentWaterProductDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen is the root slot plus the sixteen ids below. Any id slot of 17 or more would
        // fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentWaterProductDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, so nothing is watched. Each argument takes the slot of its id:
        // bindings[4] (chx_favorite) becomes chxFavorite, and bindings[13] (et_amount) becomes
        // etAmount. The casts must match the layout's view types.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.EditText) bindings[13]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag once mapping is done; setRootTag then records this binding on the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only flag. requestRebind schedules executeBindings, which has no
                // views to update.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and stores nothing, because the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no watched fields, there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind; after this, hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Binds the water company details layout. It maps the root into ten view slots, wires the included
 * free-delivery row as a child binding, and keeps one dirty-flag word. Invalidating, checking for
 * pending work, setting the lifecycle owner and executing bindings each pass through to the child,
 * so the child is refreshed whenever this binding is.
 */
package com.lormetia.souqiakum.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormetia.souqiakum.BR;

/**
 * The layout declares no variables, so binding only forwards work to the included free-delivery
 * row binding.
 */
public class FragmentWaterCompanyDetailsBindingImpl extends FragmentWaterCompanyDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: the root is 0, the included row is 1, and the id-bearing views are 2 to 9.
        // The count must match the one passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The root (slot 0) includes row_free_delivery, whose binding goes to slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"row_free_delivery"},
            new int[] {1},
            new int[] {com.lormetia.souqiakum.R.layout.row_free_delivery});
        // Maps each view id to its slot in the bindings array, which the constructor then casts
        // slot by slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.imv_back, 2);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_company_name, 3);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_min_amount, 4);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.rv_company_products, 5);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_empty, 6);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.progress_load_more, 7);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_complete_order, 8);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_cart_total, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentWaterCompanyDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentWaterCompanyDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 covers the included row, which is watched as field 0. The casts
        // follow the slot types in the layout: slot 8 (tv_complete_order) is a LinearLayout, and a
        // mismatch would throw ClassCastException here.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (com.lormetia.souqiakum.databinding.RowFreeDeliveryBinding) bindings[1]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // Registers the included row as contained in this binding.
        setContainedBinding(this.llFreeDelivery);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag after mapBindings has read it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so flag 0 drops and only flag 1 is set. The child
                // is invalidated too, so both rebind.
                mDirtyFlags = 0x2L;
        }
        llFreeDelivery.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included row counts as pending here.
        if (llFreeDelivery.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        llFreeDelivery.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the included row; other ids are ignored.
                return onChangeLlFreeDelivery((com.lormetia.souqiakum.databinding.RowFreeDeliveryBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFreeDelivery(RowFreeDeliveryBinding LlFreeDelivery, int fieldId) {
        // Only BR._all (0) marks flag 0 dirty and reports a change; any other field id returns
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags first. This layout sets no views of its own, so the whole work is
            // running the child's bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(llFreeDelivery);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llFreeDelivery
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Maps the payment method layout's views into a nine-slot array and passes them, reordered, to the
 * RowPaymentMethodsOrderBinding fields. The root is kept only in the private mboundView0, since
 * the base class has no field for it. There are no variables or observable fields, so
 * invalidateAll, hasPendingBindings and executeBindings only set and clear one dirty bit, and the
 * rebind it schedules changes no view.
 */
package com.lormetia.souqiakum.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class RowPaymentMethodsOrderBindingImpl extends RowPaymentMethodsOrderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the tagged root; the rows and the wallet balance take slots 1 to 8.
        sViewsWithIds = new SparseIntArray();
        // The constructor casts bindings[1] to the wallet row and bindings[2] to the balance text.
        // A slot number changed here needs the matching cast changed too.
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.linear_wallet, 1);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_wallet_balance, 2);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.linear_cash, 3);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.linear_mada, 4);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.linear_stc_pay, 5);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.linear_visa, 6);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.linear_mastercard, 7);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.linear_mada_online, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RowPaymentMethodsOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RowPaymentMethodsOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. linearCash
        // comes first but is slot 3, while the wallet row, slot 1, comes seventh.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Slot 0 is the root, found by its layout tag rather than by an id.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag once mapping is done, so setRootTag can store this binding on the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, because no variable needs its own flag.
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
        // The layout declares no variables, so every id is accepted and ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the bit makes hasPendingBindings false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

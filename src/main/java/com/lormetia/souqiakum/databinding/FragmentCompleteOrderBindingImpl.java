/*
 * Concrete binding for the complete-order layout: it locates the views, wires the included
 * payment-methods binding into its own rebind cycle, and keeps a dirty-flag word recording what
 * needs rebinding. The public constructor walks the inflated tree once with mapBindings, using the
 * static include and id tables, then passes the resulting array slot by slot to the abstract
 * parent. invalidateAll then marks the binding dirty and requests a rebind, and executeBindings
 * later clears the flags and runs the included binding's pending work. Every read and write of
 * mDirtyFlags happens inside a synchronized(this) block.
 */
package com.lormetia.souqiakum.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormetia.souqiakum.BR;

public class FragmentCompleteOrderBindingImpl extends FragmentCompleteOrderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 24 matches the array size given to mapBindings: slot 0 is the root, 1 the tagged inner
        // LinearLayout, 2 the include, and 3 to 23 the views listed by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        // The view in slot 1 contains one include of row_payment_methods_order, whose binding is
        // stored in slot 2 of the bindings array.
        sIncludes.setIncludes(1, 
            new String[] {"row_payment_methods_order"},
            new int[] {2},
            new int[] {com.lormetia.souqiakum.R.layout.row_payment_methods_order});
        // Maps each view id to its slot so mapBindings can place views found by id; for example
        // R.id.map goes to slot 7, which the private constructor casts to CustomMapView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.imv_back, 3);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.linear_add_new_address, 4);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.linear_map, 5);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_no_company_available_address_msg, 6);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.map, 7);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.btn_select_order_address, 8);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_order_address, 9);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.btn_add_new_address, 10);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.et_floor_num, 11);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.btn_select_order_day_time, 12);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_order_date_time, 13);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.view_stc_pay, 14);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.et_stc_number, 15);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.btn_add_coupon, 16);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_coupon_discount, 17);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.et_recipient_name, 18);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.et_recipient_phone, 19);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.et_note, 20);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.rv_order_totals, 21);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.rv_casback_values, 22);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.btn_send_order, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * Performs the single tree walk; the resulting array is what the private constructor indexes.
     */
    public FragmentCompleteOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentCompleteOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The literal 1 is the count of observed local fields, matching the single case 0 in
        // onFieldChange. Each argument's slot must agree with sViewsWithIds: btnAddCoupon is
        // bindings[16] because R.id.btn_add_coupon maps to 16.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.Button) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.Button) bindings[23]
            , (android.widget.TextView) bindings[11]
            , (android.widget.EditText) bindings[20]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[19]
            , (android.widget.EditText) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (com.lormetia.souqiakum.databinding.RowPaymentMethodsOrderBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.lormetia.souqiakum.custom.CustomMapView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            );
        // Makes this binding the container of the included one, so rebind requests raised by the
        // payment-methods row are routed through this binding.
        setContainedBinding(this.layoutPaymentMethods);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag that mapBindings used to find this view, leaving the tag free for
        // other code.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later, for
        // example by DataBindingUtil.getBinding.
        setRootTag(root);
        // Schedules the first binding pass; the flags go from all ones to 0x2 here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 only, replacing any earlier bits; the included binding is
                // invalidated separately after the lock is released.
                mDirtyFlags = 0x2L;
        }
        layoutPaymentMethods.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending update in the included row counts as pending here too, so a caller checking
        // this binding also sees work left in the row.
        if (layoutPaymentMethods.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included row follows the same lifecycle as this binding.
        layoutPaymentMethods.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included payment-methods binding; any other id returns false, so no
        // rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutPaymentMethods((com.lormetia.souqiakum.databinding.RowPaymentMethodsOrderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutPaymentMethods(RowPaymentMethodsOrderBinding LayoutPaymentMethods, int fieldId) {
        // Only a change to every property (BR._all) sets flag 0 (0x1) and returns true; a
        // single-property change returns false and leaves the flags unchanged.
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
            // Flags are cleared before the included binding runs, so a change raised during that
            // run sets fresh bits instead of being wiped.
            mDirtyFlags = 0;
        }
        // Runs any pending bindings of the included row as part of this pass.
        executeBindingsOn(layoutPaymentMethods);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutPaymentMethods
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Concrete binding for the order-details layout. Its public constructor walks the inflated tree
 * once with mapBindings into a 26-slot array, using sViewsWithIds to place views found by id. The
 * private constructor hands the slots to the abstract parent, clears the marker tags on the three
 * tagged containers and registers itself on the root. With no variables, includes or observed
 * fields, the rebind cycle only toggles one dirty flag: invalidateAll sets it, hasPendingBindings
 * reports it, and executeBindings clears it without touching any view.
 */
package com.lormetia.souqiakum.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentOrderDetailsBindingImpl extends FragmentOrderDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts here, so mapBindings receives a null include table.
        sIncludes = null;
        // Slots 0 to 2 are the tagged containers kept as mboundView0 to mboundView2; slots 3 to 25
        // come from this id table, giving 26 slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.linear_status, 3);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.imv_back, 4);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_order_id, 5);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_order_date_time, 6);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.linear_order_delivery_time, 7);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_order_delivery_time, 8);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.linear_text, 9);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_order_msg_one, 10);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_order_msg_two, 11);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.imv_company, 12);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_company_name, 13);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.rv_order_products, 14);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.tv_more_order_products, 15);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.rv_order_totals, 16);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.btn_pay_now, 17);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.btn_change_payment_method, 18);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.mapView, 19);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.linear_have_question, 20);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.btn_driver_chat, 21);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.btn_support_chat, 22);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.btn_cancel_order, 23);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.btn_rate, 24);
        sViewsWithIds.put(com.lormetia.souqiakum.R.id.btn_print_order_bill, 25);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public FragmentOrderDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 must cover the highest slot in sViewsWithIds, which is 25.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentOrderDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The literal 0 means no observed local fields, which is why onFieldChange returns false.
        // Each cast's slot follows sViewsWithIds; for example, btnCancelOrder is bindings[23].
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[25]
            , (android.widget.Button) bindings[24]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[7]
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (com.lormetia.souqiakum.custom.CustomMapView) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag that mapBindings used to find the view, leaving the tag free for
        // other code.
        this.mboundView0.setTag(null);
        // Slot 1 is a RelativeLayout, unlike the LinearLayouts in slots 0 and 2, so the cast must
        // match that type.
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root so it can be looked up later from the view.
        setRootTag(root);
        // Schedules the first pass; the flags go from all ones to 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag, replacing any other bits, then asks for a rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no nested bindings, pending work depends only on this flag word.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable fields exist here, so the value is discarded and true is returned for any
        // variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered (count 0), so no change can request a rebind through
        // this path.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; no view property is set here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

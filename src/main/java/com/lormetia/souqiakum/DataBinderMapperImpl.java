/*
 * Turns a tagged layout root into its binding object, and a tag string back into a layout id,
 * using the parallel TAGS and LAYOUTS arrays. getDataBinder builds a binding only when the layout
 * id and the root's tag agree. getLayoutId goes the other way, from tag to layout. The layouts
 * declare no variables, so BR._all is the only binding id with a name.
 */
package com.lormetia.souqiakum;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormetia.souqiakum.databinding.FragmentCompleteOrderBindingImpl;
import com.lormetia.souqiakum.databinding.FragmentOrderDetailsBindingImpl;
import com.lormetia.souqiakum.databinding.FragmentWaterCompanyDetailsBindingImpl;
import com.lormetia.souqiakum.databinding.FragmentWaterProductDetailsBindingImpl;
import com.lormetia.souqiakum.databinding.RowFreeDeliveryBindingImpl;
import com.lormetia.souqiakum.databinding.RowPaymentMethodsOrderBindingImpl;

/**
 * Maps each data-binding layout (its root carries the tag "layout/<name>_0") to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Entry i here belongs to LAYOUTS[i]. getLayoutId relies on that shared index, so add, remove
     * or reorder both arrays together.
     */
    private static final String[] TAGS = {
            "layout/fragment_complete_order_0",
            "layout/fragment_order_details_0",
            "layout/fragment_water_company_details_0",
            "layout/fragment_water_product_details_0",
            "layout/row_free_delivery_0",
            "layout/row_payment_methods_order_0"};

    private static final int[] LAYOUTS = {
            R.layout.fragment_complete_order,
            R.layout.fragment_order_details,
            R.layout.fragment_water_company_details,
            R.layout.fragment_water_product_details,
            R.layout.row_free_delivery,
            R.layout.row_payment_methods_order};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout root without a tag cannot be matched, so it is an error rather than a null
        // result.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each branch needs both the id and the tag to agree, so the order of the branches does
        // not matter. For example, row_free_delivery's id with the tag
        // "layout/row_free_delivery_0" yields a RowFreeDeliveryBindingImpl.
        if (layoutId == R.layout.fragment_complete_order && TAGS[0].equals(tag)) {
            return new FragmentCompleteOrderBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_order_details && TAGS[1].equals(tag)) {
            return new FragmentOrderDetailsBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_water_company_details && TAGS[2].equals(tag)) {
            return new FragmentWaterCompanyDetailsBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_water_product_details && TAGS[3].equals(tag)) {
            return new FragmentWaterProductDetailsBindingImpl(component, view);
        }
        if (layoutId == R.layout.row_free_delivery && TAGS[4].equals(tag)) {
            return new RowFreeDeliveryBindingImpl(component, view);
        }
        if (layoutId == R.layout.row_payment_methods_order && TAGS[5].equals(tag)) {
            return new RowPaymentMethodsOrderBindingImpl(component, view);
        }
        // Reached when the tag is not this layout's, even if the tag names another layout listed
        // here.
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here is bound from several root views, so this returns null for every id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Linear scan: "layout/row_free_delivery_0" matches index 4 and yields LAYOUTS[4]. An
        // unknown or null tag falls through to 0.
        for (int i = 0; i < TAGS.length; i++) {
            if (TAGS[i].equals(tag)) {
                return LAYOUTS[i];
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // BR._all is 0, so only id 0 has a name.
        return localId == BR._all ? "_all" : null;
    }
}

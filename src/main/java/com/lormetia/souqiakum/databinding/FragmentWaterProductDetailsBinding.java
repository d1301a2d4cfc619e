/*
 * Holds the views of the product details layout as public final fields and offers static inflate
 * and bind entry points. Each entry point goes through ViewDataBinding, which gets the concrete
 * binding from the app's mapper for R.layout.fragment_water_product_details; that binding's
 * constructor then fills these fields. The deprecated overloads take an explicit component, and
 * the others pass DataBindingUtil's default component.
 */
package com.lormetia.souqiakum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;

/**
 * Binding for the product details screen; fields are layout views, assigned once in the
 * constructor.
 */
public abstract class FragmentWaterProductDetailsBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox chxFavorite;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final ImageView imvProduct;

  @NonNull
  public final LinearLayout linearAddCart;

  @NonNull
  public final LinearLayout linearCart;

  @NonNull
  public final LinearLayout linearRelatedProducts;

  @NonNull
  public final RecyclerView rvRelatedProducts;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvMetalSalinityRatios;

  @NonNull
  public final TextView tvMinus;

  @NonNull
  public final TextView tvPlus;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceNew;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Fields are assigned once here from the subclass's casts. _localFieldCount is passed up
   * unchanged, and the implementation passes 0.
   */
  protected FragmentWaterProductDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox chxFavorite, EditText etAmount, ImageView imvBack,
      ImageView imvProduct, LinearLayout linearAddCart, LinearLayout linearCart,
      LinearLayout linearRelatedProducts, RecyclerView rvRelatedProducts, TextView tvDiscount,
      TextView tvMetalSalinityRatios, TextView tvMinus, TextView tvPlus, TextView tvPrice,
      TextView tvPriceNew, TextView tvProductName, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chxFavorite = chxFavorite;
    this.etAmount = etAmount;
    this.imvBack = imvBack;
    this.imvProduct = imvProduct;
    this.linearAddCart = linearAddCart;
    this.linearCart = linearCart;
    this.linearRelatedProducts = linearRelatedProducts;
    this.rvRelatedProducts = rvRelatedProducts;
    this.tvDiscount = tvDiscount;
    this.tvMetalSalinityRatios = tvMetalSalinityRatios;
    this.tvMinus = tvMinus;
    this.tvPlus = tvPlus;
    this.tvPrice = tvPrice;
    this.tvPriceNew = tvPriceNew;
    this.tvProductName = tvProductName;
    this.tvTitle = tvTitle;
  }

  /**
   * root supplies layout parameters; with attachToRoot true, the inflated view is also added to
   * root.
   */
  @NonNull
  public static FragmentWaterProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaterProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and builds its binding in one step. The returned object is the
    // FragmentWaterProductDetailsBindingImpl that the mapper builds.
    return ViewDataBinding.<FragmentWaterProductDetailsBinding>inflateInternal(inflater, R.layout.fragment_water_product_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWaterProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a parent and is not attached
    // to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaterProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWaterProductDetailsBinding>inflateInternal(inflater, R.layout.fragment_water_product_details, null, false, component);
  }

  /**
   * On a view that is not yet bound, the mapper requires the tag
   * "layout/fragment_water_product_details_0" and throws when the tag is missing or different.
   */
  @NonNull
  public static FragmentWaterProductDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaterProductDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the mapper builds FragmentWaterProductDetailsBindingImpl, a subclass,
    // for this layout id.
    return (FragmentWaterProductDetailsBinding)bind(component, view, R.layout.fragment_water_product_details);
  }
}

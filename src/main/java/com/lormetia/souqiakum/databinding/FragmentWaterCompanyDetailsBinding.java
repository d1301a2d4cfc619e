/*
 * Holds typed references to the views of the water-company details layout and offers static
 * factories that inflate R.layout.fragment_water_company_details or bind a root that is already
 * inflated. The public forms fill in DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated overloads. Those overloads reach ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. A concrete subclass then locates the views and passes them to the
 * protected constructor, which stores them in final fields.
 */
package com.lormetia.souqiakum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;

public abstract class FragmentWaterCompanyDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imvBack;

  /**
   * Nested binding for an included row; that row's views are reached through this object rather
   * than as fields here.
   */
  @NonNull
  public final RowFreeDeliveryBinding llFreeDelivery;

  @NonNull
  public final ProgressBar progressLoadMore;

  @NonNull
  public final RecyclerView rvCompanyProducts;

  @NonNull
  public final TextView tvCartTotal;

  @NonNull
  public final TextView tvCompanyName;

  /**
   * Declared as a LinearLayout despite the tv prefix, so TextView methods are not available on it.
   */
  @NonNull
  public final LinearLayout tvCompleteOrder;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvMinAmount;

  /**
   * _localFieldCount sizes the base class's observed-field slots; the subclass supplies a count
   * matching the fields it observes.
   */
  protected FragmentWaterCompanyDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imvBack, RowFreeDeliveryBinding llFreeDelivery,
      ProgressBar progressLoadMore, RecyclerView rvCompanyProducts, TextView tvCartTotal,
      TextView tvCompanyName, LinearLayout tvCompleteOrder, TextView tvEmpty, TextView tvMinAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imvBack = imvBack;
    this.llFreeDelivery = llFreeDelivery;
    this.progressLoadMore = progressLoadMore;
    this.rvCompanyProducts = rvCompanyProducts;
    this.tvCartTotal = tvCartTotal;
    this.tvCompanyName = tvCompanyName;
    this.tvCompleteOrder = tvCompleteOrder;
    this.tvEmpty = tvEmpty;
    this.tvMinAmount = tvMinAmount;
  }

  @NonNull
  public static FragmentWaterCompanyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none was set in DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaterCompanyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWaterCompanyDetailsBinding>inflateInternal(inflater, R.layout.fragment_water_company_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWaterCompanyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaterCompanyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the top view's layout parameters are not
    // resolved until the caller adds it.
    return ViewDataBinding.<FragmentWaterCompanyDetailsBinding>inflateInternal(inflater, R.layout.fragment_water_company_details, null, false, component);
  }

  @NonNull
  public static FragmentWaterCompanyDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaterCompanyDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding class; the cast assumes view is the root of
    // fragment_water_company_details.
    return (FragmentWaterCompanyDetailsBinding)bind(component, view, R.layout.fragment_water_company_details);
  }
}

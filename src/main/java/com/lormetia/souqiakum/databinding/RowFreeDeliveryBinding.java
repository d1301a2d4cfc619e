/*
 * Holds the free-delivery row's container, progress bar and message text as final fields, with
 * static inflate and bind entry points for R.layout.row_free_delivery. The company details binding
 * receives one of these for its included row. On its own, the row can be inflated or bound like
 * any layout root.
 */
package com.lormetia.souqiakum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormetia.souqiakum.R;

/**
 * Binding for the free-delivery row (message and progress towards the free-delivery amount),
 * included by the company details screen.
 */
public abstract class RowFreeDeliveryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearFreeDelivery;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvFreeMsg;

  /**
   * The three views are set once here; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected RowFreeDeliveryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearFreeDelivery, ProgressBar progress, TextView tvFreeMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearFreeDelivery = linearFreeDelivery;
    this.progress = progress;
    this.tvFreeMsg = tvFreeMsg;
  }

  @NonNull
  public static RowFreeDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; the deprecated overload takes a component
    // explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowFreeDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowFreeDeliveryBinding>inflateInternal(inflater, R.layout.row_free_delivery, root, attachToRoot, component);
  }

  @NonNull
  public static RowFreeDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowFreeDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root gets no layout parameters from a parent.
    return ViewDataBinding.<RowFreeDeliveryBinding>inflateInternal(inflater, R.layout.row_free_delivery, null, false, component);
  }

  @NonNull
  public static RowFreeDeliveryBinding bind(@NonNull View view) {
    // On an unbound view, the mapper requires the tag "layout/row_free_delivery_0" and throws on
    // any other tag.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowFreeDeliveryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the mapper returns RowFreeDeliveryBindingImpl for this layout id.
    return (RowFreeDeliveryBinding)bind(component, view, R.layout.row_free_delivery);
  }
}

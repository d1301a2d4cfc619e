/*
 * Holds typed references to the views of the order-details layout and supplies static factories
 * that inflate R.layout.fragment_order_details or bind a root that is already inflated. The public
 * inflate and bind forms fill in DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated overloads that take an explicit component. Those overloads call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The concrete subclass then finds each
 * view and passes it to the protected constructor, which copies it into a final field. Unlike the
 * complete-order binding, none of its fields is a nested binding.
 */
package com.lormetia.souqiakum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.custom.CustomMapView;

/**
 * Abstract with a protected constructor; instances come from a subclass that locates the views in
 * the inflated tree.
 */
public abstract class FragmentOrderDetailsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancelOrder;

  @NonNull
  public final Button btnChangePaymentMethod;

  @NonNull
  public final Button btnDriverChat;

  @NonNull
  public final Button btnPayNow;

  @NonNull
  public final Button btnPrintOrderBill;

  @NonNull
  public final Button btnRate;

  /**
   * Declared as a LinearLayout despite the btn prefix, unlike the other btn fields, which are
   * Buttons.
   */
  @NonNull
  public final LinearLayout btnSupportChat;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final ImageView imvCompany;

  @NonNull
  public final LinearLayout linearHaveQuestion;

  @NonNull
  public final LinearLayout linearOrderDeliveryTime;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View linearStatus;

  @NonNull
  public final LinearLayout linearText;

  /**
   * Held directly as a view of this layout, not through a nested binding.
   */
  @NonNull
  public final CustomMapView mapView;

  @NonNull
  public final RecyclerView rvOrderProducts;

  @NonNull
  public final RecyclerView rvOrderTotals;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvMoreOrderProducts;

  @NonNull
  public final TextView tvOrderDateTime;

  @NonNull
  public final TextView tvOrderDeliveryTime;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvOrderMsgOne;

  @NonNull
  public final TextView tvOrderMsgTwo;

  /**
   * Copies the views into the final fields. _localFieldCount sizes the base class's observed-field
   * slots, and the subclass passes 0 because it observes nothing.
   */
  protected FragmentOrderDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancelOrder, Button btnChangePaymentMethod, Button btnDriverChat, Button btnPayNow,
      Button btnPrintOrderBill, Button btnRate, LinearLayout btnSupportChat, ImageView imvBack,
      ImageView imvCompany, LinearLayout linearHaveQuestion, LinearLayout linearOrderDeliveryTime,
      View linearStatus, LinearLayout linearText, CustomMapView mapView,
      RecyclerView rvOrderProducts, RecyclerView rvOrderTotals, TextView tvCompanyName,
      TextView tvMoreOrderProducts, TextView tvOrderDateTime, TextView tvOrderDeliveryTime,
      TextView tvOrderId, TextView tvOrderMsgOne, TextView tvOrderMsgTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancelOrder = btnCancelOrder;
    this.btnChangePaymentMethod = btnChangePaymentMethod;
    this.btnDriverChat = btnDriverChat;
    this.btnPayNow = btnPayNow;
    this.btnPrintOrderBill = btnPrintOrderBill;
    this.btnRate = btnRate;
    this.btnSupportChat = btnSupportChat;
    this.imvBack = imvBack;
    this.imvCompany = imvCompany;
    this.linearHaveQuestion = linearHaveQuestion;
    this.linearOrderDeliveryTime = linearOrderDeliveryTime;
    this.linearStatus = linearStatus;
    this.linearText = linearText;
    this.mapView = mapView;
    this.rvOrderProducts = rvOrderProducts;
    this.rvOrderTotals = rvOrderTotals;
    this.tvCompanyName = tvCompanyName;
    this.tvMoreOrderProducts = tvMoreOrderProducts;
    this.tvOrderDateTime = tvOrderDateTime;
    this.tvOrderDeliveryTime = tvOrderDeliveryTime;
    this.tvOrderId = tvOrderId;
    this.tvOrderMsgOne = tvOrderMsgOne;
    this.tvOrderMsgTwo = tvOrderMsgTwo;
  }

  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil and may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters for the top view; with true,
    // the tree is also added to root.
    return ViewDataBinding.<FragmentOrderDetailsBinding>inflateInternal(inflater, R.layout.fragment_order_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the top view's layout parameters are not resolved until the caller
    // attaches it.
    return ViewDataBinding.<FragmentOrderDetailsBinding>inflateInternal(inflater, R.layout.fragment_order_details, null, false, component);
  }

  @NonNull
  public static FragmentOrderDetailsBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_order_details; the default component is filled in.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class; the cast assumes view is the root of that layout.
    return (FragmentOrderDetailsBinding)bind(component, view, R.layout.fragment_order_details);
  }
}

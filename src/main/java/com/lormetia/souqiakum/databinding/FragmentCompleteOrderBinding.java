/*
 * Holds typed references to the views of the complete-order layout and offers the static entry
 * points that create them. The inflate overloads inflate R.layout.fragment_complete_order through
 * ViewDataBinding.inflateInternal, and bind wraps a root that is already inflated. Both routes end
 * in the concrete subclass constructor, which locates each view and hands it to the protected
 * constructor below. The public forms fill in DataBindingUtil.getDefaultComponent() and delegate
 * to the deprecated overloads that take the component explicitly, so each operation runs through
 * one shared path.
 */
package com.lormetia.souqiakum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.lormetia.souqiakum.custom.CustomMapView;

/**
 * Abstract with a protected constructor, so instances come from a subclass that finds the views in
 * the inflated tree; callers reach it through inflate or bind.
 */
public abstract class FragmentCompleteOrderBinding extends ViewDataBinding {
  /**
   * Declared as a LinearLayout although named like a button, as are btnSelectOrderAddress and
   * btnSelectOrderDayTime, so only LinearLayout methods are available on it without a cast.
   */
  @NonNull
  public final LinearLayout btnAddCoupon;

  @NonNull
  public final Button btnAddNewAddress;

  @NonNull
  public final LinearLayout btnSelectOrderAddress;

  @NonNull
  public final LinearLayout btnSelectOrderDayTime;

  @NonNull
  public final Button btnSendOrder;

  /**
   * Typed as a TextView rather than an EditText despite the et prefix.
   */
  @NonNull
  public final TextView etFloorNum;

  @NonNull
  public final EditText etNote;

  @NonNull
  public final EditText etRecipientName;

  @NonNull
  public final EditText etRecipientPhone;

  @NonNull
  public final EditText etStcNumber;

  @NonNull
  public final ImageView imvBack;

  /**
   * Nested binding for the included payment-methods row; that row's own views are reached through
   * this object, not as fields here.
   */
  @NonNull
  public final RowPaymentMethodsOrderBinding layoutPaymentMethods;

  @NonNull
  public final LinearLayout linearAddNewAddress;

  @NonNull
  public final LinearLayout linearMap;

  @NonNull
  public final CustomMapView map;

  @NonNull
  public final RecyclerView rvCasbackValues;

  @NonNull
  public final RecyclerView rvOrderTotals;

  @NonNull
  public final TextView tvCouponDiscount;

  @NonNull
  public final TextView tvNoCompanyAvailableAddressMsg;

  @NonNull
  public final TextView tvOrderAddress;

  @NonNull
  public final TextView tvOrderDateTime;

  @NonNull
  public final LinearLayout viewStcPay;

  /**
   * Copies the located views into the final fields. _localFieldCount is passed to ViewDataBinding,
   * which uses it to size the slots for observed fields, so it must match the cases the subclass
   * handles in onFieldChange.
   */
  protected FragmentCompleteOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnAddCoupon, Button btnAddNewAddress, LinearLayout btnSelectOrderAddress,
      LinearLayout btnSelectOrderDayTime, Button btnSendOrder, TextView etFloorNum,
      EditText etNote, EditText etRecipientName, EditText etRecipientPhone, EditText etStcNumber,
      ImageView imvBack, RowPaymentMethodsOrderBinding layoutPaymentMethods,
      LinearLayout linearAddNewAddress, LinearLayout linearMap, CustomMapView map,
      RecyclerView rvCasbackValues, RecyclerView rvOrderTotals, TextView tvCouponDiscount,
      TextView tvNoCompanyAvailableAddressMsg, TextView tvOrderAddress, TextView tvOrderDateTime,
      LinearLayout viewStcPay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddCoupon = btnAddCoupon;
    this.btnAddNewAddress = btnAddNewAddress;
    this.btnSelectOrderAddress = btnSelectOrderAddress;
    this.btnSelectOrderDayTime = btnSelectOrderDayTime;
    this.btnSendOrder = btnSendOrder;
    this.etFloorNum = etFloorNum;
    this.etNote = etNote;
    this.etRecipientName = etRecipientName;
    this.etRecipientPhone = etRecipientPhone;
    this.etStcNumber = etStcNumber;
    this.imvBack = imvBack;
    this.layoutPaymentMethods = layoutPaymentMethods;
    this.linearAddNewAddress = linearAddNewAddress;
    this.linearMap = linearMap;
    this.map = map;
    this.rvCasbackValues = rvCasbackValues;
    this.rvOrderTotals = rvOrderTotals;
    this.tvCouponDiscount = tvCouponDiscount;
    this.tvNoCompanyAvailableAddressMsg = tvNoCompanyAvailableAddressMsg;
    this.tvOrderAddress = tvOrderAddress;
    this.tvOrderDateTime = tvOrderDateTime;
    this.viewStcPay = viewStcPay;
  }

  @NonNull
  public static FragmentCompleteOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default DataBindingComponent DataBindingUtil holds, which may be null when
    // none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCompleteOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters for the top view.
    return ViewDataBinding.<FragmentCompleteOrderBinding>inflateInternal(inflater, R.layout.fragment_complete_order, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCompleteOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCompleteOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the top view gets no layout parameters
    // from a parent until the caller adds it somewhere.
    return ViewDataBinding.<FragmentCompleteOrderBinding>inflateInternal(inflater, R.layout.fragment_complete_order, null, false, component);
  }

  @NonNull
  public static FragmentCompleteOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCompleteOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class for that layout; the cast assumes view is the root
    // of fragment_complete_order.
    return (FragmentCompleteOrderBinding)bind(component, view, R.layout.fragment_complete_order);
  }
}

/*
 * Holds the views of the order-screen payment method layout as public final fields: seven row
 * containers and the wallet balance text. Every static inflate and bind method leads to
 * R.layout.row_payment_methods_order through the data binding library, which builds the concrete
 * binding and passes the views up through the protected constructor. The overloads that take no
 * component use DataBindingUtil's default component, and the ones that take a component are
 * deprecated.
 */
package com.lormetia.souqiakum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormetia.souqiakum.R;

/**
 * Binding for the payment method rows included in the order completion screen.
 */
public abstract class RowPaymentMethodsOrderBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearCash;

  @NonNull
  public final LinearLayout linearMada;

  @NonNull
  public final LinearLayout linearMadaOnline;

  @NonNull
  public final LinearLayout linearMastercard;

  @NonNull
  public final LinearLayout linearStcPay;

  @NonNull
  public final LinearLayout linearVisa;

  @NonNull
  public final LinearLayout linearWallet;

  @NonNull
  public final TextView tvWalletBalance;

  /**
   * Only the subclass calls this, with views cast from its mapped bindings array, and each
   * argument lands in the field of the same name. _localFieldCount is the number of observable
   * fields the binding watches.
   */
  protected RowPaymentMethodsOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearCash, LinearLayout linearMada, LinearLayout linearMadaOnline,
      LinearLayout linearMastercard, LinearLayout linearStcPay, LinearLayout linearVisa,
      LinearLayout linearWallet, TextView tvWalletBalance) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearCash = linearCash;
    this.linearMada = linearMada;
    this.linearMadaOnline = linearMadaOnline;
    this.linearMastercard = linearMastercard;
    this.linearStcPay = linearStcPay;
    this.linearVisa = linearVisa;
    this.linearWallet = linearWallet;
    this.tvWalletBalance = tvWalletBalance;
  }

  @NonNull
  public static RowPaymentMethodsOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil, which may be null when none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowPaymentMethodsOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and binds it. With attachToRoot true the view is added
    // to root; otherwise root only supplies layout params.
    return ViewDataBinding.<RowPaymentMethodsOrderBinding>inflateInternal(inflater, R.layout.row_payment_methods_order, root, attachToRoot, component);
  }

  @NonNull
  public static RowPaymentMethodsOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes to the overload without a parent, so the result is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowPaymentMethodsOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the row is inflated detached, and the caller must add binding.getRoot() to a
    // container itself.
    return ViewDataBinding.<RowPaymentMethodsOrderBinding>inflateInternal(inflater, R.layout.row_payment_methods_order, null, false, component);
  }

  @NonNull
  public static RowPaymentMethodsOrderBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowPaymentMethodsOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout. The library chooses the binding class by layout
    // id, which is what makes the cast hold.
    return (RowPaymentMethodsOrderBinding)bind(component, view, R.layout.row_payment_methods_order);
  }
}

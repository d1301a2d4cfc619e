// Stand-in for the HyperPay (OPPWA) mSDK's CheckoutSettings (the payment gateway this machine lacks):
// makes the Intent that starts the stand-in CheckoutActivity for a checkout id.
package com.oppwa.mobile.connect.checkout.meta;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity;
import com.oppwa.mobile.connect.provider.Connect;

import java.util.Set;

public class CheckoutSettings {
    private final String mCheckoutId;

    /**
     * Brands and mode are ignored; the mSDK checkout applies them.
     */
    public CheckoutSettings(String checkoutId, Set<String> paymentBrands, Connect.ProviderMode providerMode) {
        mCheckoutId = checkoutId;
    }

    public CheckoutSettings setShopperResultUrl(String shopperResultUrl) {
        return this;
    }

    public Intent createCheckoutActivityIntent(Context context, ComponentName receiver) {
        return new Intent(context, CheckoutActivity.class).putExtra(CheckoutActivity.EXTRA_CHECKOUT_ID, mCheckoutId);
    }
}

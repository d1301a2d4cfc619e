package com.lormetia.souqiakum.payment.task;

/**
 * Callback for receiving a checkout id.
 */
public interface CheckoutIdRequestListener {

    /**
     * Triggered when the checkout id has been received.
     *
     * @param checkoutId the checkout id.
     */
    public void onCheckoutIdReceived(String checkoutId);
}

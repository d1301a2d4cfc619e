package com.lormetia.souqiakum.payment.task;

/**
 * Callback for receiving a payment status.
 */
public interface PaymentStatusRequestListener {

    /**
     * Triggered when the payment status has been received.
     *
     * @param paymentStatus the status of the payment.
     */
    public void onPaymentStatusReceived(String paymentStatus);

    /**
     * Triggered when the payment status request failed.
     */
    public void onErrorOccurred();
}

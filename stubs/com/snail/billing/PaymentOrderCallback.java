package com.snail.billing;

/**
 * Stand-in for the Snail billing SDK's order-number callback.
 */
public interface PaymentOrderCallback {

    void onPaymentOrderCallback(String orderNo);
}

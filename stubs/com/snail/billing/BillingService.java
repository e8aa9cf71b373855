package com.snail.billing;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Snail billing SDK, whose order numbers come from a billing server. Here each
 * call makes a new number from its inputs and a running sequence, marked when in sandbox.
 */
public class BillingService {

    private static final AtomicLong sSequence = new AtomicLong();

    public static void createOrderNo(Activity activity, String partnerId, String gameId,
            String serverId, String accountId, String extra, PaymentOrderCallback callback) {
        String orderNo = (DataCache.getInstance().isSandbox ? "SANDBOX-" : "") + partnerId + "-"
                + gameId + "-" + serverId + "-" + accountId + "-" + sSequence.incrementAndGet();
        callback.onPaymentOrderCallback(orderNo);
    }
}

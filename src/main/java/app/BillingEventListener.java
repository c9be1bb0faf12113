package app;

import app.billing.BillingEvent;

/** Receives the Play Billing events a BillingListenerRegistry dispatches. */
public interface BillingEventListener {
    void onBillingEvent(BillingEvent event, String message, Integer responseCode);
}

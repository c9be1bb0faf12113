package app.billing

/** What BillingManager reports to its listener (ActivationManager.onBillingEvent). */
enum class BillingEvent {
    BILLING_CONNECTED,
    BILLING_CONNECTION_FAILED,
    PURCHASE_SUCCESS,
    PURCHASE_FAILED,
    PURCHASE_CANCELLED,
    PURCHASE_VERIFYING
}

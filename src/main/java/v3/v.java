/*
 * An interface of five methods, each taking one record type from the Play Billing internal
 * package; implementations decide where each record goes.
 */
package v3;

import com.google.android.gms.internal.play_billing.a5_2;
import com.google.android.gms.internal.play_billing.o5_2;
import com.google.android.gms.internal.play_billing.p5;
import com.google.android.gms.internal.play_billing.u4_2;
import com.google.android.gms.internal.play_billing.w4_2;

/** Logs the billing client's events. */
public interface v {
    void logDetailsEvent(a5_2 details);

    void logFlowEvent(u4_2 flow);

    void logProductEvent(w4_2 product);

    void logSessionEvent(o5_2 session);

    void logErrorEvent(p5 error);
}

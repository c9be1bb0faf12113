package s4;

import app.util.FileTask;

import com.google.android.gms.internal.play_billing.l5_2;
import com.google.android.gms.internal.play_billing.q1_2;

/** The billing event reporter: a is set when no transport could be built, b is the transport. */
public final class i0_2 {
    public boolean a;
    public FileTask b;

    public void b(l5_2 event) {
        if (this.a) {
            return;
        }
        try {
            this.b.send(event);
        } catch (Throwable e) {
            q1_2.g("BillingLogger", "logging failed.", e);
        }
    }
}

/*
 * Holds a lazily created ActivationManager, produced by SwitchSupplier(6) on the first call to
 * getInstance or getLicense. Loading the class also reads the registration code. When the cdkey is
 * valid, it takes the fourth license entry as a yyyy-MM-dd date and compares it with midnight
 * today, using the current time if parse returns null.
 */
package app.ui;

import app.listener.SwitchSupplier;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LicenseChecker {
    public static final Lazy lazyInstance;

    static {
        final String registrationCode = LicenseManager.registrationCode;
        boolean cdkeyValid = LicenseManager.isCdkeyValid();

        if (cdkeyValid) {
            final List licenseData = LicenseManager.readLicense();
            String formattedDate;
            // Fewer than four entries yields an empty date, which skips parsing entirely. Parse
            // errors are caught and ignored, so class loading continues to the lazy setup either
            // way.
            if (licenseData.size() < 4) {
                formattedDate = "";
            } else {
                formattedDate = (String) licenseData.get(3);
            }

            if (formattedDate.length() != 0) {
                try {
                    final Date parseDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                            .parse(formattedDate);
                    long expiryTime;
                    if (parseDate != null) {
                        expiryTime = parseDate.getTime();
                    } else {
                        expiryTime = System.currentTimeMillis();
                    }

                    // Zeroing hour, minute, second and millisecond turns now into midnight in the
                    // default time zone. For example, 14:35:12.500 becomes 00:00:00.000 of the
                    // same day.
                    final Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    final long todayStart = cal.getTimeInMillis();
                    // Compared with the start of today; the result is not used.
                    int comparison = expiryTime < todayStart ? -1 : expiryTime == todayStart ? 0 : 1;
                } catch (Exception ignored) {
                }
            }
        }

        lazyInstance = LazyKt.lazy(new SwitchSupplier(6));
    }

    public static final ActivationManager getInstance() {
        return getLicense();
    }

    public static final ActivationManager getLicense() {
        // Kotlin's lazy with one argument is synchronized, so the first call creates the instance
        // once and later calls reuse it. The cast requires the supplier to return an
        // ActivationManager.
        return (ActivationManager) lazyInstance.getValue();
    }
}

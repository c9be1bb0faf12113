/*
 * A confetti settings value in which only fadeOut varies. equals, hashCode and toString treat the
 * other settings as constants.
 */
package confetti;

public final class ConfettiConfig {
    public boolean fadeOut;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConfettiConfig)) {
            return false;
        }
        ConfettiConfig confettiConfig = (ConfettiConfig) obj;
        return this.fadeOut == confettiConfig.fadeOut;
    }

    // The other properties are fixed: timeToLive=2000, rotate, accelerate, delay=0, speedDensityIndependent.
    public final int hashCode() {
        // Each fixed field adds its value, or 1 for true, and the running total is multiplied by
        // 31 at each step. Two configs therefore hash equal exactly when their fadeOut values
        // match.
        return (((((this.fadeOut ? 1 : 0) * 31 + (int) 2000L) * 31 + 1) * 31 + 1) * 31 + (int) 0L) * 31 + 1;
    }

    public final String toString() {
        return "ConfettiConfig(fadeOut=" + this.fadeOut + ", timeToLive=2000, rotate=true, accelerate=true, delay=0, speedDensityIndependent=true)";
    }
}

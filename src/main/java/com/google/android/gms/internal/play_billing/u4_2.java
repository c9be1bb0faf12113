package com.google.android.gms.internal.play_billing;

/** A purchase flow event. */
public final class u4_2 {
}

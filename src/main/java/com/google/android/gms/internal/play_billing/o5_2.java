package com.google.android.gms.internal.play_billing;

/** A billing session event. */
public final class o5_2 {
}

package com.google.android.gms.internal.play_billing;

/** Details of a billing call. */
public final class a5_2 {
}

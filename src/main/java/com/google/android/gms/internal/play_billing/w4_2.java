package com.google.android.gms.internal.play_billing;

/** A product query event. */
public final class w4_2 {
}

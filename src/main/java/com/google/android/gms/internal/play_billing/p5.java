package com.google.android.gms.internal.play_billing;

/** A billing error event. */
public final class p5 {
}

package com.google.android.gms.internal.play_billing;

/** The context billing events are logged with. */
public final class e5_2 {
}

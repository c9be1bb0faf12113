package com.bumptech.glide;

import f5.v;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class p_2 implements f5.a_2 {
    public final q_2 b;
    public final v a;

    public p_2(q_2 b, v a) {
        this.b = b;
        this.a = a;
    }

    @Override
    public final void a(boolean z) {
        // Only a change to connected triggers a restart; a loss of connectivity does nothing.
        if (z) {
            synchronized (b) {
                v tracker = this.a;
                // Restart unfinished requests, or queue them while paused.
                for (i5.c request : (ArrayList<i5.c>) com.bumptech.glide.util.Util.getSnapshot((Set) tracker.c_3)) {
                    // Requests for which i() or g() is true are left untouched.
                    if (!request.i() && !request.g()) {
                        request.clear();
                        if (!tracker.b) {
                            request.h();
                            continue;
                        }
                        ((HashSet) tracker.d).add(request);
                    }
                }
                return;
            }
        }
    }
}

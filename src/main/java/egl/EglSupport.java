/*
 * Holds a static MultiRequestHandler slot and, when the class loads, checks that
 * EGL14.EGL_NO_CONTEXT is not null.
 */
package egl;

import android.opengl.EGL14;
import android.opengl.EGLContext;

import app.board.tasks.MultiRequestHandler;

import kotlin.jvm.internal.Intrinsics;

public abstract class EglSupport {
    public static MultiRequestHandler sharedState;

    static {
        EGLContext EGL_NO_CONTEXT = EGL14.EGL_NO_CONTEXT;
        Intrinsics.checkNotNullExpressionValue(EGL_NO_CONTEXT, "EGL_NO_CONTEXT");
    }
}

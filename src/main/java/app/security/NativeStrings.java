package app.security;

import cn.garlavik.ezprotect.NativeApi;

import app.prefs.DeviceInfoProvider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class NativeStrings {

    /**
     * Built on first access only, from the provider created here.
     */
    public static final Lazy nativeApiLazy = LazyKt.lazy(
            new DeviceInfoProvider(11)
    );

    /**
     * Empty input returns an empty string without reaching the native API, so the lazy instance is
     * not created for it.
     */
    public static final String decryptLi(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        return text.length() > 0 ? getNativeApi().li(text) : "";
    }

    /**
     * The counterpart of decrypt (li), as the two-argument pair ii/lI of the native API encrypts
     * and decrypts with a password.
     */
    public static final String encrypt(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        return text.length() > 0 ? getNativeApi().il(text) : "";
    }

    public static final String decrypt(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        return text.length() > 0 ? getNativeApi().li(text) : "";
    }

    /**
     * Checks a class name against the names the native side knows; an empty result means no match.
     */
    public static final String matchName(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        return text.length() > 0 ? getNativeApi().ll(text) : "";
    }

    public static NativeApi getNativeApi() {
        return (NativeApi) nativeApiLazy.getValue();
    }
}

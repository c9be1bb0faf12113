package androidx.emoji2.text.flatbuffer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.multi.TaggedState;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

/**
 * The app's merged helpers for list binding, inflating, regex matching and event parameters (they
 * only stand under this package name).
 */
public final class b {

    private b() {
    }

    /**
     * onBind's position: the holder and the data must be there (named as the lambda names them),
     * then the boxed position is unboxed.
     */
    public static int e(Number position, Object holder, String holderName, Object data, String dataName) {
        Intrinsics.checkNotNullParameter(holder, holderName);
        Intrinsics.checkNotNullParameter(data, dataName);
        return position.intValue();
    }

    /** Inflates the layout from the context; a null result fails with the given message. */
    public static View f(Context context, int layoutId, ViewGroup root, boolean attachToRoot, String nullMessage) {
        View view = LayoutInflater.from(context).inflate(layoutId, root, attachToRoot);
        if (view == null) {
            throw new NullPointerException(nullMessage);
        }
        return view;
    }

    public static String k(String prefix, Object value) {
        return prefix + value;
    }

    /** Compiles the pattern and matches it against the input (the names are the checked results). */
    public static Matcher n(String regex, String compileName, CharSequence input, String matcherName) {
        Pattern pattern = Pattern.compile(regex);
        Intrinsics.checkNotNullExpressionValue(pattern, compileName);
        Matcher matcher = pattern.matcher(input);
        Intrinsics.checkNotNullExpressionValue(matcher, matcherName);
        return matcher;
    }

    /** Puts two parameters into a kind-8 event and reports it: its callers send nothing after it. */
    public static void r(TaggedState event, String key1, String value1, String key2, String value2) {
        event.putParam(key1, value1);
        event.putParam(key2, value2);
        event.reportEvent();
    }

    /**
     * The debug log line "prefix + value": the release build keeps only the check of its message
     * (as the other log sites, e.g. DownloadManager, do).
     */
    public static void v(String prefix, Object value, String msgName) {
        String msg = prefix + value;
        Intrinsics.checkNotNullParameter(msg, msgName);
    }

    /** Copies the items at the three indices from one list to the other, in that order. */
    public static void y(List from, int i1, List to, int i2, int i3) {
        to.add(from.get(i1));
        to.add(from.get(i2));
        to.add(from.get(i3));
    }
}

/*
 * Wraps a split rule and a Context as a WindowMetrics predicate. Depending on a, the stored rule
 * is cast to a SplitPlaceholderRule or a SplitPairRule, and its checkParentMetrics$window_release
 * gives the answer. The same Context from construction is reused on every test call.
 */
package androidx.window.embedding;

import android.content.Context;
import android.view.WindowMetrics;

import androidx.window.extensions.core.util.function.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class b implements Predicate {
    // 0 checks a placeholder rule, anything else a pair rule.
    public final int a;
    /**
     * Typed as SplitRule, but test casts it, so it must be the subclass that a selects or the cast
     * fails.
     */
    public final SplitRule c;
    public final Context b;

    public b(SplitRule splitRule, Context context, int i) {
        this.a = i;
        this.c = splitRule;
        this.b = context;
    }

    @Override // androidx.window.extensions.core.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.a;
        Context context = this.b;
        switch (i) {
            case 0:
                SplitPlaceholderRule splitPlaceholderRule = (SplitPlaceholderRule) this.c;
                WindowMetrics windowMetrics = (WindowMetrics) obj;
                EmbeddingAdapter.Companion companion = EmbeddingAdapter.Companion;
                // A null rule, context or metrics throws before the rule is consulted.
                Intrinsics.checkNotNullParameter(splitPlaceholderRule, "$rule");
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullExpressionValue(windowMetrics, "windowMetrics");
                return splitPlaceholderRule.checkParentMetrics$window_release(context, windowMetrics);
            default:
                SplitPairRule splitPairRule = (SplitPairRule) this.c;
                WindowMetrics windowMetrics2 = (WindowMetrics) obj;
                EmbeddingAdapter.Companion companion2 = EmbeddingAdapter.Companion;
                // Same checks as the placeholder case, in the same order, before the pair rule's
                // own metrics check runs.
                Intrinsics.checkNotNullParameter(splitPairRule, "$rule");
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullExpressionValue(windowMetrics2, "windowMetrics");
                return splitPairRule.checkParentMetrics$window_release(context, windowMetrics2);
        }
    }
}

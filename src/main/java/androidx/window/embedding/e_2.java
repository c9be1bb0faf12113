/*
 * Tests whether the filters of an ActivityRule accept an activity or an intent. A match on any one
 * filter gives true, while an empty filter set or no match gives false.
 */
package androidx.window.embedding;

import android.app.Activity;
import android.content.Intent;

import androidx.window.extensions.core.util.function.Predicate;

import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class e_2 implements Predicate {
    // 0 tests an activity, anything else tests an intent.
    public final int a;
    public final ActivityRule b;

    /**
     * The rule comes first and the mode int second, the reverse of the field order.
     */
    public e_2(ActivityRule activityRule, int i) {
        this.a = i;
        this.b = activityRule;
    }

    @Override // androidx.window.extensions.core.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.a;
        ActivityRule activityRule = this.b;
        switch (i) {
            case 0:
                Activity activity = (Activity) obj;
                EmbeddingAdapter.Companion companion = EmbeddingAdapter.Companion;
                Set filters = activityRule.getFilters();
                // An empty filter set returns false at once, without touching the argument.
                if (filters != null && filters.isEmpty()) {
                    return false;
                }
                // The loop stops at the first matching filter, in the set's iteration order.
                Iterator it = filters.iterator();
                while (it.hasNext()) {
                    ActivityFilter activityFilter = (ActivityFilter) it.next();
                    // This check runs once per filter, so a null activity throws only when at
                    // least one filter exists.
                    Intrinsics.checkNotNullExpressionValue(activity, "activity");
                    if (activityFilter.matchesActivity(activity)) {
                        return true;
                    }
                }
                return false;
            default:
                Intent intent = (Intent) obj;
                EmbeddingAdapter.Companion companion2 = EmbeddingAdapter.Companion;
                Set filters2 = activityRule.getFilters();
                // Same empty-set short-circuit as the activity case; only the matching call
                // differs.
                if (filters2 != null && filters2.isEmpty()) {
                    return false;
                }
                Iterator it2 = filters2.iterator();
                while (it2.hasNext()) {
                    ActivityFilter activityFilter2 = (ActivityFilter) it2.next();
                    // As with the activity, a null intent throws only if there is a filter to try.
                    Intrinsics.checkNotNullExpressionValue(intent, "intent");
                    if (activityFilter2.matchesIntent(intent)) {
                        return true;
                    }
                }
                return false;
        }
    }
}

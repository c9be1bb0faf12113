/*
 * Adapts a Kotlin split attributes calculator to the extensions Function interface. The adapter
 * translates the incoming params, the calculator runs on them, and the adapter translates the
 * SplitAttributes it returns back for the extensions side.
 */
package androidx.window.embedding;

import androidx.window.extensions.core.util.function.Function;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class c implements Function {
    public final EmbeddingAdapter a;
    public final Function1 b;

    public c(EmbeddingAdapter embeddingAdapter, Function1 calculator) {
        this.a = embeddingAdapter;
        this.b = calculator;
    }

    @Override // androidx.window.extensions.core.util.function.Function
    public final Object apply(Object obj) {
        androidx.window.extensions.embedding.SplitAttributesCalculatorParams splitAttributesCalculatorParams = (androidx.window.extensions.embedding.SplitAttributesCalculatorParams) obj;
        EmbeddingAdapter.Companion companion = EmbeddingAdapter.Companion;
        EmbeddingAdapter embeddingAdapter = this.a;
        Intrinsics.checkNotNullParameter(embeddingAdapter, "this$0");
        Function1 calculator = this.b;
        Intrinsics.checkNotNullParameter(calculator, "$calculator");
        Intrinsics.checkNotNullExpressionValue(splitAttributesCalculatorParams, "oemParams");
        // If the calculator returns anything other than SplitAttributes, the cast throws
        // ClassCastException before any translation back.
        return embeddingAdapter.translateSplitAttributes((SplitAttributes) calculator.invoke(embeddingAdapter.translate(splitAttributesCalculatorParams)));
    }
}

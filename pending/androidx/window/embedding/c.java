package androidx.window.embedding;

import androidx.window.extensions.core.util.function.Function;

import app.callback.l_2;

import kb.k_2;

/**
 * Wraps an app-side calculator so the extension can call it with its own parameter and result
 * types.
 */
public final class c implements Function {
    public final EmbeddingAdapter a;
    public final l_2 b;

    public c(EmbeddingAdapter embeddingAdapter, l_2 calculator) {
        this.a = embeddingAdapter;
        this.b = calculator;
    }

    @Override // androidx.window.extensions.core.util.function.Function
    public final Object apply(Object obj) {
        androidx.window.extensions.embedding.SplitAttributesCalculatorParams splitAttributesCalculatorParams = (androidx.window.extensions.embedding.SplitAttributesCalculatorParams) obj;
        EmbeddingAdapter.Companion companion = EmbeddingAdapter.Companion;
        EmbeddingAdapter embeddingAdapter = this.a;
        k_2.f(embeddingAdapter, "this$0");
        l_2 calculator = this.b;
        k_2.f(calculator, "$calculator");
        k_2.e(splitAttributesCalculatorParams, "oemParams");
        // Translates the extension params into library types, runs the calculator, and translates
        // its SplitAttributes back. A result of any other type throws ClassCastException.
        return embeddingAdapter.translateSplitAttributes((SplitAttributes) calculator.invoke(embeddingAdapter.translate(splitAttributesCalculatorParams)));
    }
}

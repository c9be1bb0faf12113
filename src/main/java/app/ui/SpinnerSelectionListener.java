/*
 * Copies the selected spinner item from a list into a shared object box on each selection; kind 0
 * accepts a null item, while other kinds reject it.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.ArrayList;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final ObjectRef target;
    public final ArrayList items;

    public SpinnerSelectionListener(ObjectRef objectRef, ArrayList arrayList, int i) {
        this.kind = i;
        this.target = objectRef;
        this.items = arrayList;
    }

    @Override
    public final void onItemSelected(final AdapterView adapterView, final View view, final int n, final long n2) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(adapterView, "parent");
                Intrinsics.checkNotNullParameter(view, "view");
                // Position n indexes items directly, so the list must follow the spinner's adapter
                // order, and an out-of-range n throws.
                final Object value = this.items.get(n);
                this.target.element = value;
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(adapterView, "parent");
                Intrinsics.checkNotNullParameter(view, "view");
                final Object element = this.items.get(n);
                // A null item throws NullPointerException here, leaving target unchanged.
                Intrinsics.checkNotNullExpressionValue(element, "get(...)");
                this.target.element = element;
                break;
            }
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView adapterView) {
        // Clearing the selection leaves target at its last value.
        Intrinsics.checkNotNullParameter(adapterView, "parent");
    }
}

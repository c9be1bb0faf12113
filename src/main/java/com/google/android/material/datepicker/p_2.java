// The app's row click listener, chosen by kind; kind 5 hands a tapped row to RealItemDefinition's click block.
package com.google.android.material.datepicker;

import android.view.View;

import app.recycler.items.RealItemDefinition;

public final class p_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public p_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 5: {
                RealItemDefinition definition = (RealItemDefinition) this.target;
                definition.handRow(view, definition.emptyBlock);
                return;
            }
            default:
                throw new IllegalStateException("unknown click kind " + this.kind);
        }
    }
}

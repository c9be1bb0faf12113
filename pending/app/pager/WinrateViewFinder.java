/*
 * Looks up one child view of a WinrateBar on demand: each call to invoke runs findViewById on the
 * bar and returns, as Function0's Object, the child that kind selects.
 */
package app.pager;

import android.widget.ProgressBar;
import android.widget.TextView;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.view.ArrowView;
import cn.garlavik.aq.view.WinrateBar;

public final class WinrateViewFinder implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final WinrateBar view;

    public WinrateViewFinder(WinrateBar view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // Kind 0 gives the black value TextView, 1 the white value TextView, 2 the ProgressBar,
        // and any other value the progress_mask ArrowView. A missing id yields null, and a view of
        // another type throws ClassCastException at the cast.
        switch (kind) {
            case 0: {
                int i = WinrateBar.DEFAULT_VALUE;
                return (TextView) this.view.findViewById(R.id.black_value);
            }
            case 1: {
                int i = WinrateBar.DEFAULT_VALUE;
                return (TextView) this.view.findViewById(R.id.white_value);
            }
            case 2: {
                int i = WinrateBar.DEFAULT_VALUE;
                return (ProgressBar) this.view.findViewById(R.id.progress);
            }
            default: {
                int i = WinrateBar.DEFAULT_VALUE;
                return (ArrowView) this.view.findViewById(R.id.progress_mask);
            }
        }
    }
}

/*
 * Formats chart axis values as labels, either as plain integers or as the names of four game
 * phases, depending on kind.
 */
package app.pager;

import app.prefs.ResourceUtils;

import cn.garlavik.aq.lite.R;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class AxisLabelFormatter extends ValueFormatter {
    public final int kind;

    public AxisLabelFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public final String getFormattedValue(float value) {
        // Kind 0 truncates toward zero, so 3.7 gives "3" and -0.5 gives "0". Other kinds map the
        // truncated value to a phase string: 2.9 gives middle, and any value outside 0 to 3 gives
        // an empty label.
        switch (kind) {
            case 0:
                return String.valueOf((int) value);
            default:
                switch ((int) value) {
					case 0 :
						return ResourceUtils.getStringById(R.string.overall);
					case 1 :
						return ResourceUtils.getStringById(R.string.opening);
					case 2 :
						return ResourceUtils.getStringById(R.string.middle);
					case 3 :
						return ResourceUtils.getStringById(R.string.endgame);
					default:
						return (String) "";
				}
        }
    }
}

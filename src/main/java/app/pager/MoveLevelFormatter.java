package app.pager;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Labels the performance chart's bars 0 to 5 with the move grades 1 (best) to 6 (worst). */
public final class MoveLevelFormatter extends ValueFormatter {
    @Override
    public final String getFormattedValue(float value) {
        int level = ((int) value) + 1;
        return level >= 1 && level <= 6 ? String.valueOf(level) : "";
    }
}

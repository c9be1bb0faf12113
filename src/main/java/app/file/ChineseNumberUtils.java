/*
 * Converts non-negative ints to Chinese numerals digit by digit, taking the small unit (十, 百, 千)
 * from each digit's place within a group of four and asking getUnit for the group unit at every
 * fourth place; parseLongSafe separately parses a long with 0 as the fallback.
 */
package app.file;

import android.text.TextUtils;

import androidx.activity.result.c;

public final class ChineseNumberUtils {
    public static final String[] largeUnits = {"", "万", "亿", "兆"};
    public static final String[] smallUnits = {"", "十", "百", "千"};
    public static final char[] digitChars = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    /**
     * Null, empty and unparsable input all give 0, so a real 0 cannot be told apart from a
     * failure; only the unparsable case prints a stack trace.
     */
    public static long parseLongSafe(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
            return 0L;
        }
    }

    /**
     * 将数字转换为中文数字
     */
    public static String toChineseNumber(int i) {
        if (i == 0) {
            return String.valueOf(digitChars[0]);
        }
        String valueOf = String.valueOf(i);
        char[] charArray = valueOf.toCharArray();
        int length = valueOf.length();
        StringBuilder sb = new StringBuilder();
        // Counts the zero digits seen since the last non-zero one, so only one 零 is written before
        // the next non-zero digit; e.g. 105 gives 一百零五.
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            int parseInt = Integer.parseInt(String.valueOf(charArray[i3]));
            int i4 = length - i3;
            int i5 = i4 - 1;
            int i6 = i5 % 4;
            if (parseInt == 0) {
                i2++;
                // A zero at a group boundary still writes its group unit, and the count is then
                // reset at the end of the loop body.
                if (i6 == 0 && i2 < 4) {
                    sb.append(getUnit(i5));
                } else if (i5 % 8 == 0 && i2 < 8) {
                    sb.append(getUnit(i5));
                } else {
                    continue;
                }
            } else {
                if (i2 > 0) {
                    sb.append(digitChars[0]);
                }
                if (i6 == 0) {
                    sb.append(digitChars[parseInt]);
                    sb.append(smallUnits[i6]);
                    sb.append(getUnit(i5));
                } else if (i6 != 1 || i3 != 0 || parseInt != 1) {
                    sb.append(digitChars[parseInt]);
                    sb.append(smallUnits[i6]);
                } else {
                    sb.append(smallUnits[i6]);
                }
            }
            i2 = 0;
        }
        String sb2 = sb.toString();
        return sb2;
    }

    /**
     * Place 4 gives 万 because (4/4)%2 is 1, and place 0 gives an empty unit; at non-zero multiples
     * of 8 the chosen unit and largeUnits[i/8 + 1] are passed to c.i.
     */
    public static String getUnit(int i) {
        String[] strArr = largeUnits;
        String str = strArr[(i / 4) % 2];
        if (i % 8 == 0 && i > 0) {
            str = c.i(str, strArr[(i / 8) + 1]);
        }
        return str;
    }
}

/*
 * Checks toChineseNumber from 0 up to 10000. It covers tens written without a leading one (10 is
 * 十, 19 is 十九) and the 零 that fills a skipped place, as in 105 and 1001.
 */
package app.file;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Spoken move coordinates (TtsSpeaker) read a point's numbers as Chinese numerals. */
public class ChineseNumberUtilsTest {
    @Test
    public void boardCoordinatesAndLargerNumbers() {
        assertEquals("零", ChineseNumberUtils.toChineseNumber(0));
        assertEquals("一", ChineseNumberUtils.toChineseNumber(1));
        assertEquals("十", ChineseNumberUtils.toChineseNumber(10));
        assertEquals("十九", ChineseNumberUtils.toChineseNumber(19));
        assertEquals("二十", ChineseNumberUtils.toChineseNumber(20));
        assertEquals("一百零五", ChineseNumberUtils.toChineseNumber(105));
        assertEquals("一千零一", ChineseNumberUtils.toChineseNumber(1001));
        assertEquals("一万", ChineseNumberUtils.toChineseNumber(10000));
    }
}

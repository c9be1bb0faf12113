/*
 * Groups attribute resource ids into shared arrays of two, six and three entries; the two-entry
 * array names the options and tags attributes.
 */
package app.resources;

public abstract class ResourceIds {
    public static final int[] pairResIds = { cn.garlavik.aq.lite.R.attr.options, cn.garlavik.aq.lite.R.attr.tags };
    public static final int[] sixResIds =
            { 2130968628, 2130969017, 2130969419, 2130969803, 2130969821, 2130969823 };
    public static final int[] tripleResIds = { 2130969147, 2130969568, 2130969617 };
}

/*
 * One shared static array of eight fixed int values.
 */
package spinner;

/**
 * 定义属性ID的辅助类
 */
public abstract class AttrIds {

    public static final int[] attrs = {2130968638, 2130968641, 2130968662, 2130969005, 2130969031, 2130969155, 2130969559,
            2130969824};
}

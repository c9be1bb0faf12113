/*
 * Text alignment options, which getView maps to TextView gravity.
 */
package spinner;

/**
 * 定义视图对齐方式的类
 */
public enum Alignment {

    START(0), END(1), CENTER(2);

    public final int value;

    Alignment(int value) {
        this.value = value;
    }
}

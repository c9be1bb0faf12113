package spinner;

/**
 * 由 {@link SpinnerItemAdapter} 的持有者实现的接口。
 */
public interface SpinnerOwner {
}

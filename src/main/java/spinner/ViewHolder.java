/*
 * Caches a row's TextView in its tag so that recycled rows skip findViewById.
 */
package spinner;

import android.widget.TextView;

/**
 * 持有列表项所需组件的内部辅助类
 */
public final class ViewHolder {
    public TextView textView;
}

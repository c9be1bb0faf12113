package app.widget;

import android.content.Context;
import android.database.DataSetObservable;

import ui.widget.CenterEllipsisTextView;

// 定义抽象类/接口
public abstract class WidgetProvider {
    /**
     * Each provider owns one observable, created per instance and never reassigned.
     */
    public final DataSetObservable observable = new DataSetObservable();

    public abstract int getVersion();

    public abstract WidgetInfo createInfo(Context context);

    public abstract CenterEllipsisTextView createView(Context context, int orientation);
}

/*
 * Abstract CommonNavigatorAdapter base that owns a DataSetObservable and leaves subclasses to
 * report a version number and to build the WidgetInfo and the ellipsizing text view for a context.
 */
package app.widget;

import android.content.Context;
import android.database.DataSetObservable;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigatorAdapter;

import ui.indicator.WidgetInfo;
import ui.widget.CenterEllipsisTextView;

// 定义抽象类/接口
public abstract class WidgetProvider implements CommonNavigatorAdapter {
    public final DataSetObservable observable = new DataSetObservable();

    public abstract int getVersion();

    public abstract WidgetInfo createInfo(Context context);

    public abstract CenterEllipsisTextView createView(Context context, int orientation);
}

package app.widget;

/** A tab title whose text bounds can be measured and whose normal and selected colours can be set. */
public interface MeasurableTitle {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();

    int getNormalColor();

    int getSelectedColor();

    void setNormalColor(int color);

    void setSelectedColor(int color);
}

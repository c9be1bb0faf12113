/*
 * Text view that stores a normal and a selected colour and reports where its text is drawn,
 * assuming the text is centred in the view.
 */
package ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import app.widget.MeasurableTitle;

public abstract class ColorTextView extends TextView implements MeasurableTitle {
  public int normalColor;
  public int selectedColor;

  public ColorTextView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  /**
   * Half the font line height below the vertical centre, in the view's own coordinates. For
   * example, height 60 with bottom minus top 20 gives 30+10=40; getHeight()/2 uses integer
   * division.
   */
  public int getContentBottom() {
    Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
    return (int) (((fontMetrics.bottom - fontMetrics.top) / 2.0f) + (getHeight() / 2));
  }

  public int getContentLeft() {
    Rect rect = new Rect();
    String charSequence = getText().toString();
    // For multi-line text only the longest line is measured
    if (getText().toString().contains("\n")) {
      String[] split = getText().toString().split("\\n");
      String str = "";
      for (String str2 : split) {
        if (str2.length() > str.length()) {
          str = str2;
        }
      }
      charSequence = str;
    }
    getPaint().getTextBounds(charSequence, 0, charSequence.length(), rect);
    // Half the text width left of the horizontal centre, offset by getLeft, so it is in parent
    // coordinates. For example, left 50, width 200 and text width 80 give 50+100-40=110.
    return (getLeft() + (getWidth() / 2)) - (rect.width() / 2);
  }

  public int getContentRight() {
    Rect rect = new Rect();
    String charSequence = getText().toString();
    // For multi-line text only the longest line is measured
    if (getText().toString().contains("\n")) {
      String[] split = getText().toString().split("\\n");
      String str = "";
      for (String str2 : split) {
        if (str2.length() > str.length()) {
          str = str2;
        }
      }
      charSequence = str;
    }
    getPaint().getTextBounds(charSequence, 0, charSequence.length(), rect);
    // Mirrors getContentLeft; the same numbers give 40+50+100=190.
    return (rect.width() / 2) + getLeft() + (getWidth() / 2);
  }

  public int getContentTop() {
    Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
    // With the numbers used in getContentBottom, this gives 30-10=20.
    return (int) ((getHeight() / 2) - ((fontMetrics.bottom - fontMetrics.top) / 2.0f));
  }

  @Override
  public int getNormalColor() {
    return this.normalColor;
  }

  @Override
  public int getSelectedColor() {
    return this.selectedColor;
  }

  @Override
  public void setNormalColor(int color) {
    this.normalColor = color;
  }

  @Override
  public void setSelectedColor(int color) {
    this.selectedColor = color;
  }
}

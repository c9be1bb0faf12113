/*
 * Single-line text view with centred text, 10dp horizontal padding and an ellipsis at the end when
 * the text does not fit.
 */
package ui.widget;

import android.content.Context;
import android.text.TextUtils;

import app.forecast.AppUtils;

public final class CenterEllipsisTextView extends ColorTextView {
  public CenterEllipsisTextView(Context context) {
    super(context, null);
    setGravity(17);
    int dpToPx = AppUtils.dpToPx(context, 10.0d);
    setPadding(dpToPx, 0, dpToPx, 0);
    setSingleLine();
    setEllipsize(TextUtils.TruncateAt.END);
  }
}

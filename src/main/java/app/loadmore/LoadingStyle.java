/*
 * Builds a round-capped stroke ProgressDrawable from fixed dp sizes (a 24 dp box and a 2 dp
 * stroke) in #FFFF0000. The drawable is created on the first getDrawable call and the same
 * instance is returned afterwards. This lets LoadMoreHolder start and stop the very drawable its
 * icon shows.
 */
package app.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import app.anim.ProgressDrawable;
import app.anim.ProgressDrawableOptions;
import app.util.AppUtils;

public final class LoadingStyle {
	public final int color = Color.parseColor("#FFFF0000");
	public final int size = 24;
	public final int strokeWidth = 2;
	/**
	 * Null until the first getDrawable call. The context argument plays no part in building it.
	 */
	public ProgressDrawable drawable;

	public final ProgressDrawable getDrawable(Context context) {
		if (this.drawable == null) {
			float dpToPx = AppUtils.dpToPx(this.size);
			float dpToPx2 = AppUtils.dpToPx(this.strokeWidth);
			ProgressDrawableOptions progressDrawableOptions = new ProgressDrawableOptions();
			// A converted size that is not positive keeps the options' default. A zero color
			// likewise keeps the default color.
			progressDrawableOptions.width = dpToPx > 0.0f ? dpToPx : progressDrawableOptions.width;
			progressDrawableOptions.height = dpToPx > 0.0f ? dpToPx : progressDrawableOptions.height;
			progressDrawableOptions.strokeWidth = dpToPx2 > 0.0f
					? dpToPx2
					: progressDrawableOptions.strokeWidth;
			progressDrawableOptions.mode = progressDrawableOptions.mode;
			int i = this.color;
			progressDrawableOptions.color = i != 0 ? i : progressDrawableOptions.color;
			Paint paint = progressDrawableOptions.paint;
			paint.setAntiAlias(true);
			paint.setStrokeWidth(progressDrawableOptions.strokeWidth);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			ProgressDrawable progressDrawable = new ProgressDrawable(progressDrawableOptions);
			this.drawable = progressDrawable;
			return progressDrawable;
		}
		return this.drawable;
	}
}

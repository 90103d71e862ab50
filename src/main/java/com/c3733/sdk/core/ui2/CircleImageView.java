/*
 * An ImageView that clips its drawing to the largest circle centred in its measured bounds. For a
 * 100 by 60 view the clip is centred at (50, 30) with radius 30, so the left and right ends are
 * cut off.
 */
package com.c3733.sdk.core.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

public final class CircleImageView extends ImageView {

	private Path clipPath;

	public CircleImageView(Context context) {
		super(context);
		clipPath = new Path();
	}

	@Override
	public void draw(Canvas canvas) {
		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();

		clipPath.reset();
		clipPath.addCircle(width / 2, height / 2, width > height ? height / 2 : width / 2, Path.Direction.CCW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restore();
	}

}

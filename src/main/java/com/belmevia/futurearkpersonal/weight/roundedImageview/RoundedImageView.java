/*
 * ImageView that clips its own drawing to a rounded rectangle, rebuilt on each draw from the
 * current size.
 */
package com.belmevia.futurearkpersonal.weight.roundedImageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角ImageView
 */
public class RoundedImageView extends ImageView {

    private final Path clipPath = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 正方形裁成圆形，其他按短边的1/10做圆角
        float radius = Math.min(getWidth(), getHeight()) / (getWidth() == getHeight() ? 2f : 10f);
        // For example, 100x100 gives radius 50, a circle, and 200x100 gives radius 10.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore limit the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}

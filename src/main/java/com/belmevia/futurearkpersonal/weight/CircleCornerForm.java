/*
 * Picasso transformation that draws each loaded bitmap into a new ARGB_8888 bitmap with rounded
 * corners. The radius is a tenth of the shorter side, so a 400x300 image gets a 30 px radius. The
 * source is recycled, as Picasso requires when a new bitmap is returned, and key() identifies the
 * transform in the cache.
 */
package com.belmevia.futurearkpersonal.weight;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso圆角变换
 */
public class CircleCornerForm implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        float radius = Math.min(width, height) / 10f;
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "CircleCornerForm";
    }
}

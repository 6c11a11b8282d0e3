/*
 * Draws a bitmap inside a circle by filling a circle with a clamped bitmap shader, rescaled at
 * each draw so the bitmap's shorter side spans the diameter; the intrinsic size is a fixed square.
 */
package com.lenovo.lsf.lenovoid.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A round avatar: the bitmap drawn in a circle, at its own size or at the given size in pixels.
 */
public class AvatarDrawable extends Drawable {
    private final Bitmap bitmap;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AvatarDrawable(Bitmap bitmap) {
        // A 200x100 bitmap thus reports 100 by 100.
        this(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));
    }

    public AvatarDrawable(Bitmap bitmap, float sizePx) {
        this.bitmap = bitmap;
        this.size = Math.round(sizePx);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // Only the top-left square of the bounds is used: on 80x50 bounds the circle is 50 across,
        // at the bounds' left and top.
        float diameter = Math.min(getBounds().width(), getBounds().height());
        Matrix matrix = new Matrix();
        // A 200x100 bitmap on a 50-pixel diameter scales by 0.5 to 100x50, so its left part fills
        // the circle.
        float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(getBounds().left, getBounds().top);
        paint.getShader().setLocalMatrix(matrix);
        canvas.drawCircle(getBounds().left + diameter / 2, getBounds().top + diameter / 2, diameter / 2, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

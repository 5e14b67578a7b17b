/*
 * Draws a white square outline that sits over a square camera preview. The rectangle is centred
 * each time the view gets a size and is drawn as it stands in onDraw. The dragging flag, last
 * coordinates, rectangle and callback are public, and this class itself never reads the flag or
 * the coordinates. The touch listener set up in the constructor is handed this view.
 */
package com.peltemex.app.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.camera.listeners.CropTouchListener;
import kotlin.jvm.functions.Function1;

/**
 * The square crop frame over the camera preview. CropTouchListener drags cropRect and keeps it
 * inside the view; cropChangeCallback, when set, gets the moved rect.
 */
public class SquareCrop extends View {
    public boolean dragging;
    public float lastX;
    public float lastY;
    public final RectF cropRect = new RectF();
    public Function1 cropChangeCallback;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SquareCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The stroke is three density-independent pixels: at a density of 2 it is 6 pixels wide.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        setOnTouchListener(new CropTouchListener(this));
    }

    /** Square like the preview under it, so the frame covers the preview exactly. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The square starts centred, two thirds of the shorter side.
        float side = Math.min(w, h) * 2f / 3f;
        // Example: a 900 by 900 view gives a side of 600 and a rect from 150,150 to 750,750. Every
        // size change resets the rect this way, so a dragged position is replaced then.
        cropRect.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(cropRect, paint);
    }
}

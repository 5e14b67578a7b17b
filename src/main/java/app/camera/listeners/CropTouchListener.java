/*
 * Lets one finger drag a SquareCrop's rectangle. A down event records the point and starts a drag.
 * Each move during a drag shifts the rectangle by the change since the last point, pushes it back
 * inside the view, stores the new point, redraws, and passes the rectangle to an optional
 * callback. Every event is consumed by returning true.
 */
package app.camera.listeners;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.peltemex.app.camera.SquareCrop;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CropTouchListener implements View.OnTouchListener {
    public final SquareCrop squareCrop;

    public CropTouchListener(SquareCrop squareCrop) {
        this.squareCrop = squareCrop;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(squareCrop, "this$0");
        Intrinsics.checkNotNullExpressionValue(motionEvent, "event");
        // The masked action drops the pointer index, so a second finger arrives as a pointer down
        // or pointer up event and falls into the ignored group instead of restarting the drag.
        int actionMasked = motionEvent.getActionMasked();
        // Up and cancel both end the drag, and other actions are ignored.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    if (squareCrop.dragging) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        // The deltas are measured from the previous event, not from the down
                        // point, so lastX and lastY must be refreshed at the end of every move.
                        float dx = x - squareCrop.lastX;
                        float dy = y - squareCrop.lastY;
                        RectF rectF = squareCrop.cropRect;
                        rectF.offset(dx, dy);
                        float width = squareCrop.getWidth();
                        float height = squareCrop.getHeight();
                        // keep the crop rectangle inside the view bounds
                        float left = rectF.left;
                        // Clamping shifts the rectangle without resizing it. If the rectangle is
                        // wider than the view, the later right-edge check wins and its right edge
                        // ends on the view's edge.
                        if (left < 0.0f) {
                            rectF.offset(-left, 0.0f);
                        }
                        float right = rectF.right;
                        // Example with a width of 500: a rectangle moved to span 450 to 550 is
                        // offset by -50, ending at 400 to 500.
                        if (right > width) {
                            rectF.offset(width - right, 0.0f);
                        }
                        float top = rectF.top;
                        if (top < 0.0f) {
                            rectF.offset(0.0f, -top);
                        }
                        float bottom = rectF.bottom;
                        if (bottom > height) {
                            rectF.offset(0.0f, height - bottom);
                        }
                        squareCrop.lastX = x;
                        squareCrop.lastY = y;
                        squareCrop.invalidate();
                        // The callback receives cropRect itself, the same object this listener
                        // keeps moving, not a copy.
                        Function1 cropChangeCallback = squareCrop.cropChangeCallback;
                        if (cropChangeCallback == null) {
                            return true;
                        }
                        cropChangeCallback.invoke(rectF);
                    }
                    return true;
                }
                // Every action other than down, up, move or cancel returns here unchanged.
                if (actionMasked != MotionEvent.ACTION_CANCEL) {
                    return true;
                }
            }
            squareCrop.dragging = false;
            return true;
        }
        // A down anywhere in the view starts a drag, even when it is outside the rectangle.
        squareCrop.lastX = motionEvent.getX();
        squareCrop.lastY = motionEvent.getY();
        squareCrop.dragging = true;
        return true;
    }
}

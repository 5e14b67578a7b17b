/*
 * Keeps one Path of finger strokes plus an inverted flag, and shows the strokes as a translucent
 * red overlay. It also turns the same path into a black-and-white mask bitmap and pushes it into
 * the view model's maskBitmap. A finished stroke, invertMask and clearMask all call publish, which
 * rebuilds the mask and redraws. setPath only redraws, so a path set from outside reaches
 * maskBitmap on the next publish.
 */
package com.peltemex.app.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.peltemex.app.ui.home.HomeViewModel

/**
 * Draws the in-painting mask with a finger over the picture. The path lives in the shared view
 * model (currentPath), which hands it back through setPath.
 */
class InPaintView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private var sharedVM: HomeViewModel? = null
    private var path = Path()
    private var inverted = false

    private val brush = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // The width is in pixels, and getMask copies this paint, so the mask stroke is exactly as
        // wide as the stroke drawn on screen.
        strokeWidth = 40f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = OVERLAY
    }
    private val eraser = Paint(brush).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

    fun setSharedVM(vm: HomeViewModel) {
        sharedVM = vm
    }

    fun setPath(newPath: Path?) {
        path = newPath ?: Path()
        invalidate()
    }

    fun invertMask() {
        inverted = !inverted
        publish()
    }

    fun clearMask() {
        path = Path()
        inverted = false
        sharedVM?.onPathChanged(null)
        publish()
    }

    /** The mask at this view's size: white where the picture is to be painted, black elsewhere. */
    fun getMask(): Bitmap? {
        // An empty path yields null even when inverted, so after clearMask the view model's
        // maskBitmap becomes null.
        if (width <= 0 || height <= 0 || path.isEmpty) return null
        val mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mask)
        canvas.drawColor(if (inverted) Color.WHITE else Color.BLACK)
        canvas.drawPath(path, Paint(brush).apply { color = if (inverted) Color.BLACK else Color.WHITE })
        return mask
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing into an offscreen layer keeps the eraser's CLEAR mode confined to the overlay
        // painted here, so in inverted mode the strokes become holes in a full red wash.
        val layer = canvas.saveLayer(null, null)
        if (inverted) canvas.drawColor(OVERLAY)
        canvas.drawPath(path, if (inverted) eraser else brush)
        canvas.restoreToCount(layer)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // Every stroke starts a new contour on the same path, so strokes accumulate until
            // clearMask replaces the path.
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                path.lineTo(event.x, event.y)
                sharedVM?.onPathChanged(path)
                publish()
            }
            else -> return false
        }
        invalidate()
        return true
    }

    private fun publish() {
        sharedVM?.maskBitmap = getMask()
        invalidate()
    }

    companion object {
        private val OVERLAY = Color.argb(128, 255, 0, 0)
    }
}

/*
 * Draws a progress mark centred in the view: a translucent full circle with an opaque white
 * quarter arc. onDraw works out the geometry from the current size on every draw.
 */
package com.peltemex.app.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

// A plain progress mark: a faint ring with a bright quarter arc.
class VoiceArtProgressIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 12f
    }
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius keeps a full stroke width of margin: a 200-pixel view gives 100 - 12 = 88. A
        // short side of 24 pixels or less gives zero or less, and nothing is drawn.
        val r = minOf(width, height) / 2f - paint.strokeWidth
        if (r <= 0) return
        bounds.set(width / 2f - r, height / 2f - r, width / 2f + r, height / 2f + r)
        paint.color = Color.argb(80, 255, 255, 255)
        canvas.drawOval(bounds, paint)
        paint.color = Color.WHITE
        // The arc starts at -90 degrees, straight up, and sweeps 90 degrees clockwise.
        canvas.drawArc(bounds, -90f, 90f, false, paint)
    }
}

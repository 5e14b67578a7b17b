/*
 * Forces its height to a fixed fraction of its measured width and ignores the height it is
 * offered.
 */
package com.peltemex.app.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class AspectRatioLayout :  RelativeLayout{

    private val TAG = AspectRatioLayout::class.java.name

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // For example, width 1024 gives 1024 × 0.48828125 = 500, and toInt drops any fraction.
        val height = (width * 0.48828125f).toInt()

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }


}

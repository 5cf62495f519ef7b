package com.zhzh.rulerlib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Stand-in for the RulerView library (not served): a horizontal ruler of whole values from
 * [minValue] to [maxValue]; the value under the centre line is [currentValue], and dragging
 * moves the scale one value per [spacing] pixels.
 */
class RulerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var minValue = 1
    var maxValue = 180
    var currentValue = 25
        private set
    private val spacing = 12 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 12 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }
    private var lastX = 0f
    private var dragged = 0f

    fun setCurrentValue(value: Int) {
        currentValue = value.coerceIn(minValue, maxValue)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { lastX = event.x; dragged = 0f; parent?.requestDisallowInterceptTouchEvent(true) }
            MotionEvent.ACTION_MOVE -> {
                dragged += lastX - event.x
                lastX = event.x
                val steps = (dragged / spacing).toInt()
                if (steps != 0) {
                    dragged -= steps * spacing
                    setCurrentValue(currentValue + steps)
                }
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val centre = width / 2f
        var v = minValue.coerceAtLeast(currentValue - (centre / spacing).toInt() - 1)
        while (v <= maxValue) {
            val x = centre + (v - currentValue) * spacing
            if (x > width) break
            val tall = v % 5 == 0
            canvas.drawLine(x, 0f, x, height * (if (tall) 0.45f else 0.25f), paint)
            if (tall) canvas.drawText(v.toString(), x, height * 0.85f, paint)
            v++
        }
    }
}

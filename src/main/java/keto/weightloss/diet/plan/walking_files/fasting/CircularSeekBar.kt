/*
 * Draws a full grey ring and, over it, a green arc that starts at twelve o'clock and sweeps
 * clockwise in proportion to progress over max. Each setter stores its value and calls invalidate
 * so the next onDraw repaints; the view takes no touch input.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The ring around the fasting timer: a grey track with an arc for the progress out of max.
 */
class CircularSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var maxValue = 100
    private var progressValue = 0L
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 18f; color = Color.LTGRAY }
    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 18f; color = Color.rgb(46, 125, 50) }
    private val bounds = RectF()

    fun setMax(max: Int) {
        maxValue = max
        invalidate()
    }

    fun getMax(): Int = maxValue

    fun setProgress(progress: Long) {
        progressValue = progress
        invalidate()
    }

    fun getProgress(): Long = progressValue

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A stroke is centred on its path, so insetting by half its width keeps the 18-pixel ring
        // inside the view.
        val inset = track.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawOval(bounds, track)
        // A max of zero or less skips the arc, which avoids dividing by zero.
        if (maxValue > 0) {
            // Progress is clamped to 0..max before scaling. With max 3600 and progress 900 the
            // sweep is 90 degrees, and progress above max draws the full circle.
            canvas.drawArc(bounds, -90f, 360f * progressValue.coerceIn(0L, maxValue.toLong()) / maxValue, false, arc)
        }
    }
}

package fhp.hlhj.giantfold.customView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * A radar chart: eageCount axes from the centre, loopCount concentric polygons as the grid, the
 * polygon of pointValue (0..1 of the radius, one per axis, starting at the top and going
 * clockwise) filled over it, and pointName written at the end of each axis. draw() shows the
 * values set.
 */
class RadarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var eageCount = 5
    var loopCount = 4
    var pointValue = ArrayList<Float>()
    var pointName = ArrayList<String>()

    private val density = resources.displayMetrics.density
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; color = Color.parseColor("#CCCCCC"); strokeWidth = density
    }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF6742") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#333333"); textSize = 12 * density }

    /** Redraws the chart with the current values and names. */
    fun draw() = invalidate()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (eageCount < 3) return
        val cx = width / 2f
        val cy = height / 2f
        // Room for the names: the widest at the sides, a line above and below.
        val nameWidth = pointName.maxOfOrNull { textPaint.measureText(it) } ?: 0f
        val radius = Math.min(width / 2f - nameWidth - textPaint.textSize, height / 2f - textPaint.textSize * 2)
        if (radius <= 0) return
        for (loop in 1..Math.max(loopCount, 1)) {
            canvas.drawPath(polygon(cx, cy) { radius * loop / Math.max(loopCount, 1) }, gridPaint)
        }
        for (i in 0 until eageCount) {
            canvas.drawLine(cx, cy, x(cx, i, radius), y(cy, i, radius), gridPaint)
        }
        if (pointValue.isNotEmpty()) {
            val values = polygon(cx, cy) { radius * value(it) }
            valuePaint.style = Paint.Style.FILL
            valuePaint.alpha = 0x66
            canvas.drawPath(values, valuePaint)
            valuePaint.style = Paint.Style.STROKE
            valuePaint.strokeWidth = 2 * density
            valuePaint.alpha = 0xFF
            canvas.drawPath(values, valuePaint)
        }
        for (i in 0 until Math.min(eageCount, pointName.size)) {
            val tx = x(cx, i, radius + textPaint.textSize / 2)
            textPaint.textAlign = when {
                tx < cx - 1 -> Paint.Align.RIGHT
                tx > cx + 1 -> Paint.Align.LEFT
                else -> Paint.Align.CENTER
            }
            val ty = y(cy, i, radius + textPaint.textSize)
            canvas.drawText(pointName[i], tx, ty + textPaint.textSize / 3, textPaint)
        }
    }

    private fun value(i: Int) = Math.max(0f, Math.min(1f, pointValue.getOrNull(i) ?: 0f))

    private fun angle(i: Int) = Math.PI * 2 * i / eageCount - Math.PI / 2

    private fun x(cx: Float, i: Int, r: Float) = cx + r * Math.cos(angle(i)).toFloat()

    private fun y(cy: Float, i: Int, r: Float) = cy + r * Math.sin(angle(i)).toFloat()

    private fun polygon(cx: Float, cy: Float, r: (Int) -> Float): Path {
        val path = Path()
        for (i in 0 until eageCount) {
            if (i == 0) path.moveTo(x(cx, i, r(i)), y(cy, i, r(i))) else path.lineTo(x(cx, i, r(i)), y(cy, i, r(i)))
        }
        path.close()
        return path
    }
}

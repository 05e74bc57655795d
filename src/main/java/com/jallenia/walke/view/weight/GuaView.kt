/*
 * Draws a scratch cover into an offscreen bitmap the size of the view, and touch strokes erase it
 * with a clearing paint. Next to the pixels, a 20×20 grid of cells tracks how much has been
 * crossed; onStart fires on the first touch-down and onEnd once half the cells are crossed, after
 * which touches are refused until reset. onSizeChanged recreates the bitmap and calls reset, so a
 * size change restores the whole cover.
 */
package com.jallenia.walke.view.weight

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

/** The scratch card's cover: touch moves wipe it away; [Listener.onEnd] fires once half of it is gone. */
class GuaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface Listener {
        fun onStart()
        fun onEnd()
    }

    private var listener: Listener? = null
    private var cover: Bitmap? = null
    /**
     * The brush radius in pixels, 20 dp; the stroke below is twice as wide, so the drawn stroke
     * matches the radius the grid check uses.
     */
    private val brush = resources.displayMetrics.density * 20
    private val wipePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // CLEAR makes stroked pixels transparent, so what lies under the view shows through.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        style = Paint.Style.STROKE
        strokeWidth = brush * 2
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = resources.displayMetrics.density * 24
    }
    private val path = Path()
    private var lastX = 0f
    private var lastY = 0f
    /** The cover in a GRID×GRID grid of cells; a cell counts as wiped once the brush crossed it. */
    private val wiped = BooleanArray(GRID * GRID)
    /**
     * Kept equal to the number of true cells, so the half check needs no rescan.
     */
    private var wipedCount = 0
    private var started = false
    /**
     * Stops onEnd from firing twice and makes onTouchEvent refuse further gestures.
     */
    private var ended = false

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Restores the whole cover and shows it again. */
    fun reset() {
        // Reset also shows the view again, in case a caller hid it after onEnd.
        visibility = VISIBLE
        wiped.fill(false)
        wipedCount = 0
        started = false
        ended = false
        path.reset()
        // Does nothing while there is no bitmap, so a reset before layout only clears state.
        drawCover()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        cover?.recycle()
        // A zero width or height leaves no bitmap, and onDraw then draws nothing.
        cover = if (w > 0 && h > 0) Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) else null
        reset()
    }

    private fun drawCover() {
        val bmp = cover ?: return
        val canvas = Canvas(bmp)
        // SRC overwrites every pixel, erased ones included, so the cover becomes opaque again.
        canvas.drawColor(Color.LTGRAY, PorterDuff.Mode.SRC)
        // The baseline is lowered by a third of the text size to bring the text near the vertical
        // centre.
        canvas.drawText("刮一刮", bmp.width / 2f, bmp.height / 2f + textPaint.textSize / 3, textPaint)
    }

    override fun onDraw(canvas: Canvas) {
        cover?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false on a down refuses the whole gesture.
        if (ended || !isEnabled) return false
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!started) {
                    started = true
                    listener?.onStart()
                }
                path.moveTo(x, y)
                // A down counts as a zero-length stroke, so a tap alone clears a dot.
                wipe(x, y, x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                path.lineTo(x, y)
                wipe(lastX, lastY, x, y)
            }
            else -> return true
        }
        lastX = x
        lastY = y
        // The whole path since the last reset is drawn again on every event; moveTo only starts a
        // new stroke inside it.
        cover?.let { Canvas(it).drawPath(path, wipePaint) }
        invalidate()
        // With 400 cells, onEnd fires when the 200th cell is crossed, since 200 × 2 ≥ 400.
        if (!ended && wipedCount * 2 >= wiped.size) {
            ended = true
            listener?.onEnd()
        }
        return true
    }

    /** Marks the cells whose centre lies within the brush of the stroke from (x0, y0) to (x1, y1). */
    private fun wipe(x0: Float, y0: Float, x1: Float, y1: Float) {
        // Before layout there is no grid to measure against.
        if (width == 0 || height == 0) return
        val cw = width.toFloat() / GRID
        val ch = height.toFloat() / GRID
        val dx = x1 - x0
        val dy = y1 - y0
        val len2 = dx * dx + dy * dy
        for (i in wiped.indices) {
            if (wiped[i]) continue
            val cx = (i % GRID + 0.5f) * cw
            val cy = (i / GRID + 0.5f) * ch
            // t is the centre's projection onto the stroke, clamped to its ends; len2 of 0, from a
            // tap, skips the division and uses the point itself. For a 200×200 view the cells are
            // 10 px wide, and cell 0's centre is (5, 5). A stroke from (0, 0) to (100, 0) gives t
            // = 500 / 10000 = 0.05, the nearest point (5, 0) and a distance of 5.
            val t = if (len2 == 0f) 0f else (((cx - x0) * dx + (cy - y0) * dy) / len2).coerceIn(0f, 1f)
            val ex = x0 + t * dx - cx
            val ey = y0 + t * dy - cy
            // Squared distances are compared, so no square root is taken.
            if (ex * ex + ey * ey <= brush * brush) {
                wiped[i] = true
                wipedCount++
            }
        }
    }

    private companion object {
        /**
         * 20 gives 400 cells; a finer grid tracks coverage more closely, but each wipe loops over
         * every cell.
         */
        const val GRID = 20
    }
}

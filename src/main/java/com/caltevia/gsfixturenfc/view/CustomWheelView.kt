package com.caltevia.gsfixturenfc.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller
import androidx.core.content.ContextCompat
import com.caltevia.gsfixturenfc.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A small wheel picker of strings. The selected item sits in the middle row on a highlight band,
 * with neighbours fading out above and below. Dragging or flinging vertically turns the wheel and
 * it always settles on a row; tapping a row above or below the middle selects that row.
 */
class CustomWheelView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var items: List<String> = emptyList()

    // Scroll position in pixels: item i is centred when position == i * rowHeight.
    private var position = 0f

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, resources.displayMetrics
        )
    }
    private val selectedPaint = Paint(textPaint).apply {
        typeface = Typeface.DEFAULT_BOLD
    }
    private val bandPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.selected_item_background)
    }

    private val rowHeight: Int = (textPaint.textSize * ROW_HEIGHT_FACTOR).roundToInt()

    private val scroller = Scroller(context)
    private var velocityTracker: VelocityTracker? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
    private var lastY = 0f
    private var downY = 0f
    private var dragging = false

    init {
        // Text colours follow the theme, so the wheel reads on light and dark sheets alike.
        val colors = context.obtainStyledAttributes(
            intArrayOf(android.R.attr.textColorPrimary, android.R.attr.textColorSecondary)
        )
        selectedPaint.color = colors.getColor(0, Color.BLACK)
        textPaint.color = colors.getColor(1, Color.GRAY)
        colors.recycle()
    }

    /**
     * The selected item. While a fling is still running this is the row it will settle on.
     * Setting it jumps straight there, clamped into range.
     */
    var selectedIndex: Int
        get() {
            val target = if (scroller.isFinished) position else scroller.finalY.toFloat()
            return indexAt(target)
        }
        set(value) {
            scroller.forceFinished(true)
            position = (clampIndex(value) * rowHeight).toFloat()
            invalidate()
        }

    // Replaces the items; the selection is kept when still in range.
    fun setItems(newItems: List<String>) {
        val index = selectedIndex
        items = newItems
        selectedIndex = index
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widestItem = items.maxOfOrNull { selectedPaint.measureText(it) } ?: 0f
        val desiredWidth = widestItem.roundToInt() + paddingLeft + paddingRight
        val desiredHeight = rowHeight * VISIBLE_ROWS + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(maxOf(desiredWidth, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize(maxOf(desiredHeight, suggestedMinimumHeight), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f

        // Highlight band behind the middle row.
        canvas.drawRect(
            paddingLeft.toFloat(), centerY - rowHeight / 2f,
            (width - paddingRight).toFloat(), centerY + rowHeight / 2f, bandPaint
        )
        if (items.isEmpty()) return

        val middle = indexAt(position)
        val halfRows = VISIBLE_ROWS / 2 + 1
        // Baseline offset that centres a line of text vertically on its row.
        val textOffset = -(textPaint.descent() + textPaint.ascent()) / 2f
        for (index in (middle - halfRows)..(middle + halfRows)) {
            if (index < 0 || index >= items.size) continue
            val y = centerY + index * rowHeight - position
            val distance = abs(y - centerY) / rowHeight
            if (distance > halfRows) continue
            val paint = if (index == middle) selectedPaint else textPaint
            // Rows fade out towards the edges of the wheel.
            val baseAlpha = paint.alpha
            paint.alpha = (baseAlpha * (1f - distance / (halfRows + 0.5f))).roundToInt().coerceIn(0, 255)
            canvas.drawText(items[index], centerX, y + textOffset, paint)
            paint.alpha = baseAlpha
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || items.isEmpty()) return false
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scroller.forceFinished(true)
                // Keep the bottom sheet from taking the vertical drag as its own.
                parent?.requestDisallowInterceptTouchEvent(true)
                lastY = event.y
                downY = event.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && abs(event.y - downY) > touchSlop) {
                    dragging = true
                }
                if (dragging) {
                    position = (position - (event.y - lastY)).coerceIn(0f, maxPosition())
                    invalidate()
                }
                lastY = event.y
            }
            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    tracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    val velocity = tracker.yVelocity
                    if (abs(velocity) > minFlingVelocity) {
                        fling(-velocity.roundToInt())
                    } else {
                        settleOn(indexAt(position))
                    }
                } else {
                    // A tap above or below the middle row moves the selection to the tapped row.
                    val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
                    val rows = ((event.y - centerY) / rowHeight).roundToInt()
                    settleOn(clampIndex(indexAt(position) + rows))
                    performClick()
                }
                releaseTracker()
            }
            MotionEvent.ACTION_CANCEL -> {
                settleOn(indexAt(position))
                releaseTracker()
            }
        }
        return true
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            position = scroller.currY.toFloat()
            postInvalidateOnAnimation()
        }
    }

    // Flings, then moves the end point onto the nearest row so the wheel stops on an item.
    private fun fling(velocityY: Int) {
        scroller.fling(
            0, position.roundToInt(), 0, velocityY,
            0, 0, 0, maxPosition().roundToInt()
        )
        scroller.finalY = clampIndex((scroller.finalY.toFloat() / rowHeight).roundToInt()) * rowHeight
        postInvalidateOnAnimation()
    }

    // Scrolls smoothly from the current position to the given row.
    private fun settleOn(index: Int) {
        val start = position.roundToInt()
        val target = clampIndex(index) * rowHeight
        scroller.forceFinished(true)
        scroller.startScroll(0, start, 0, target - start, SETTLE_DURATION_MS)
        postInvalidateOnAnimation()
    }

    private fun releaseTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private fun indexAt(scrollPosition: Float): Int = clampIndex((scrollPosition / rowHeight).roundToInt())

    private fun clampIndex(index: Int): Int = if (items.isEmpty()) 0 else index.coerceIn(0, items.size - 1)

    private fun maxPosition(): Float = ((items.size - 1).coerceAtLeast(0) * rowHeight).toFloat()

    companion object {
        private const val VISIBLE_ROWS = 5
        private const val TEXT_SIZE_SP = 18f
        private const val ROW_HEIGHT_FACTOR = 2.2f
        private const val SETTLE_DURATION_MS = 200
    }
}

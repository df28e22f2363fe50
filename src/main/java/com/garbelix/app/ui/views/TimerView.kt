/*
 * Draws a countdown as a filled pie slice that shrinks as time passes, with an inner oval painted
 * over its center so only a ring of strokeWidth shows. setupUI supplies the paints and ring width,
 * and should run before layout because measuring insets the inner oval by strokeWidth. setTime
 * builds a CountDownTimer, and start runs it. Each tick updates current and invalidates the view,
 * and onDraw turns current/max into the sweep angle. Hiding the view or calling stop discards the
 * timer, so setTime must be called again before start has any effect.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View

class TimerView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private var circleRectangle: RectF? = null

    private var arcPaint: Paint? = null
    private var backgroundPaint: Paint? = null

    private var strokeWidth: Float = 0f

    private var countDownTimer: CountDownTimer? = null

    var current = 0L
    var max = 0L
    var startFrom = 0L

    private var innerBackgroundRectangle: RectF? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // determine the view's size
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        calculateSize(heightMode)
    }

    /**
     * If the view is wider than tall and the height is not exact, a square as tall as the view is
     * centered horizontally; e.g. 300x200 gives left 50 and right 250. Otherwise the whole bounds
     * are used, so the shape may be an oval.
     */
    private fun calculateSize(measureMode: Int) {
        circleRectangle = if (measuredWidth > measuredHeight && measureMode != MeasureSpec.EXACTLY) {
            //width bigger then height
            RectF(((measuredWidth - measuredHeight) / 2).toFloat(), 0f, (measuredWidth - (measuredWidth - measuredHeight) / 2).toFloat(), measuredHeight.toFloat())
        } else {
            //height bigger then width, or exact height
            RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        }
        // The inset rectangle is the area covered by the background oval, which leaves a ring
        // strokeWidth thick.
        innerBackgroundRectangle = RectF(circleRectangle!!.left + strokeWidth, circleRectangle!!.top + strokeWidth, circleRectangle!!.right - strokeWidth, circleRectangle!!.bottom - strokeWidth)
    }

    override fun onDraw(canvas: Canvas) {
        if (current > 0 && circleRectangle != null && innerBackgroundRectangle != null && circleRectangle!!.bottom - circleRectangle!!.top != 0f && innerBackgroundRectangle!!.right - innerBackgroundRectangle!!.left != 0f && arcPaint != null && backgroundPaint != null) {
            if (max != 0L) {
                oneAngle = max / 360
                // below 360 ms there is no whole millisecond per degree
                if (oneAngle != 0L) {
                    // Gives minus the remaining share of the circle; e.g. max 60000 and current
                    // 15000 give 90 - 360 = -270, a 270 degree sweep counter-clockwise from 12
                    // o'clock; at current == max the sweep is 0.
                    plusAngle = current * 360 / max - 360
                    if (plusAngle > 0L) {
                        plusAngle = 0L
                    }
                    canvas.drawArc(circleRectangle!!, -90f, plusAngle.toFloat(), true, arcPaint!!)
                    // Drawn after the arc so it covers the pie's center.
                    canvas.drawOval(innerBackgroundRectangle!!, backgroundPaint!!)
                }
            }
        }
        super.onDraw(canvas)
    }

    fun setTime(timeInMillis: Long, onTimeEndAction: () -> Unit = {}) {
        setTime(timeInMillis, 0, onTimeEndAction)
    }

    fun setTime(timeInMillis: Long, startFromInMillis: Long, onTimeEndAction: () -> Unit = {}) {
        max = timeInMillis
        startFrom = startFromInMillis
        current = startFromInMillis
        // Cancels the old timer so two timers never write to current.
        if (countDownTimer != null) countDownTimer!!.cancel()
        // Runs for the time left after startFrom. It is created here but
        // only runs after start().
        countDownTimer = object : CountDownTimer(timeInMillis - startFromInMillis, 50) {
            override fun onTick(millisUntilFinished: Long) {
                // Converts time left into elapsed time; e.g. max 10000 and startFrom 4000 run a
                // 6000 ms timer, and a tick with 6000 left gives current 4000.
                current = max - millisUntilFinished
                if (current > max) current = max
                invalidate()
            }

            override fun onFinish() {
                // Snaps to max because the last tick may stop short of it.
                current = max
                invalidate()
                onTimeEndAction()
            }
        }
    }

    fun setupUI(lineWidth: Int, lineColor: Int, backgroundColor: Int) {
        strokeWidth = lineWidth.toFloat()

        arcPaint = Paint().apply {
            color = lineColor
            isAntiAlias = true
            style = Paint.Style.FILL
        }

        backgroundPaint = Paint().apply {
            color = backgroundColor
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    fun start() {
        if (countDownTimer != null) {
            countDownTimer!!.start()
        }
    }

    public override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Dropping the timer here means a later start() does nothing until setTime is called
        // again.
        if (visibility != View.VISIBLE) {
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
                countDownTimer = null
            }
        }
    }

    fun stop() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    private var oneAngle: Long = 0
    private var plusAngle: Long = 0
}

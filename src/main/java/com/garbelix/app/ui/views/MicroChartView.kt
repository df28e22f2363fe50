/*
 * Draws a small price line chart with a gradient-filled area beneath it, colored by whether the
 * last price ends at or above the first. updateAll replaces the tick list and recalculates.
 * calculateValues turns ticks into the line path and the closed fill path, using the current width
 * and height. onDraw paints the fill first and the line over it. When there are no ticks, a flat
 * placeholder line is drawn instead. Geometry depends on the view size, so a calculation made
 * while the size is zero is retried on the next draw.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.garbelix.app.R
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterDay
import com.garbelix.app.io.models.MicroChartTick
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime

import java.util.concurrent.CopyOnWriteArrayList

class MicroChartView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Stays true until calculateValues completes with a non-zero size, so onDraw knows it must
     * recompute the paths first.
     */
    private var isNotDrawnYet = true

    //--------LINE PARAMETERS
    private var topBottomPadding = ResourcesProvider.getDimension(R.dimen.micro_chart_top_bottom_padding)

    //--------DATA STRUCTURE
    private val microChartTicks = CopyOnWriteArrayList<MicroChartTick>()

    private var lastDayClosePrice: Int = 0

    private lateinit var firstPartOfLinePaint: Paint
    /**
     * onDraw strokes the line with upLinePaint when isHigher is true, and with downLinePaint
     * otherwise.
     */
    private lateinit var upLinePaint: Paint
    private lateinit var downLinePaint: Paint

    //ShadowPaint
    private lateinit var shadowPaint: Paint

    /**
     * Stays null until the first successful calculation; while it is null, onDraw draws nothing.
     */
    private var path: Path? = null

    /**
     * Holds the same points as path, then is closed down to the bottom edge so it can be filled
     * with the gradient.
     */
    private var gradientPath: Path? = null

    /**
     * True when the last point is at or above the first point on screen; it picks both the line
     * paint and the gradient pair.
     */
    private var isHigher = false

    /**
     * Top of the vertical gradient in onDraw; it is reset to 0 on every calculation.
     */
    private var minY = 0f

    /**
     * The up pair fills the area when isHigher is true, and the down pair otherwise; initUI reads
     * all six colors again.
     */
    private var gradientFirstUpColor = ResourcesProvider.getColorAttr(R.attr.view_micro_chart_gradient_first_color_up)
    private var gradientSecondUpColor= ResourcesProvider.getColorAttr(R.attr.view_micro_chart_gradient_second_color_up)
    private var gradientFirstDownColor= ResourcesProvider.getColorAttr(R.attr.view_micro_chart_gradient_first_color_down)
    private var gradientSecondDownColor= ResourcesProvider.getColorAttr(R.attr.view_micro_chart_gradient_second_color_down)
    private var gradientFirstNoColor= ResourcesProvider.getColorAttr(R.attr.view_micro_chart_gradient_first_color)
    private var gradientSecondNoColor= ResourcesProvider.getColorAttr(R.attr.view_micro_chart_gradient_second_color)

    /**
     * The paints are lateinit, so initUI must run before the first onDraw.
     */
    init {
        initUI()
    }

    private fun initUI() {
        gradientFirstUpColor = ResourcesProvider.getColorAttr(R.attr.view_micro_chart_gradient_first_color_up)
        gradientSecondUpColor= ResourcesProvider.getColorAttr(R.attr.view_micro_chart_gradient_second_color_up)
        gradientFirstDownColor= ResourcesProvider.getColorAttr(R.attr.view_micro_chart_gradient_first_color_down)
        gradientSecondDownColor= ResourcesProvider.getColorAttr(R.attr.view_micro_chart_gradient_second_color_down)
        gradientFirstNoColor= ResourcesProvider.getColorAttr(R.attr.view_micro_chart_gradient_first_color)
        gradientSecondNoColor= ResourcesProvider.getColorAttr(R.attr.view_micro_chart_gradient_second_color)
        //------------COMPUTING DRAW LINES PROPERTIES
        firstPartOfLinePaint = Paint().apply {
            color = ResourcesProvider.getColorAttr(R.attr.view_micro_chart_first_part_of_line_color)
            strokeWidth = ResourcesProvider.getDimension(R.dimen.micro_chart_first_part_of_line_width)
            style = Paint.Style.STROKE
            isAntiAlias = true
            pathEffect = CornerPathEffect(ResourcesProvider.getDimension(R.dimen.micro_chart_line_radius))
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        upLinePaint = Paint().apply {
            color = ResourcesProvider.getColorAttr(R.attr.view_micro_chart_up_line_color)
            strokeWidth = ResourcesProvider.getDimension(R.dimen.micro_chart_line_width)
            style = Paint.Style.STROKE
            isAntiAlias = true
            pathEffect = CornerPathEffect(ResourcesProvider.getDimension(R.dimen.micro_chart_line_radius))
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        downLinePaint = Paint().apply {
            color = ResourcesProvider.getColorAttr(R.attr.view_micro_chart_down_line_color)
            strokeWidth = ResourcesProvider.getDimension(R.dimen.micro_chart_line_width)
            style = Paint.Style.STROKE
            isAntiAlias = true
            pathEffect = CornerPathEffect(ResourcesProvider.getDimension(R.dimen.micro_chart_line_radius))
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        // The shader is left unset here because onDraw creates a new LinearGradient on each draw,
        // using the current minY, height and direction.
        shadowPaint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = ResourcesProvider.getDimension(R.dimen.micro_chart_line_width)
            isAntiAlias = true
            isDither = true
            pathEffect = CornerPathEffect(ResourcesProvider.getDimension(R.dimen.micro_chart_gradient_radius))
            strokeCap = Paint.Cap.ROUND
        }
    }

    /**
     * The ticks are copied into the list instead of keeping the caller's list, so later changes by
     * the caller are not drawn until the next updateAll.
     */
    fun updateAll(microChartTicks: List<MicroChartTick>, lastDayClosePrice: Int) {
        this.microChartTicks.apply {
            clear()
            addAll(microChartTicks)
        }
        this.lastDayClosePrice = lastDayClosePrice
        calculateAndDraw()
    }

    /**
     * Marks the data dirty before recalculating, so an early return from calculateValues keeps it
     * dirty. It then asks for a new layout and a redraw.
     */
    private fun calculateAndDraw() {
        isNotDrawnYet = true
        calculateValues()
        requestLayout()
        invalidate()
    }

    /**
     * Recalculates here if updateAll ran while the view still had no size.
     */
    override fun onDraw(canvas: Canvas) {
        if (isNotDrawnYet) {
            calculateAndDraw()
        }

        path?.let { currentPath ->
            shadowPaint.shader = LinearGradient(
                0f,
                minY,
                0f,
                height.toFloat(),
                if (isHigher) gradientFirstUpColor else gradientFirstDownColor,
                if (isHigher) gradientSecondUpColor else gradientSecondDownColor,
                Shader.TileMode.CLAMP
            )
            // gradientPath is created together with path in calculateValues, so it is non-null
            // whenever path is set.
            if (!gradientPath!!.isEmpty)
                canvas.drawPath(gradientPath!!, shadowPaint)

            if (this.isHigher)
                canvas.drawPath(currentPath, upLinePaint)
            else
                canvas.drawPath(currentPath, downLinePaint)
        }
        // The base View draws nothing of its own here; the chart has already been painted onto the
        // canvas.
        super.onDraw(canvas)
    }

    /**
     * Returning false leaves every touch to the parent, so the chart never handles gestures.
     */
    override fun onTouchEvent(event: MotionEvent) = false

    /**
     * Works on a snapshot of the ticks, so the zeroing and placeholder steps below never change
     * microChartTicks.
     */
    private fun calculateValues() {
        val itemDeals = ArrayList<MicroChartTick>()
        itemDeals.addAll(microChartTicks)

        if (itemDeals.isEmpty()) {
            // Placeholder ticks with zero price keep a flat line for the empty state
            val now = ServerDateTime().currentServerDateTimeWithSeconds.minusDays(1)
            // Every placeholder is built from the same expression on now, so all share one
            // timestamp and are spread out only by their index along x.
            itemDeals.addAll(
                mutableListOf(
                    MicroChartTick(0, now.plusMinutes(1).millis),
                    MicroChartTick(0, now.plusMinutes(1).millis),
                    MicroChartTick(0, now.plusMinutes(1).millis),
                    MicroChartTick(0, now.plusMinutes(1).millis),
                    MicroChartTick(0, now.plusMinutes(1).millis),
                    MicroChartTick(0, now.plusMinutes(1).millis),
                    MicroChartTick(0, now.plusMinutes(1).millis),
                    MicroChartTick(0, now.plusMinutes(1).millis),
                    MicroChartTick(0, now.plusMinutes(1).millis),
                    MicroChartTick(0, now.plusMinutes(1).millis),
                    MicroChartTick(0, now.plusMinutes(1).millis),
                    MicroChartTick(0, now.plusMinutes(1).millis),
                    MicroChartTick(0, now.plusMinutes(1).millis),
                    MicroChartTick(0, now.plusMinutes(1).millis)
                )
            )
        }

        // Returns without clearing isNotDrawnYet, so onDraw tries again once the view has a size.
        if (width == 0 || height == 0 || itemDeals.isEmpty()) {
            return
        }

        // The last point lands exactly at width. The first point sits at x=0 and the points are
        // evenly spaced. For example, 4 ticks on width 150 give xWidth 50 and points at x = 0, 50,
        // 100, 150.
        val xWidth = (width / (itemDeals.size - 1).coerceAtLeast(1).toFloat())

        //--------CLEAR ALL BEFORE DRAWING (REMOVING CASHED DATA)
        path = Path()
        gradientPath = Path()
        // This is the field; the local minY declared below shadows it for the rest of the method.
        minY = 0f

        // This is the same list, not a copy, so prices zeroed in the flat-line branch are the ones
        // plotted.
        val indexedDeals = itemDeals

        var maxY: Int
        var minY: Int

        val distinctList = itemDeals.distinctBy { it.price }
        // When every price is equal, the range is forced to [-1, 1] and prices become 0. This
        // avoids dividing by a zero range and puts the line at mid-height: height 100 with padding
        // 10 gives factor 40, so y = 50. The zeroed ticks are copies, so the ticks passed to
        // updateAll keep their prices.
        if (distinctList.count() == 1) {
            maxY = 1
            minY = -1
            itemDeals.forEachIndexed { i, it ->
                itemDeals[i] = MicroChartTick(0, it.timestamp)
            }
        } else {
            // Starting from the opposite extremes lets the first tick set both bounds.
            maxY = Int.MIN_VALUE
            minY = Int.MAX_VALUE

            for (item in itemDeals) {
                if (item.price > maxY)
                    maxY = item.price
                if (item.price < minY)
                    minY = item.price
            }
        }

        //---------------COUNT FACTOR OF HEIGHT DOWN \ UP
        val factor = (this.height - (topBottomPadding * 2)) / (maxY - minY)

        var lastX = 0f
        var lastY = 0f
        var startY = 0f

        //---------------DRAW TICKS COMPLEX DIAGRAM---------------//
        indexedDeals.forEachIndexed { index, item ->
            val itemY = (maxY - item.price) * factor + topBottomPadding

            // The first tick only moves the pen; lines are drawn from the second tick on.
            if (index == 0) {
                lastX = 0f
                lastY = itemY
                this.path!!.moveTo(lastX, itemY)
                gradientPath!!.moveTo(lastX, itemY)
                startY = itemY
            }

            val destX = index * xWidth
            val destY = itemY

            if (index != 0) {
                this.path!!.lineTo(destX, destY)
                gradientPath!!.lineTo(destX, destY)
            }

            val currentDate = ServerDateTime().getCurrentServerDateTime().removeAllAfterDay().millis
            var simplePaint = false

            if (currentDate <= item.timestamp) {
                simplePaint = true
            } else if (index == 0)
                simplePaint = true
            else if (itemDeals.lastIndex >= index + 1) {
                val nextDate =
                    ServerDateTime().getServerDateFormatTime(itemDeals[index + 1].timestamp).millis
                simplePaint = currentDate <= nextDate
            }
            lastX = destX
            lastY = destY
        }

        // Set current min distance
        if (this.minY > lastY) this.minY = lastY
        // Screen y grows downward, so startY >= lastY means the last price is at or above the
        // first. For example, y values 90 and 10 give true, and a flat line also gives true.
        this.isHigher = startY >= lastY
        // Goes down to the bottom edge under the last point, across to x=0, then back up to the
        // start, closing the area under the line.
        if (!gradientPath!!.isEmpty) {
            gradientPath?.apply {
                lineTo(lastX, height.toFloat())
                lineTo(0f, height.toFloat())
                lineTo(0f, startY)
            }
        }
        // Set only after both paths are complete, so onDraw will not recalculate until new data
        // arrives.
        isNotDrawnYet = false
    }
}

/*
 * Draws a live price chart of bid and ask ticks with shaded fills, five dashed price grid lines
 * with labels, and highlighted boxes showing the latest bid and ask. calculateValues turns a tick
 * update into pixel positions, paths and label geometry stored in fields, then calls invalidate.
 * onDraw only paints those fields, so it shows nothing useful until calculateValues has run once
 * after layout. Both methods read the current width and height, so geometry from one view size
 * goes stale after a resize until the next update.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.trading.new_order.NewOrderViewModel
import com.garbelix.app.utils.ResourcesProvider

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.pow

class TickChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
) : View(context, attrs) {

    companion object {
        /**
         * Five labels from range/6 steps keep every label strictly between the highest ask and the
         * lowest bid.
         */
        private const val CHART_LABEL_COUNT = 5
    }

    /**
     * Top and bottom colors of the ask fill gradient, which onDraw rebuilds on each frame.
     */
    private var gradientBuyTopColor: Int =
        ResourcesProvider.getColorAttr(R.attr.view_tick_chart_gradient_top_buy_color)
    private var gradientBuyBottomColor: Int =
        ResourcesProvider.getColorAttr(R.attr.view_tick_chart_gradient_bottom_buy_color)

    /**
     * Top and bottom colors of the bid fill gradient, which runs down to the bottom of the view.
     */
    private var gradientSellTopColor: Int =
        ResourcesProvider.getColorAttr(R.attr.view_tick_chart_gradient_top_sell_color)
    private var gradientSellBottomColor: Int =
        ResourcesProvider.getColorAttr(R.attr.view_tick_chart_gradient_bottom_sell_color)

    private lateinit var sellLinePaint: Paint
    private lateinit var buyLinePaint: Paint
    private lateinit var sellShadow: Paint
    private lateinit var buyShadow: Paint
    private lateinit var dashedLinePaint: Paint
    private lateinit var connectorBuyLinePaint: Paint
    private lateinit var connectorSellLinePaint: Paint
    private lateinit var sellLabelBoxPaint: Paint
    private lateinit var buyLabelBoxPaint: Paint
    private lateinit var labelBoxTextPaint: Paint
    private lateinit var labelTextPaint: Paint

    /**
     * Each path is null until the first non-empty update, and onDraw skips null paths.
     */
    private var sellLinePath: Path? = null
    private var buyLinePath: Path? = null
    private var bidGradientPath: Path? = null
    private var askGradientPath: Path? = null
    private var gridLinePath: Path? = null
    private var connectorBidPath: Path? = null
    private var connectorAskPath: Path? = null

    /**
     * Texts of the last bid and ask, shown inside the coloured boxes on the right edge.
     */
    private var currentBid = ""
    private var currentAsk = ""
    private var currentBidLabelPosition = ChartLinePositions()
    private var currentAskLabelPosition = ChartLinePositions()
    /**
     * Pixel extremes from the latest update that bound the fill gradients. A smaller y is higher
     * on screen, so minBidY is the topmost bid point.
     */
    private var maxBidY = 0f
    private var minBidY = 0f
    private var minAskY = 0f
    private var labelBidBoxDimensions = RectF()
    private var labelAskBoxDimensions = RectF()
    /**
     * Grid label texts and their baselines, filled by index in calculateValues and drawn in the
     * same order.
     */
    private val chartLabels = MutableList(CHART_LABEL_COUNT) { "" }
    private val chartLabelPosition = MutableList(CHART_LABEL_COUNT) { ChartLinePositions() }
    /**
     * Points a fixed padding above each bid point, used to close the ask fill just above the bid
     * line.
     */
    private var separatorGradientPositions = mutableListOf<ChartLinePositions>()
    private val labelPadding =
        ResourcesProvider.getDimension(R.dimen.tick_chart_label_padding)
    private val chartPadding =
        ResourcesProvider.getDimension(R.dimen.tick_chart_padding)
    private val separatorGradientPadding =
        ResourcesProvider.getDimension(R.dimen.tick_chart_separator_gradient_padding)

    init {
        initUI()
    }

    /**
     * Buy paints use the up color and sell paints use the down color. This matches the ask line
     * and the bid line.
     */
    private fun initUI() {
        buyLinePaint = Paint().apply {
            color = ResourcesProvider.getColorAttr(R.attr.view_micro_chart_up_line_color)
            strokeWidth =
                ResourcesProvider.getDimension(R.dimen.tick_chart_buy_sell_line_width)
            style = Paint.Style.STROKE
            isAntiAlias = true
            pathEffect =
                CornerPathEffect(ResourcesProvider.getDimension(R.dimen.tick_chart_gradient_line_radius))
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        sellLinePaint = Paint().apply {
            color = ResourcesProvider.getColorAttr(R.attr.view_micro_chart_down_line_color)
            strokeWidth =
                ResourcesProvider.getDimension(R.dimen.tick_chart_buy_sell_line_width)
            style = Paint.Style.STROKE
            isAntiAlias = true
            pathEffect =
                CornerPathEffect(ResourcesProvider.getDimension(R.dimen.tick_chart_gradient_line_radius))
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        // Fill paints for the areas under the lines. onDraw sets their shaders because the
        // gradient bounds change with each update.
        sellShadow = Paint().apply {
            style = Paint.Style.FILL
            strokeWidth =
                ResourcesProvider.getDimension(R.dimen.tick_chart_buy_sell_line_width)
            isAntiAlias = true
            isDither = true
            pathEffect =
                CornerPathEffect(ResourcesProvider.getDimension(R.dimen.tick_chart_gradient_radius))
            strokeCap = Paint.Cap.ROUND
        }

        buyShadow = Paint().apply {
            style = Paint.Style.FILL
            strokeWidth =
                ResourcesProvider.getDimension(R.dimen.tick_chart_buy_sell_line_width)
            isAntiAlias = true
            isDither = true
            pathEffect =
                CornerPathEffect(ResourcesProvider.getDimension(R.dimen.tick_chart_gradient_radius))

            strokeCap = Paint.Cap.ROUND
        }

        // Grid lines and connectors share the same dash length.
        dashedLinePaint = Paint().apply {
            color = ResourcesProvider.getColorAttr(R.attr.view_tick_chart_dashed_line_color)
            style = Paint.Style.STROKE
            strokeWidth =
                ResourcesProvider.getDimension(R.dimen.tick_chart_line_width)
            isAntiAlias = true
            pathEffect = DashPathEffect(
                floatArrayOf(
                    ResourcesProvider.getDimension(R.dimen.tick_chart_single_line_distance),
                    ResourcesProvider.getDimension(R.dimen.tick_chart_single_line_distance),
                    ResourcesProvider.getDimension(R.dimen.tick_chart_single_line_distance)
                ), 0.0f
            )
        }

        connectorBuyLinePaint = Paint().apply {
            color = ResourcesProvider.getColorAttr(R.attr.view_micro_chart_up_line_color)
            style = Paint.Style.STROKE
            strokeWidth =
                ResourcesProvider.getDimension(R.dimen.tick_chart_connector_line_width)
            isAntiAlias = true
            pathEffect = DashPathEffect(
                floatArrayOf(
                    ResourcesProvider.getDimension(R.dimen.tick_chart_single_line_distance),
                    ResourcesProvider.getDimension(R.dimen.tick_chart_single_line_distance),
                    ResourcesProvider.getDimension(R.dimen.tick_chart_single_line_distance)
                ), 0.0f
            )
        }

        connectorSellLinePaint = Paint().apply {
            color = ResourcesProvider.getColorAttr(R.attr.view_micro_chart_down_line_color)
            style = Paint.Style.STROKE
            strokeWidth =
                ResourcesProvider.getDimension(R.dimen.tick_chart_connector_line_width)
            isAntiAlias = true
            pathEffect = DashPathEffect(
                floatArrayOf(
                    ResourcesProvider.getDimension(R.dimen.tick_chart_single_line_distance),
                    ResourcesProvider.getDimension(R.dimen.tick_chart_single_line_distance),
                    ResourcesProvider.getDimension(R.dimen.tick_chart_single_line_distance)
                ), 0.0f
            )
        }

        // Grid labels use the grid line color, while box texts use a separate color that sits on
        // the coloured boxes.
        labelTextPaint = Paint().apply {
            color = ResourcesProvider.getColorAttr(R.attr.view_tick_chart_dashed_line_color)
            isAntiAlias = true
            textSize = ResourcesProvider.getDimension(R.dimen.tick_chart_label_text_size)
        }

        labelBoxTextPaint = Paint().apply {
            color = ResourcesProvider.getColorAttr(R.attr.notification_text_color)
            isAntiAlias = true
            textSize = ResourcesProvider.getDimension(R.dimen.tick_chart_label_text_size)
        }

        buyLabelBoxPaint = Paint().apply {
            color = ResourcesProvider.getColorAttr(R.attr.view_micro_chart_up_line_color)
            isAntiAlias = true
            textSize = ResourcesProvider.getDimension(R.dimen.tick_chart_label_text_size)
        }

        sellLabelBoxPaint = Paint().apply {
            color = ResourcesProvider.getColorAttr(R.attr.view_micro_chart_down_line_color)
            isAntiAlias = true
            textSize = ResourcesProvider.getDimension(R.dimen.tick_chart_label_text_size)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Labels are drawn first so the chart layers paint over them. Each label is shifted left
        // by half the label padding from its stored x.
        for (i in 0 until CHART_LABEL_COUNT) {
            val position = chartLabelPosition[i]
            val text = chartLabels[i]
            canvas.drawText(
                text,
                (position.pointX - labelPadding / 2),
                position.pointY,
                labelTextPaint
            )
        }

        // The bid fill gradient starts at the topmost bid point and ends at the view bottom, so
        // its top color lines up with the highest part of the bid fill.
        sellShadow.shader = LinearGradient(
            0f,
            minBidY,
            0f,
            height.toFloat(),
            gradientSellTopColor,
            gradientSellBottomColor,
            Shader.TileMode.CLAMP
        )

        // The ask fill gradient spans from the topmost ask point down to the lowest bid point.
        buyShadow.shader = LinearGradient(
            0f,
            minAskY,
            0f,
            maxBidY,
            gradientBuyTopColor,
            gradientBuyBottomColor,
            Shader.TileMode.CLAMP
        )

        gridLinePath?.let { canvas.drawPath(it, dashedLinePaint) }
        buyLinePath?.let { canvas.drawPath(it, buyLinePaint) }
        sellLinePath?.let { canvas.drawPath(it, sellLinePaint) }
        // The fills are drawn after the lines, so they paint over any part of a line they overlap.
        bidGradientPath?.let { canvas.drawPath(it, sellShadow) }
        askGradientPath?.let { canvas.drawPath(it, buyShadow) }
        connectorBidPath?.let { canvas.drawPath(it, connectorSellLinePaint) }
        connectorAskPath?.let { canvas.drawPath(it, connectorBuyLinePaint) }
        // The boxes are drawn before their text so the price stays visible. Before any update both
        // rects are empty and draw nothing.
        canvas.drawRect(labelBidBoxDimensions, sellLabelBoxPaint)
        canvas.drawRect(labelAskBoxDimensions, buyLabelBoxPaint)
        canvas.drawText(
            currentBid,
            (currentBidLabelPosition.pointX + labelPadding / 2),
            currentBidLabelPosition.pointY,
            labelBoxTextPaint
        )
        canvas.drawText(
            currentAsk,
            (currentAskLabelPosition.pointX + labelPadding / 2),
            currentAskLabelPosition.pointY,
            labelBoxTextPaint
        )

        super.onDraw(canvas)
    }

    /**
     * Maps ticks to screen space with price running downward from the highest ask. An empty tick
     * list returns at once and keeps the previous chart as it is.
     */
    fun calculateValues(chartUpdate: NewOrderViewModel.TickChartUpdate) {

        if (chartUpdate.tickList.isEmpty()){
            return
        }

        currentBid = chartUpdate.symbolSell.toString()
        currentAsk = chartUpdate.symbolBuy.toString()
        // Separator points are rebuilt on each update so points from a longer earlier list do not
        // carry over.
        separatorGradientPositions = mutableListOf()

        var max = Double.MIN_VALUE
        var min = Double.MAX_VALUE
        // Raw tick prices are integers scaled by symbolDigits. For example, ask 12060 with 4
        // digits gives 1.2060. max tracks only asks and min tracks only bids.
        chartUpdate.tickList.forEach { tick ->
            val ask = tick.ask / 10.0.pow(chartUpdate.symbolDigits.toDouble())
            val bid = tick.bid / 10.0.pow(chartUpdate.symbolDigits.toDouble())
            if (ask > max) max = ask
            if (bid < min) min = bid
        }

        val range = max - min
        // Example: max 1.2060 and min 1.2000 give a range of 0.0060 and a divisor of 0.0010, so
        // the labels read 1.2050 down to 1.2010.
        val divisor = range / 6

        // Only the first label is measured. Its width sizes the label column and both boxes for
        // every label.
        val labelTextWidth = labelTextPaint.measureText(
            getLabel(
                max,
                divisor,
                1,
                chartUpdate.symbolDigits.toInt()
            )
        )
        val chartDrawableWidth = width - labelTextWidth - labelPadding - chartPadding

        // Pixels per unit of price. A price at max maps to y 0 and a price at min maps to the full
        // height, before padding.
        val minMaxRatio = height.toFloat() / range.toFloat()
        // X spacing is fixed at 90 steps across the drawable width, whatever the tick count, so
        // index 89 lands at 89/90 of that width.
        val xIncrement = chartDrawableWidth / 90

        var yBuy = 0f
        var ySell = 0f
        val startXBoxBids: Float
        val startYBoxBids: Float
        var endXChart = 0f
        val endYChartBoxSell: Float

        val bounds = Rect()
        // Text height is measured on the default string form of max, not on a formatted label.
        labelTextPaint.getTextBounds(
            (max).toString(),
            0,
            (max).toString().length,
            bounds
        )
        val textHeight = bounds.height().toFloat()

        // Left edge of the right-hand column that holds both boxes. Grid lines and connectors end
        // here.
        startXBoxBids = width - labelTextWidth - labelPadding

        chartUpdate.tickList.forEachIndexed { index, tick ->
            val x: Float = index.toFloat() * xIncrement
            // The ask line is pushed down by chartPadding and the bid line is lifted up by it, so
            // the two lines sit closer together than their raw prices.
            val y =
                ((max - (tick.ask / 10.0.pow(chartUpdate.symbolDigits.toDouble())))
                    .toFloat() * minMaxRatio) + chartPadding
            // After the loop, yBuy, ySell and endXChart hold the last tick's values. The boxes and
            // connectors use them.
            yBuy = y
            endXChart = x

            val y2 =
                ((max - (tick.bid / 10.0.pow(chartUpdate.symbolDigits.toDouble())))
                    .toFloat() * minMaxRatio) - chartPadding
            ySell = y2
            // The first tick starts fresh paths and seeds the extremes, so values from the
            // previous update never leak into this one.
            if (index == 0) {
                sellLinePath = Path()
                bidGradientPath = Path()
                askGradientPath = Path()
                buyLinePath = Path().apply { moveTo(0f, y) }
                maxBidY = y2
                minBidY = y2
                minAskY = y
                sellLinePath?.moveTo(0f, y2)
                askGradientPath?.moveTo(0f, y)
                bidGradientPath?.moveTo(0f, y2)
                separatorGradientPositions.add(
                    ChartLinePositions(
                        0f,
                        y2 - separatorGradientPadding
                    )
                )

            } else {

                // These extremes start from the first tick of each update and bound the gradients
                // in onDraw.
                if (maxBidY < y2) {
                    maxBidY = y2
                }

                if (minBidY > y2) {
                    minBidY = y2
                }

                if (minAskY > y) {
                    minAskY = y
                }
                buyLinePath?.lineTo(x, y)
                sellLinePath?.lineTo(x, y2)
                askGradientPath?.lineTo(x, y)
                bidGradientPath?.lineTo(x, y2)
                separatorGradientPositions.add(
                    ChartLinePositions(
                        x,
                        y2 - separatorGradientPadding
                    )
                )
            }
        }

        // The bid fill closes down to the view bottom, across to x 0, and implicitly back to the
        // first bid point.
        bidGradientPath?.lineTo(endXChart, height.toFloat())
        bidGradientPath?.lineTo(0f, height.toFloat())
        // The ask fill runs from the last ask point down to the last bid point before walking back
        // along the separators.
        askGradientPath?.lineTo(endXChart, ySell)

        // Close the ask gradient by walking back along the separator points above the bid line
        for (index in separatorGradientPositions.size downTo 1) {
            // With three ticks the walk visits (endX, ySell), then separator 1, then (0, separator
            // 0 y). The last separator is never used because the size branch replaces it. With one
            // tick only the first branch runs, since when takes the first match.
            when (index) {
                separatorGradientPositions.size -> {
                    askGradientPath?.lineTo(endXChart, ySell)
                }

                1 -> {
                    askGradientPath?.lineTo(0f, separatorGradientPositions[index - 1].pointY)
                }

                else -> {
                    askGradientPath?.lineTo(
                        separatorGradientPositions[index - 1].pointX,
                        separatorGradientPositions[index - 1].pointY
                    )
                }
            }
        }

        // The bid box is centred on the last bid y. It is two text heights tall and spans from
        // startXBoxBids to the right edge of the view.
        startYBoxBids = ySell
        val labelBidBoxRect = RectF()
        labelBidBoxRect.left = startXBoxBids
        labelBidBoxRect.top = startYBoxBids - textHeight
        labelBidBoxRect.right = labelBidBoxRect.left + labelTextWidth + labelPadding
        labelBidBoxRect.bottom = startYBoxBids + textHeight
        labelBidBoxDimensions = labelBidBoxRect

        // The ask box uses the same geometry centred on the last ask y, so the two boxes can
        // overlap when bid and ask are close.
        endYChartBoxSell = yBuy
        val labelAskBoxRect = RectF()
        labelAskBoxRect.left = startXBoxBids
        labelAskBoxRect.top = endYChartBoxSell - textHeight
        labelAskBoxRect.right = labelAskBoxRect.left + labelTextWidth + labelPadding
        labelAskBoxRect.bottom = endYChartBoxSell + textHeight
        labelAskBoxDimensions = labelAskBoxRect


        // Box text starts half the label padding inside the box. Its baseline sits half the
        // padding above the box bottom.
        currentBidLabelPosition.pointX = startXBoxBids
        currentBidLabelPosition.pointY = labelBidBoxRect.bottom - labelPadding / 2
        currentAskLabelPosition.pointX = startXBoxBids
        currentAskLabelPosition.pointY = labelAskBoxRect.bottom - labelPadding / 2

        // Labels use multipliers 1 to 5, so the top label is max minus one divisor.
        for (index in 0 until CHART_LABEL_COUNT) {
            chartLabels[index] = getLabel(
                max, divisor, index + 1, chartUpdate.symbolDigits.toInt()
            )
        }

        gridLinePath = Path()
        for (i in 0 until CHART_LABEL_COUNT) {
            // Grid lines sit at the y of each label's price on the same scale as the ticks. Each
            // label is drawn half a text height below its line.
            val yGrid = (divisor * (i + 1)).toFloat() * minMaxRatio
            // The grid path is reset each update, so the lines from earlier updates are dropped.
            gridLinePath!!.moveTo(0f, yGrid)
            gridLinePath!!.lineTo(startXBoxBids, yGrid)
            chartLabelPosition[i] = ChartLinePositions(
                width - labelTextWidth,
                yGrid + textHeight / 2
            )
        }

        // Connectors are horizontal dashes joining the last tick to its box at the same y.
        connectorBidPath = Path().apply {
            moveTo(endXChart, ySell)
            lineTo(startXBoxBids, ySell)
        }

        connectorAskPath = Path().apply {
            moveTo(endXChart, yBuy)
            lineTo(startXBoxBids, yBuy)
        }

        // Requests a redraw so onDraw paints the new fields.
        invalidate()
    }

    /**
     * Formats high minus step times multiplier to symbolDigits decimals with half-even rounding.
     * toPlainString keeps small prices out of exponent form. For example, 1.2060 minus 0.0010
     * times 2 at 4 digits gives "1.2040".
     */
    private fun getLabel(high: Double, step: Double, multiplier: Int, symbolDigits: Int): String {
        return BigDecimal.valueOf(high - step * multiplier)
            .setScale(symbolDigits, RoundingMode.HALF_EVEN)
            .toPlainString()
    }
}

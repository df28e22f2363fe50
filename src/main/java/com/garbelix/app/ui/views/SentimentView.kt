/*
 * Draws a row of short horizontal segments along the bottom edge of the view, split into a left
 * share sized by percent and a right share, each in its own colour. Within each share the alpha
 * fades toward the outer edge. The segment count comes from the view width divided by line width
 * plus gap. The percent is nudged, then the left count is reconciled against rounding from the
 * right side. Colours, sizes and the starting percent come from XML attributes with theme or
 * dimension fallbacks, and setPercent redraws.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import com.garbelix.app.R
import com.garbelix.app.utils.ResourcesProvider
import kotlin.math.abs

class SentimentView constructor(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs) {
    private var leftLinesColor: Int = 0
    private var rightLinesColor: Int = 0
    private var disabledLinesColor: Int = 0
    /**
     * Stored as given; values outside 0..100 are kept and only change how onDraw paints.
     */
    private var percent: Int = 0

    private var lineWidth: Int = 0
    private var lineHeight: Int = 0
    private var lineGapInterval: Int = 0
    private var linePaint: Paint? = null
    private var isFirstDraw = true

    init {
        init(attrs)
    }

    /**
     * Each value falls back to a theme colour or dimension resource when its attribute is absent,
     * and percent defaults to 30 in both branches; the typed array is recycled once read.
     */
    private fun setup(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SentimentView)

            leftLinesColor = typedArray.getColor(R.styleable.SentimentView_leftLinesColor,
                    ResourcesProvider.getColorAttr(R.attr.view_sentiment_view_red_part_color))
            rightLinesColor = typedArray.getColor(R.styleable.SentimentView_rightLinesColor,
                    ResourcesProvider.getColorAttr(R.attr.view_sentiment_view_green_part_color))
            disabledLinesColor = typedArray.getColor(R.styleable.SentimentView_disabledLinesColor,
                    ResourcesProvider.getColorAttr(R.attr.view_sentiment_view_disabled_color))
            lineWidth = typedArray.getDimensionPixelSize(
                    R.styleable.SentimentView_lineWidth,
                    ResourcesProvider.getDimensionPixelSize(R.dimen.view_sentiment_view_inner_line_width)
            )

            lineHeight = typedArray.getDimensionPixelSize(
                    R.styleable.SentimentView_lineHeight,
                    ResourcesProvider.getDimensionPixelSize(R.dimen.view_sentiment_view_inner_line_height)
            )

            lineGapInterval = typedArray.getDimensionPixelSize(
                    R.styleable.SentimentView_lineGapInterval,
                    ResourcesProvider.getDimensionPixelSize(R.dimen.view_sentiment_view_inner_line_gap_interval)
            )
            percent = typedArray.getInt(R.styleable.SentimentView_percent, 30)
            typedArray.recycle()
        } else {
            leftLinesColor = ResourcesProvider.getColorAttr(R.attr.view_sentiment_view_red_part_color)
            rightLinesColor = ResourcesProvider.getColorAttr(R.attr.view_sentiment_view_green_part_color)
            disabledLinesColor = ResourcesProvider.getColorAttr(R.attr.view_sentiment_view_disabled_color)
            lineWidth = ResourcesProvider.getDimensionPixelSize(R.dimen.view_sentiment_view_inner_line_width)
            lineHeight = ResourcesProvider.getDimensionPixelSize(R.dimen.view_sentiment_view_inner_line_height)
            lineGapInterval= ResourcesProvider.getDimensionPixelSize(R.dimen.view_sentiment_view_inner_line_gap_interval)
            percent = 30
        }
    }

    private fun init(attrs: AttributeSet?) {
        setup(attrs)
        // One paint is reused for every segment; onDraw sets its colour per segment and resets its
        // stroke width, which is the segment thickness.
        linePaint = Paint().apply {
            isAntiAlias = true
            color = leftLinesColor
            style = Paint.Style.STROKE
            strokeWidth = lineHeight.toFloat()
        }
        isFirstDraw = true
    }

    override fun onDraw(canvas: Canvas) {
        var lineStartX = 0f
        val lineStartY = height.toFloat()
        var lineEndY: Float
        var lineEndX: Float
        // Example: width 100 with lineWidth 4 and gap 6 gives 10.
        var linesCount = width / (lineWidth + lineGapInterval)

        //Common fix for dividing
        if (linesCount % 2 != 0) {
            // On the first draw an odd count is kept and lineWidth is adjusted instead; on later
            // draws the count is reduced by one to become even.
            if (isFirstDraw) {
                lineWidth += (width / linesCount - 1 - width / linesCount) / linesCount
            } else {
                linesCount -= 1
            }
        }

        var isDisabled = false
        var percent = this.percent
        // An out-of-range percent draws every line in the disabled colour, laid out as if percent
        // were 50.
        if (percent !in 0..100) {
            isDisabled = true
            percent = 50
        }

        //Fix to show if percent < 4%
        if (percent in 1..3) {
            percent = 3
        }

        //Fix to show if 97% <= percent < 100%
        if (percent in 97..99) {
            percent = 97
        }

        //Common fix for opposite percent and number of lines
        val multiplier = linesCount.toDouble() / 100
        // Both values estimate the left count, once rounding down the left share and once rounding
        // down the right share. With 10 lines, percent 55 gives 5 and 10 - 4 = 6, so the first
        // branch raises the left count to 6. Percent 45 gives 4 and 10 - 5 = 5, and the left count
        // stays 4. The side above 50 thus takes the leftover line, and at exactly 50 no branch
        // applies.
        var numberOfLeftLines = (percent * multiplier).toInt()
        val oppositeNumberOfLines = linesCount - (multiplier * (100 - percent)).toInt()

        if (numberOfLeftLines < oppositeNumberOfLines && percent > 50) {
            numberOfLeftLines += abs(oppositeNumberOfLines - numberOfLeftLines)
        } else if (numberOfLeftLines < oppositeNumberOfLines && percent < 50) {
            //Nothing to do with fix
        } else if (numberOfLeftLines > oppositeNumberOfLines && percent > 50) {
            numberOfLeftLines = oppositeNumberOfLines
        } else if (numberOfLeftLines > oppositeNumberOfLines && percent < 50) {
            numberOfLeftLines = oppositeNumberOfLines - abs(oppositeNumberOfLines - numberOfLeftLines)
        }

        //Fix to exclude outside the screens
        if (numberOfLeftLines > linesCount) {
            numberOfLeftLines -= 1
        } else if (numberOfLeftLines < 0) {
            numberOfLeftLines = 0
        }

        // The range is inclusive, so linesCount + 1 segments are drawn.
        for (i in 0..linesCount) {
            lineEndX = lineStartX + lineWidth
            lineEndY = lineStartY
            // At 0 or 100 a single colour fills the row, with alpha rising from 0 at the left edge
            // to the middle and falling back to 0 at the right edge. With 10 lines the alpha steps
            // by 51 up to 255 at i = 5, then down to 0 at i = 10.
            if (percent == 0 || percent == 100) {
                val halfOfLinesCount = linesCount / 2
                val color = if (percent == 0) rightLinesColor else leftLinesColor
                if (i < halfOfLinesCount) {
                    linePaint!!.color = getAlphaColored(color, getAlphaValue(halfOfLinesCount, i))
                } else {
                    linePaint!!.color = getAlphaColored(
                        color
                        , getAlphaValue(
                            halfOfLinesCount
                            , abs(linesCount - i)
                        )
                    )
                }
            } else {
                if (i < numberOfLeftLines) {
                    if (isDisabled) {
                        linePaint!!.color = disabledLinesColor
                    } else {

                        // Left segments fade in from the left edge: with 3 left lines the alphas
                        // are 0, 85 and 170.
                        linePaint!!.color = getAlphaColored(
                            leftLinesColor
                            , getAlphaValue(
                                numberOfLeftLines
                                , i
                            )
                        )

                    }
                } else {
                    if (isDisabled) {
                        linePaint!!.color = disabledLinesColor
                    } else {
                        // Right segments fade out toward the right edge: with 3 left and 7 right
                        // lines, i = 3 gets 36 * 7 = 252 and i = 10 gets 0.
                        val numberOfRightLines = linesCount - numberOfLeftLines
                        linePaint!!.color = getAlphaColored(
                            rightLinesColor
                            , getAlphaValue(
                                numberOfRightLines
                                , abs(numberOfRightLines - i + numberOfLeftLines)
                            )
                        )
                    }
                }
            }
            linePaint!!.strokeWidth = lineHeight.toFloat()
            canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, linePaint!!)

            // The next segment starts one gap after this one ends.
            lineStartX = lineEndX + lineGapInterval
            if (i == linesCount) break
        }

        isFirstDraw = false
    }

    /**
     * Splits 255 into maxLines equal integer steps and returns the step for currentLine. A
     * maxLines of 0 throws ArithmeticException on the division, which is caught to give alpha 0.
     */
    private fun getAlphaValue(maxLines: Int, currentLine: Int): Int {
        return try {
            val part = 255 / maxLines
            part * currentLine
        } catch (e: Exception) {
            0
        }

    }

    /**
     * Replaces the alpha byte of color. An alpha outside 0..255 makes setAlphaComponent throw, and
     * the colour is then returned fully transparent.
     */
    fun getAlphaColored(color: Int, alpha: Int): Int {
        return try {
            ColorUtils.setAlphaComponent(color, alpha)
        } catch (e: Exception) {
            ColorUtils.setAlphaComponent(color, 0)
        }
    }

    fun getPercent(): Int {
        return percent
    }

    /**
     * Accepts any value, since onDraw paints out-of-range values in the disabled colour;
     * invalidate schedules onDraw to repaint.
     */
    fun setPercent(percent: Int) {
        this.percent = percent
        invalidate()
    }
}

/*
 * Draws a circular gauge of an account's margin state: a ring split into coloured wedges, plus a
 * small pill-shaped dot that marks the current position. setValues stores six amounts.
 * calculateValues turns them into arc start and sweep angles and picks one zone (green, yellow,
 * red or full red). calculateDots turns the dot angle into two rotated rounded-rectangle paths.
 * onMeasure fixes the drawing rectangles and rebuilds the dot, because the dot needs both the
 * angles and the size. onDraw paints the wedges, then an inner disc that hollows them into a ring,
 * then the dot.
 */
package com.garbelix.app.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.garbelix.app.R
import com.garbelix.app.io.extensions.BigDecimalExtensions.oneIfZero
import com.garbelix.app.utils.ResourcesProvider
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class AccountCircleView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * rectangle is the area chosen in calculateSize. circleRectangle is that area inset for the
     * dot border and bounds the wedges. innerBackgroundRectangle sits one ring width further in,
     * and its oval turns the wedges into a ring.
     */
    private lateinit var circleRectangle: RectF
    private lateinit var rectangle: RectF
    private lateinit var innerBackgroundRectangle: RectF

    /**
     * Bounds and matrices are built afresh on each calculateDots call from the dot shapes' own
     * bounds.
     */
    private lateinit var dotPathBorderMatrix: Matrix
    private lateinit var dotPathBorderBounds: RectF
    private lateinit var dotPathBorder: Path

    private lateinit var dotPathMatrix: Matrix
    private lateinit var dotPathBounds: RectF
    private lateinit var dotPath: Path

    private lateinit var marginPaint: Paint
    private lateinit var freeMarginPaint: Paint
    private lateinit var marginCallPaint: Paint
    private lateinit var closeOutPaint: Paint
    private lateinit var innerCirclePaint: Paint

    private lateinit var dotPaint: Paint
    private lateinit var dotPaintBorder: Paint

    /**
     * Each pair is a start angle and a sweep for Canvas.drawArc, in degrees measured clockwise
     * from 3 o'clock, so 270 is 12 o'clock and 180 is 9 o'clock.
     */
    private var blueBegin = 0f
    private var bluePlusDifference = 0f
    private var greenBegin = 0f
    private var greenPlusDifference = 0f
    private var yellowBegin = 0f
    private var yellowPlusDifference = 0f
    private var redBegin = 0f
    private var redPlusDifference = 0f

    /**
     * Angle of the dot centre on the ring, using the same convention as the arcs.
     */
    private var dotAngle = 0f

    private var fullRedBegin = 0f
    private var fullRedPlusDifference = 0f

    /**
     * Inputs from setValues. calculateValues overwrites margin, freeMargin, balance and equity
     * with placeholder amounts when no deposit is detected.
     */
    private var margin = BigDecimal.ZERO
    private var freeMargin = BigDecimal.ZERO
    private var equity = BigDecimal.ZERO
    private var closeOutPercent = BigDecimal.ZERO
    private var marginCallLevelPercent = BigDecimal.ZERO
    private var balance = BigDecimal.ZERO

    private var xDot: Double = 0.0
    private var yDot: Double = 0.0

    private var dotWidth: Float = 0f
    private var dotHeight: Float = 0f
    private var radius: Float = 0f

    private var strokeWidth: Float = 0f
    private var strokeWidthCenter: Float = 0f

    /**
     * Amount worth one degree. oneAngleBig spreads equity over 270 degrees. oneAngleSmall spreads
     * equity (green zone) or margin (other zones) over the 90-degree quarter between 9 and 12
     * o'clock.
     */
    private var oneAngleBig = BigDecimal.ONE
    private var oneAngleSmall = BigDecimal.ONE

    /**
     * The two percentages turned into amounts on the same base as oneAngleSmall.
     */
    private var marginCallLevelPercentInPrice = BigDecimal.ZERO
    private var closeOutPercentInPrice = BigDecimal.ZERO

    /**
     * Zone flags, all set together by calculateValues. isInRed is true only when none of the
     * green, yellow or full-red flags is set.
     */
    private var isInGreen = false
    private var isInYellow = false
    private var isInRed = false
    private var isFullRed = false
    private var isNotDepositedYet = false

    /**
     * Size of the border pill drawn beneath the dot. Its width also sets the ring inset in
     * calculateSize.
     */
    private var dotStrokeWidth = 0f
    private var dotStrokeHeight = 0f
    private var dotStrokeRadius = 0f

    @SuppressLint("ResourceAsColor")
    private fun initUI(){
        strokeWidth = ResourcesProvider.getDimensionPixelSize(R.dimen.view_dialog_account_information_circle_view_stroke_width).toFloat()
        strokeWidthCenter = strokeWidth/2

        dotWidth = ResourcesProvider.getDimensionPixelSize(R.dimen.view_dialog_account_information_circle_view_dot_stroke_width).toFloat()
        dotHeight = ResourcesProvider.getDimensionPixelSize(R.dimen.view_dialog_account_information_circle_view_dot_stroke_height).toFloat()
        radius = ResourcesProvider.getDimensionPixelSize(R.dimen.view_dialog_account_information_circle_view_dot_stroke_radius).toFloat()
        dotStrokeWidth = ResourcesProvider.getDimensionPixelSize(R.dimen.view_dialog_account_information_circle_view_dot_border_stroke_width).toFloat()
        dotStrokeHeight = ResourcesProvider.getDimensionPixelSize(R.dimen.view_dialog_account_information_circle_view_dot_border_stroke_height).toFloat()
        dotStrokeRadius = ResourcesProvider.getDimensionPixelSize(R.dimen.view_dialog_account_information_circle_view_dot_border_stroke_radius).toFloat()

        freeMarginPaint = Paint().apply {
            color = ResourcesProvider.getColorAttr(R.attr.view_dialog_account_information_circle_view_free_margin_color)
            isAntiAlias = true
        }
        marginPaint = Paint().apply {
            color= ResourcesProvider.getColorAttr(R.attr.view_dialog_account_information_circle_view_margin_color)
            isAntiAlias = true
        }
        marginCallPaint = Paint().apply {
            color= ResourcesProvider.getColorAttr(R.attr.view_dialog_account_information_circle_view_margin_call_color)
            isAntiAlias = true
        }
        closeOutPaint = Paint().apply {
            color= ResourcesProvider.getColorAttr(R.attr.view_dialog_account_information_circle_view_close_out_color)
            isAntiAlias = true
        }
        innerCirclePaint = Paint().apply {
            color= ResourcesProvider.getColorAttr(R.attr.view_dialog_account_information_circle_view_inner_background_color)
            isAntiAlias = true
        }

        // Starts in the margin colour; changeDotColor replaces it to match the zone.
        dotPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color= ResourcesProvider.getColorAttr(R.attr.view_dialog_account_information_circle_view_margin_color)
        }
        dotPaintBorder = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color= ResourcesProvider.getColorAttr(R.attr.view_dialog_account_information_dot_border_color)
        }
    }

    /**
     * Results reach the screen only after calculateDots rebuilds the dot and the view is redrawn.
     */
    private fun calculateValues() {
        // Margin and balance both zero counts as not deposited. This is also the state of the
        // initial fields and of a setValues call with no arguments.
        isNotDepositedYet = (margin.compareTo(balance) == 0) && balance.compareTo(BigDecimal.ZERO) == 0

        // Without a deposit the circle is drawn with placeholder values
        if (isNotDepositedYet){
            margin = BigDecimal.valueOf(0)
            freeMargin = BigDecimal.valueOf(1000)
            balance = BigDecimal.valueOf(0)
            equity = BigDecimal.valueOf(1000)
        }

        // Green whenever free margin is positive, and always when placeholders are in use.
        isInGreen = !(freeMargin <= BigDecimal.ZERO && !isNotDepositedYet)
        // Yellow needs negative free margin and a loss, |margin - equity|, smaller than the part
        // of margin above the close-out share. Margin 900, equity 600, closeOut 50 gives 450 >
        // 300, so yellow; equity 300 gives 450 > 600, false, so red. Zero free margin on a funded
        // account is neither green nor yellow.
        isInYellow = !isInGreen && freeMargin < BigDecimal.ZERO &&
                (margin * (BigDecimal.valueOf(100) - closeOutPercent) / BigDecimal.valueOf(100L)).compareTo((margin - equity).abs()) > 0
        isFullRed = equity <= BigDecimal.ZERO && !isNotDepositedYet
        isInRed = !(isInGreen||isInYellow||isFullRed)

        if (isFullRed){
            // Full circle from the top in the close-out colour.
            fullRedBegin = 270f
            fullRedPlusDifference = 360f
        }else{
            if (isInGreen){
                // Value per degree: 270 degrees for the equity part, 90 degrees for the close-out part
                oneAngleBig = equity.divide(BigDecimal.valueOf(270), 10, RoundingMode.HALF_EVEN).oneIfZero()
                oneAngleSmall = equity.divide(BigDecimal.valueOf(90), 10, RoundingMode.HALF_EVEN).oneIfZero()
                marginCallLevelPercentInPrice = (equity * marginCallLevelPercent).divide(BigDecimal.valueOf(100), 10, RoundingMode.HALF_EVEN)
                closeOutPercentInPrice = (equity * closeOutPercent).divide(BigDecimal.valueOf(100), 10, RoundingMode.HALF_EVEN)

                // greenBegin is the top plus the used margin in degrees, and the sweep always ends
                // at 540, which is 9 o'clock. Equity 1000, freeMargin 700: oneAngleBig ≈ 3.7037
                // and 300 / 3.7037 = 81.00, so greenBegin is 351 and the sweep is 189. The margin
                // colour then shows only between 270 and 351.
                greenBegin = (equity - freeMargin).divide(oneAngleBig, 10, RoundingMode.HALF_EVEN).setScale(2, RoundingMode.HALF_EVEN).toFloat() + 270
                greenPlusDifference = 270 - (equity - freeMargin).divide(oneAngleBig, 10, RoundingMode.HALF_EVEN).setScale(2, RoundingMode.HALF_EVEN).toFloat()
                // The close-out share takes that part of the top-left quarter next to the top.
                // Equity 1000 and closeOut 50 give 500 / 11.1111 = 45, so yellowBegin is 225 and
                // the sweep is -45, spanning 180 to 225. Red from 270 with sweep -45 fills 225 to
                // 270.
                yellowBegin = 270 - closeOutPercentInPrice.divide(oneAngleSmall, 10, RoundingMode.HALF_EVEN).setScale(2, RoundingMode.HALF_EVEN).toFloat()
                yellowPlusDifference = (180 - yellowBegin)
                redBegin = 270f
                redPlusDifference = -closeOutPercentInPrice.divide(oneAngleSmall, 10, RoundingMode.HALF_EVEN).setScale(2, RoundingMode.HALF_EVEN).toFloat()
            }else{
                // Outside green the quarter is scaled by margin instead of equity, and no green
                // angles are computed, so greenBegin keeps its earlier value.
                oneAngleSmall = margin.divide(BigDecimal.valueOf(90), 10, RoundingMode.HALF_EVEN).oneIfZero()
                marginCallLevelPercentInPrice = (margin * marginCallLevelPercent).divide(BigDecimal.valueOf(100), 10, RoundingMode.HALF_EVEN)
                closeOutPercentInPrice = (margin * closeOutPercent).divide(BigDecimal.valueOf(100), 10, RoundingMode.HALF_EVEN)

                yellowBegin = 270 - closeOutPercentInPrice.divide(oneAngleSmall, 10, RoundingMode.HALF_EVEN).setScale(2, RoundingMode.HALF_EVEN).toFloat()
                yellowPlusDifference = (180 - yellowBegin)
                redBegin = 270f
                redPlusDifference =  -closeOutPercentInPrice.divide(oneAngleSmall, 10, RoundingMode.HALF_EVEN).setScale(2, RoundingMode.HALF_EVEN).toFloat()
            }
        }

        // The margin colour is always a full circle underneath the other wedges.
        blueBegin = 270f
        bluePlusDifference = 360f

        if (isInGreen){
            dotAngle = greenBegin
        }else if (isInYellow){
            // The close-out term cancels against yellowBegin, so this reduces to 180 plus the loss
            // in degrees, where the whole margin equals 90. Margin 900 and equity 600 give
            // oneAngleSmall 10 and a dot at 210.
            dotAngle = yellowBegin +
                    (margin - equity).divide(oneAngleSmall, 10, RoundingMode.HALF_EVEN).setScale(2, RoundingMode.HALF_EVEN).toFloat() +
                    closeOutPercentInPrice.divide(oneAngleSmall, 10, RoundingMode.HALF_EVEN).setScale(2, RoundingMode.HALF_EVEN).toFloat() - 90f
        }else if (isInRed){
            // Reduces to the same 180 plus the loss in degrees. Equity 300 with margin 900 puts
            // the dot at 240, inside the red wedge when closeOut is 50.
            dotAngle = redBegin +
                    (margin - equity).divide(oneAngleSmall, 10, RoundingMode.HALF_EVEN).setScale(2, RoundingMode.HALF_EVEN).toFloat() - 90f
        }else if (isFullRed){
            dotAngle = fullRedBegin
        }

        changeDotColor()
    }

    @SuppressLint("ResourceAsColor")
    private fun changeDotColor(){
        if (isInGreen){
            dotPaint.color = ResourcesProvider.getColorAttr(R.attr.view_dialog_account_information_circle_view_margin_color)
        }else if (isInYellow){
            dotPaint.color = ResourcesProvider.getColorAttr(R.attr.view_dialog_account_information_circle_view_margin_call_color)
        }else if (isInRed) {
            dotPaint.color = ResourcesProvider.getColorAttr(R.attr.view_dialog_account_information_circle_view_close_out_color)
        }else if (isFullRed) {
            dotPaint.color = ResourcesProvider.getColorAttr(R.attr.view_dialog_account_information_circle_view_close_out_color)
        }
    }

    /**
     * Builds the dot paths. It returns early until onMeasure has created the rectangles with a
     * non-zero size. A setValues call before layout therefore only updates the angles, and
     * onMeasure builds the dot later.
     */
    private fun calculateDots(){
        if (!::circleRectangle.isInitialized ||
            !::innerBackgroundRectangle.isInitialized ||
            !::rectangle.isInitialized ||
            circleRectangle.bottom - circleRectangle.top == 0f ||
            innerBackgroundRectangle.right - innerBackgroundRectangle.left == 0f ||
            (greenBegin == 0f && yellowBegin == 0f && redBegin == 0f && blueBegin == 0f))
            return

        // Place the dot on the middle of the ring at dotAngle
        xDot = circleRectangle.centerX() + ((circleRectangle.right-circleRectangle.left)/2 - strokeWidth/2) * cos(dotAngle*PI/180.0)
        // Width drives x and height drives y, so a non-square circleRectangle puts the dot on an
        // ellipse.
        yDot = circleRectangle.centerY() + ((circleRectangle.bottom-circleRectangle.top)/2 - strokeWidth/2) * sin(dotAngle*PI/180.0)

        dotPath = Path().apply {
            // moveTo only starts the path; the visible shape is the rounded rectangle centred on
            // the dot point.
            moveTo(xDot.toFloat(), yDot.toFloat())
            addRoundRect(
                xDot.toFloat() - dotWidth / 2,
                yDot.toFloat() - dotHeight / 2,
                xDot.toFloat() + dotWidth / 2,
                yDot.toFloat() + dotHeight / 2,
                radius,
                radius,
                Path.Direction.CW
            )
        }

        dotPathBorder = Path().apply {
            moveTo(xDot.toFloat(), yDot.toFloat())
            addRoundRect(
                xDot.toFloat() - dotStrokeWidth / 2,
                yDot.toFloat() - dotStrokeHeight / 2,
                xDot.toFloat() + dotStrokeWidth / 2,
                yDot.toFloat() + dotStrokeHeight / 2,
                dotStrokeRadius,
                dotStrokeRadius,
                Path.Direction.CW
            )
        }

        // Each shape is turned by dotAngle around its own centre so its orientation follows the
        // ring. Border and fill share one centre, so they stay aligned after turning.
        dotPathBounds = RectF()
        dotPath.computeBounds(dotPathBounds, true)
        dotPathMatrix = Matrix().apply { postRotate(dotAngle, dotPathBounds.centerX(), dotPathBounds.centerY()) }
        dotPath.transform(dotPathMatrix)

        dotPathBorderBounds = RectF()
        dotPathBorder.computeBounds(dotPathBorderBounds, true)
        dotPathBorderMatrix = Matrix().apply { postRotate(dotAngle, dotPathBorderBounds.centerX(), dotPathBorderBounds.centerY()) }
        dotPathBorder.transform(dotPathBorderMatrix)
    }

    /**
     * Every argument defaults to zero, so a call with none gives the placeholder circle. Angles
     * are recomputed before the dot because the dot reads dotAngle. Then a redraw and a layout
     * pass are requested.
     */
    fun setValues(margin: BigDecimal = BigDecimal.ZERO, freeMargin: BigDecimal = BigDecimal.ZERO, equity: BigDecimal = BigDecimal.ZERO, closeOutPercent: BigDecimal = BigDecimal.ZERO, marginCallLevelPercent: BigDecimal = BigDecimal.ZERO, balance: BigDecimal = BigDecimal.ZERO) {
        this.margin = margin
        this.freeMargin = freeMargin
        this.equity = equity
        this.closeOutPercent = closeOutPercent
        this.marginCallLevelPercent = marginCallLevelPercent
        this.balance = balance

        calculateValues()
        calculateDots()

        invalidate()
        requestLayout()
    }

    init {
        initUI()
        // Angles are ready from construction; the dot waits for the first measure.
        calculateValues()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val desiredHeightMode = MeasureSpec.getMode(heightMeasureSpec)
        calculateSize(desiredHeightMode)
    }

    private fun calculateSize(measuredSpec: Int) {
        // A view wider than tall whose height mode is not EXACTLY gets a centred square of side
        // measuredHeight: 300 by 200 gives left 50 and right 250. Otherwise the whole measured
        // area is used, which may not be square.
        rectangle = if(measuredWidth > measuredHeight && measuredSpec != MeasureSpec.EXACTLY){
            RectF(((measuredWidth - measuredHeight) / 2).toFloat(), 0f, (measuredWidth - (measuredWidth - measuredHeight) / 2).toFloat(), measuredHeight.toFloat())
        }else{
            RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        }

        // Inset by half the difference between the dot border width and the ring width. This way a
        // border pill centred on the ring's middle line just reaches the rectangle edge.
        circleRectangle = RectF(rectangle.left + (dotStrokeWidth - strokeWidth) / 2, rectangle.top + (dotStrokeWidth - strokeWidth) / 2, rectangle.right - (dotStrokeWidth - strokeWidth) / 2, rectangle.bottom - (dotStrokeWidth - strokeWidth) / 2)

        // One ring width further in. The oval drawn here covers the wedge centres and leaves only
        // a ring.
        innerBackgroundRectangle = RectF(
            circleRectangle.left + strokeWidth,
            circleRectangle.top + strokeWidth,
            circleRectangle.right - strokeWidth,
            circleRectangle.bottom - strokeWidth
        )

        // The dot position depends on the new size, so it is rebuilt on every measure.
        calculateDots()
    }

    override fun onDraw(canvas: Canvas) {
        // Same size and angle guard as in calculateDots.
        if (circleRectangle.bottom - circleRectangle.top != 0f &&
            innerBackgroundRectangle.right - innerBackgroundRectangle.left != 0f &&
            (greenBegin != 0f || yellowBegin != 0f || redBegin != 0f || blueBegin != 0f)) {

            if (isFullRed){
                // useCenter true draws filled wedges, which the inner oval later hollows out.
                canvas.drawArc(circleRectangle, fullRedBegin, fullRedPlusDifference, true, closeOutPaint)
            }else{
                if (isInGreen){
                    // Order matters: each later wedge paints over the earlier ones.
                    canvas.drawArc(circleRectangle, blueBegin, bluePlusDifference, true, marginPaint)
                    canvas.drawArc(circleRectangle, greenBegin, greenPlusDifference, true, freeMarginPaint)
                    canvas.drawArc(circleRectangle, yellowBegin, yellowPlusDifference, true, marginCallPaint)
                    canvas.drawArc(circleRectangle, redBegin, redPlusDifference, true, closeOutPaint)
                }else{
                    canvas.drawArc(circleRectangle, blueBegin, bluePlusDifference, true, marginPaint)
                    canvas.drawArc(circleRectangle, yellowBegin, yellowPlusDifference, true, marginCallPaint)
                    canvas.drawArc(circleRectangle, redBegin, redPlusDifference, true, closeOutPaint)
                }
            }

            // Drawn after the wedges to hollow them and before the dot so the dot stays on top.
            canvas.drawOval(innerBackgroundRectangle, innerCirclePaint)

            if (::dotPath.isInitialized && ::dotPathBorder.isInitialized) {
                // Border first, so the fill sits above it.
                canvas.drawPath(dotPathBorder, dotPaintBorder)
                canvas.drawPath(dotPath, dotPaint)
            }
        }

        super.onDraw(canvas)
    }
}

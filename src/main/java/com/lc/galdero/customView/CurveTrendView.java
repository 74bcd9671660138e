/*
 * Draws a line chart: a grid of filled horizontal and vertical bars, a fixed set of sample points
 * as dots, a smooth cubic curve through those points, and a target label. Sizes, colors and axis
 * ranges come from XML attributes in setAttr, and initPaints then builds the paints from them, so
 * the constructor must call them in that order. onMeasure stores the content width and height that
 * the grid and the two value-to-pixel mappers use. onDraw must call drawPoint before
 * drawCurveTrend, because drawPoint is what fills pointList and the curve reads it.
 */
package com.lc.galdero.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lc.galdero.R;

import java.util.ArrayList;
import java.util.List;

public class CurveTrendView extends View {

    // X坐标的单位数
    private float xMinValue = 0F;
    /**
     * Both axis ranges are divisors in the mappers below, so each max must differ from its min;
     * equal bounds give infinite or NaN coordinates.
     */
    private float xMaxValue = 100F;
    // Y坐标的单位数
    private float yMinValue = 0F;
    private float yMaxValue = 100F;
    // 水平方向线条的条数
    private int hLineCount = 6;
    // 垂直方向线条的条数
    private int vLineCount = 6;
    // 横向线条粗细
    private int hLineStroke = 1;
    // 竖向线条粗细
    private int vLineStroke = 1;
    // 横向线条颜色
    private int hLineColor = Color.LTGRAY;
    // 竖向线条颜色
    private int vLineColor = Color.LTGRAY;
    // 曲线宽度
    private int curveStroke = 2;
    // 曲线颜色
    private int curveColor = 0xff20bec4;
    // 目标线
    private float target = 66;

    // 横向线条Paint
    private Paint hLinePaint;
    // 竖向线条Paint
    private Paint vLinePaint;
    // 线条Rect
    private Rect lineRect;
    // 曲线Paint
    private Paint curvePaint;
    // 点Paint
    private Paint pointPaint;
    // 目标值的文字Paint
    private Paint targetTextPaint;
    /**
     * Reused by drawTargetText to receive the text bounds on each draw instead of allocating a
     * Rect inside onDraw.
     */
    private Rect targetTextRect;
    // 点数据点集合
    private List<CurvePoint> pointList;
    /**
     * Content width in pixels with padding removed, set in onMeasure and read by the grid and
     * mapping methods; it is zero until the first measure pass.
     */
    private int width;
    private int height;

    public CurveTrendView(Context context) {
        this(context, null);
    }

    public CurveTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurveTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttr(attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Each read falls back to the field initializer when the attribute is absent; the three stroke
     * defaults of 1, 1 and 2 dp are converted to pixels at display density and truncated to int.
     * target and the point and text paint settings are not read from attributes.
     */
    private void setAttr(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = this.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CurveTrendView, defStyleAttr, 0);
        xMinValue = typedArray.getFloat(R.styleable.CurveTrendView_xMinValue, xMinValue);
        xMaxValue = typedArray.getFloat(R.styleable.CurveTrendView_xMaxValue, xMaxValue);
        yMinValue = typedArray.getFloat(R.styleable.CurveTrendView_yMinValue, yMinValue);
        yMaxValue = typedArray.getFloat(R.styleable.CurveTrendView_yMaxValue, yMaxValue);
        hLineCount = typedArray.getInt(R.styleable.CurveTrendView_hLineCount, hLineCount);
        vLineCount = typedArray.getInt(R.styleable.CurveTrendView_vLineCount, vLineCount);
        hLineStroke = typedArray.getDimensionPixelSize(R.styleable.CurveTrendView_hLineStroke, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hLineStroke, getResources().getDisplayMetrics())));
        vLineStroke = typedArray.getDimensionPixelSize(R.styleable.CurveTrendView_vLineStroke, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, vLineStroke, getResources().getDisplayMetrics())));
        hLineColor = typedArray.getColor(R.styleable.CurveTrendView_hLineColor, hLineColor);
        vLineColor = typedArray.getColor(R.styleable.CurveTrendView_vLineColor, vLineColor);
        curveStroke = typedArray.getDimensionPixelSize(R.styleable.CurveTrendView_curveStroke, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, curveStroke, getResources().getDisplayMetrics())));
        curveColor = typedArray.getColor(R.styleable.CurveTrendView_curveColor, curveColor);
        typedArray.recycle();
    }

    /**
     * The paints copy the field values once here, so the colors and widths must already be final,
     * which is why setAttr runs first.
     */
    private void initPaints() {
        hLinePaint = new Paint();
        hLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        hLinePaint.setStyle(Paint.Style.FILL);
        hLinePaint.setStrokeCap(Paint.Cap.ROUND);
        hLinePaint.setColor(hLineColor);
        // The grid is drawn with drawRect in FILL style, so bar thickness comes from lineRect and
        // not from this stroke width.
        hLinePaint.setStrokeWidth(hLineStroke);
        vLinePaint = new Paint();
        vLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        vLinePaint.setStyle(Paint.Style.FILL);
        vLinePaint.setStrokeCap(Paint.Cap.ROUND);
        vLinePaint.setColor(vLineColor);
        vLinePaint.setStrokeWidth(vLineStroke);
        curvePaint = new Paint();
        curvePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);
        curvePaint.setColor(curveColor);
        curvePaint.setStrokeWidth(curveStroke);

        pointPaint = new Paint();
        pointPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setColor(Color.BLUE);
        // With a round cap, canvas.drawPoint renders each sample as a dot 20 pixels across.
        pointPaint.setStrokeWidth(20);

        targetTextPaint = new Paint();
        targetTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        targetTextPaint.setStyle(Paint.Style.FILL);
        targetTextPaint.setStrokeCap(Paint.Cap.ROUND);
        targetTextPaint.setColor(curveColor);
        // Text size is in raw pixels and is not scaled by display density.
        targetTextPaint.setTextSize(32);
        targetTextPaint.setStrokeWidth(2);

        lineRect = new Rect();
        targetTextRect = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Padding is taken out of the spec size, so the fields hold the content size and the
        // measured size stays within what the parent offered.
        this.width = width - getPaddingLeft() - getPaddingRight();
        this.height = height - getPaddingTop() - getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Grid first, then dots, curve and label, so each later layer paints over the earlier
        // ones.
        drawHLine(canvas);
        drawVLine(canvas);

        drawPoint(canvas);
        // 绘制曲线
        drawCurveTrend(canvas);
        // 绘制目标值
        drawTargetText(canvas);
    }

    private void drawHLine(Canvas canvas) {
        // The height left after all bars is split evenly over the gaps with integer truncation.
        // Example: height 500, stroke 1, 6 lines gives (500 - 6) / 5 = 98, bars at offsets 0, 99,
        // 198, 297, 396, 495, leaving 4 px unused below the last. A line count of 1 divides by
        // zero and throws ArithmeticException.
        int hLinePadding = (height - hLineStroke * hLineCount) / (hLineCount - 1);
        for (int i = 0; i < hLineCount; i++) {
            lineRect.set(getPaddingLeft(), getPaddingTop() + i * (hLinePadding + hLineStroke), getPaddingLeft() + this.width, getPaddingTop() + i * (hLinePadding + hLineStroke) + hLineStroke);
            canvas.drawRect(lineRect, hLinePaint);
        }
    }
    private void drawVLine(Canvas canvas) {
        // Same layout across the width, so vLineCount must also be at least 2.
        int vLinePadding = (width - vLineStroke * vLineCount) / (vLineCount - 1);
        for (int i = 0; i < vLineCount; i++) {
            lineRect.set(getPaddingLeft() + i * (vLinePadding + vLineStroke), getPaddingTop(), getPaddingLeft() + i * (vLinePadding + vLineStroke) + vLineStroke, getPaddingTop() + this.height);
            canvas.drawRect(lineRect, vLinePaint);
        }
    }
    private void drawPoint(Canvas canvas) {
        // Rebuilds pointList on every draw with six fixed (x, y) value pairs in the 0 to 100
        // range; drawCurveTrend depends on this list having been set.
        pointList = new ArrayList<>();
        pointList.add(new CurvePoint(0, 0));
        pointList.add(new CurvePoint(10, 10));
        pointList.add(new CurvePoint(30, 20));
        pointList.add(new CurvePoint(50, 50));
        pointList.add(new CurvePoint(60, 80));
        pointList.add(new CurvePoint(90, 90));

        for (int i = 0; i < pointList.size(); i++) {
            CurvePoint curvePoint = pointList.get(i);
            canvas.drawPoint(xValueToXView(curvePoint.getXValue()), yValueToYView(curvePoint.getYValue()), pointPaint);
        }
    }
    /**
     * Walks the points with a sliding window of four: at step i, startX/startY hold point i,
     * startX0/startY0 point i-1, endX0/endY0 point i-2 and endX/endY point i+1. Each step after
     * the first appends a cubic from point i-1 to point i. An empty list leaves the loop unrun and
     * draws an empty path; a single point only moves to it.
     */
    private void drawCurveTrend(Canvas canvas) {
        Path path = new Path();
        Path debugPath = new Path();
        // 前一个点
        float startX0 = Float.NaN;
        float startY0 = Float.NaN;
        // 当前点
        float startX = Float.NaN;
        float startY = Float.NaN;
        // 下一个点
        float endX = Float.NaN;
        float endY = Float.NaN;
        // 前两个点
        float endX0 = Float.NaN;
        float endY0 = Float.NaN;
        int size = pointList.size();
        for (int i = 0; i < size; i++) {
            // The NaN checks seed the window on the first pass, where the previous point and the
            // one before it both equal point 0; after that the shifts at the end of the loop keep
            // every slot filled.
            if (Float.isNaN(startX)) {
                CurvePoint curvePoint = pointList.get(i);
                startX = xValueToXView(curvePoint.getXValue());
                startY = yValueToYView(curvePoint.getYValue());
            }
            if (Float.isNaN(startX0)) {
                if (i > 0) {
                    CurvePoint curvePoint = pointList.get(i - 1);
                    startX0 = xValueToXView(curvePoint.getXValue());
                    startY0 = yValueToYView(curvePoint.getYValue());
                } else {
                    startX0 = startX;
                    startY0 = startY;
                }
            }
            if (Float.isNaN(endX0)) {
                if (i > 1) {
                    CurvePoint curvePoint = pointList.get(i - 2);
                    endX0 = xValueToXView(curvePoint.getXValue());
                    endY0 = yValueToYView(curvePoint.getYValue());
                } else {
                    endX0 = startX0;
                    endY0 = startY0;
                }
            }
            // The last point has no successor, so the next point is taken as the point itself,
            // which shortens the tangent at the end of the curve.
            if (i < size - 1 ) {
                CurvePoint curvePoint = pointList.get(i + 1);
                endX = xValueToXView(curvePoint.getXValue());
                endY = yValueToYView(curvePoint.getYValue());
            } else {
                endX = startX;
                endY = startY;
            }
            if (i == 0) {
                path.moveTo(startX, startY);
                debugPath.moveTo(startX, startY);
            } else {
                // 控制点系数
                float fc = 0.16f;
                // Each control point moves along the line between the neighbours of its end point,
                // scaled by fc. Example with points (0,0), (10,10), (30,20) at i=1: first control
                // = (0,0) + ((10,10) - (0,0)) * 0.16 = (1.6, 1.6); second = (10,10) - ((30,20) -
                // (0,0)) * 0.16 = (5.2, 6.8). These are in value units; the mapping to pixels is
                // linear, so the pixel results correspond.
                float startCtrX = startX0 + (startX - endX0) * fc;
                float startCtrY = startY0 + (startY - endY0) * fc;
                float endCtrX = startX - (endX - startX0) * fc;
                float endCtrY = startY - (endY - startY0) * fc;

                path.cubicTo(startCtrX, startCtrY, endCtrX, endCtrY, startX, startY);

                debugPath.lineTo(startCtrX, startCtrY);
                debugPath.lineTo(endCtrX, endCtrY);

                debugPath.lineTo(startX, startY);
            }
            // Shifts the window one step: i-1 becomes i-2, i becomes i-1, and i+1 becomes the new
            // current point.
            endX0 = startX0;
            endY0 = startY0;
            startX0 = startX;
            startY0 = startY;

            startX = endX;
            startY = endY;
        }
        new PathMeasure(path, false);

        canvas.drawPath(path, curvePaint);
    }
    private void drawTargetText(Canvas canvas) {
        // target is a float, so the value 66 is printed as 66.0.
        String targetText = "你的目标" + target + "kg";
        targetTextPaint.getTextBounds(targetText, 0, targetText.length(), targetTextRect);
        // The text's right edge sits 100 px inside the full view width, and adding half the bounds
        // height roughly centres the text vertically on the target's y position.
        canvas.drawText(targetText, getWidth() - targetTextRect.width() - 100, yValueToYView(target) + targetTextRect.height() / 2, targetTextPaint);
    }
    private float xValueToXView(float xValue) {
        // Linear map from value to pixel. Example: content width 600, range 0 to 100, xValue 30
        // gives paddingLeft + 6 * 30 = paddingLeft + 180.
        return getPaddingLeft() + width / (xMaxValue - xMinValue) * (xValue - xMinValue);
    }
    private float yValueToYView(float yValue) {
        // Screen y grows downward, so the scaled value is subtracted from the bottom edge.
        // Example: content height 500, range 0 to 100, value 20 gives paddingTop + 500 - 100 =
        // paddingTop + 400; the target 66 lands at paddingTop + 170.
        return getPaddingTop() + height - height / (yMaxValue - yMinValue) * (yValue - yMinValue);
    }
}

/*
 * Draws a horizontally scrollable, smoothed line chart over level bands, with dashed lines at the
 * band boundaries and labels for the boundary values and band names, an optional goal marker, and
 * x labels rotated 45 degrees. setDataChart and onSizeChanged fix the point spacing and the x of
 * the first point. onDraw then maps each value to a point between topBound and the baseline yo,
 * stores the points in a field, and draws the curve, markers and labels from them. A horizontal
 * drag moves firstX within clamped bounds and redraws. A release near a point selects it and
 * reports its index through OnSelectClick. Paints are shared between the drawing methods, so each
 * method sets the size, alignment and colour it needs before it draws.
 */
package com.lc.galdero.customView.curvechartMark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MarkLineChartView extends MarkCharterBaseView {
    private OnSelectClick onSelectClick;

    /**
     * Raw x of the previous touch event during a drag; each ACTION_MOVE scrolls by the distance
     * from this value and then overwrites it.
     */
    float startX = 0;
    /**
     * Number of interval slots across the width. It is also the point count at which the chart
     * switches from spreading points evenly to a fixed spacing with scrolling.
     */
    private int xScaleNumber = 8; // x轴刻度数  正常8个

    private int bg = Color.parseColor("#ffffff"); // 背景颜色
    private Paint datePaint; // 所有画笔
    /**
     * Field initialisers such as this call dpToPx, which reads getContext(). Java runs them after
     * the View super constructor, so the context is already set.
     */
    private float dateLineWith = dpToPx(0.6f);
    private int dateLineColor = Color.parseColor("#f2f2f2");

    private Paint textPaint; // 文本画笔
    private int textColor = Color.parseColor("#666666"); // 文本颜色
    private float textSize = dpToPx(12);
    private int selectPoint = -1; // 选中的点
    private int maxSlideX; // X轴最大滑动距离
    private int minSlideX; // X轴最小滑动距离
    /**
     * x of point 0. Point i is drawn at firstX + i * intervalX, so changing this value scrolls the
     * whole series.
     */
    private int firstX;
    private int intervalX;
    private int width;
    private int height;
    /**
     * yo is the baseline of the plot area, 42dp above the bottom. Values map to y between topBound
     * and yo, and the strip below yo holds the x labels.
     */
    private int xo, yo;
    private Paint effectPaint, stageLinePaint, goalLinePaint, divideLinePaint, stageNameTextPaint, baseLinePaint, baseShadowPaint, circlePaint;
    private int appMainColor = Color.parseColor("#bb53fa");
    private Path baseLinePath;
    private int baseLineColor;
    private float baseLineWidth = dpToPx(1.5f);
    private float smoothness = 0.35f; // 曲线弧度 0 - 1
    private float circleWidth = dpToPx(0.8f); // 小圆点宽度
    private List<PointF> points = new ArrayList<>();
    private String unitText = "";
    /**
     * Top edge of the plot area. A value equal to maxY maps to this y.
     */
    private int topBound;
    private boolean isShadow = false;

    /**
     * Position of the previous touch event. ACTION_MOVE compares against it to decide whether the
     * gesture is mostly horizontal.
     */
    private int mLastX; // 移动事件记录的按下X坐标
    private int mLastY; // 移动事件记录的按下Y坐标

    public MarkLineChartView(Context context) {
        super(context);
        init(context);
    }

    public MarkLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init(context);
    }

    public MarkLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init(context);
    }

    private void initAttr(Context context, AttributeSet attr) {
    }

    private void init(Context context) {
        setBackgroundColor(bg);

        datePaint = new Paint();
        datePaint.setAntiAlias(true);
        datePaint.setStyle(Paint.Style.FILL);
        datePaint.setColor(dateLineColor);
        datePaint.setStrokeWidth(dateLineWith);
        datePaint.setStrokeCap(Paint.Cap.ROUND);


        effectPaint = new Paint();
        effectPaint.setAntiAlias(true);
        effectPaint.setStyle(Paint.Style.STROKE);
        effectPaint.setColor(Color.parseColor("#cccccc"));
        effectPaint.setStrokeWidth(dateLineWith);
        effectPaint.setStrokeCap(Paint.Cap.ROUND);


        stageLinePaint = new Paint();
        stageLinePaint.setAntiAlias(true);
        stageLinePaint.setStyle(Paint.Style.STROKE);
        stageLinePaint.setColor(Color.parseColor("#cccccc"));
        stageLinePaint.setStrokeWidth(dateLineWith);
        stageLinePaint.setStrokeCap(Paint.Cap.ROUND);


        goalLinePaint = new Paint();
        goalLinePaint.setAntiAlias(true);
        goalLinePaint.setStyle(Paint.Style.STROKE);
        goalLinePaint.setColor(appMainColor);
        goalLinePaint.setStrokeWidth(dpToPx(1f));
        goalLinePaint.setStrokeCap(Paint.Cap.ROUND);


        divideLinePaint = new Paint();
        divideLinePaint.setAntiAlias(true);
        divideLinePaint.setStyle(Paint.Style.STROKE);
        divideLinePaint.setColor(Color.parseColor("#cccccc"));
        divideLinePaint.setStrokeWidth(dpToPx(.5f));
        divideLinePaint.setStrokeCap(Paint.Cap.ROUND);


        stageNameTextPaint = new Paint();
        stageNameTextPaint.setAntiAlias(true);
        stageNameTextPaint.setTextAlign(Paint.Align.CENTER);
        stageNameTextPaint.setTextSize(dpToPx(10));
        stageNameTextPaint.setColor(Color.parseColor("#aeb0bf"));
        stageNameTextPaint.setStyle(Paint.Style.FILL);


        baseLineColor = appMainColor;
        baseLinePath = new Path();
        baseLinePaint = new Paint();
        baseLinePaint.setAntiAlias(true);
        baseLinePaint.setStyle(Paint.Style.STROKE);
        baseLinePaint.setStrokeWidth(baseLineWidth);
        baseLinePaint.setColor(baseLineColor);
        baseLinePaint.setStrokeCap(Paint.Cap.ROUND);


        baseShadowPaint = new Paint();
        baseShadowPaint.setAntiAlias(true);
        // Keeps the RGB of the line colour and forces alpha to 0x50. With the default colour this
        // is 0xffbb53fa & 0x40ffffff | 0x10000000 = 0x50bb53fa. Once drawArea sets a shader,
        // Android applies this alpha to the gradient.
        baseShadowPaint.setColor((baseLineColor & 0x40ffffff) | 0x10000000);
        baseShadowPaint.setStyle(Paint.Style.FILL);


        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeWidth(circleWidth);
        circlePaint.setColor(baseLineColor);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Layout values depend on the pixel size, so the baseline, top bound and spacing are
        // recomputed here. Data set before the first layout had its spacing computed with width 0.
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

        xo = 0;
        yo = height - dpToPx(42f);
        topBound = dpToPx(12f);
        if (values != null) {
            setParam(values);
        }
    }


    /**
     * With fewer points than xScaleNumber, the points spread evenly: width 1080 and 5 points give
     * intervalX 180 and x = 180..900. Otherwise the spacing is width / xScaleNumber and the series
     * is right-aligned: 10 points give intervalX 135 and firstX 1080 - 1350 = -270, so the last
     * point sits at 945. firstX may later range over [minSlideX, maxSlideX], here [-270, 135]. The
     * last point starts out selected.
     */
    private void setParam(ArrayList<MarkChartEntity> list) {
        //计算X轴的刻度间距
        if (list.size() < xScaleNumber) {
            this.intervalX = width / (list.size() + 1);
            firstX = intervalX;
        } else {
            this.intervalX = width / xScaleNumber;
            firstX = width - list.size() * intervalX;
        }
        minSlideX = width - list.size() * intervalX;
        maxSlideX = intervalX;
        selectPoint = list.size() - 1;

    }

    /**
     * Stores the data in the base class first, then recomputes spacing from the current width. If
     * this runs before layout, onSizeChanged repeats the calculation.
     */
    public void setDataChart(ArrayList<MarkChartEntity> list) {
        setValues(list);
        setParam(list);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background strip is drawn first so the curve, labels and goal marker paint over it.
        drawShell(canvas);

        drawEffectLine(canvas); // 标签线

        if (values != null && values.size() > 0) {
            getCoordinatePoint(canvas);
        }

        // Starts playAnimation whenever animFinished is false, the animator is idle and there is
        // data to show.
        if (animFinished == false && animator.isRunning() == false && values != null && values.size() > 0) {
            playAnimation();
        }

        drawYAxisEffectNumberText(canvas);    // 标尺数字文字
        drawStandardNameText(canvas); // 标尺名称文字
        drawGoalLine(canvas); // 目标线
        drawGoalText(canvas);  // 目标文字

    }

    private void drawShell(Canvas canvas) {
        // drawXAxisEffectText leaves datePaint white, so the strip colour is restored on every
        // frame.
        datePaint.setColor(dateLineColor);

        // 底部横线
        canvas.drawRect(0, yo, width, height, datePaint);

    }

    // 绘制虚线 曲线标签线
    private void drawEffectLine(Canvas canvas) {
        // Dash pattern in pixels: 8 drawn, 10 skipped, repeated.
        effectPaint.setPathEffect(new DashPathEffect(new float[]{8, 10, 8, 10}, 0));

        // Level 0 is skipped because its lower edge is taken as minY. Each later level gets a line
        // at its lower limit: y = topBound + (maxY - limit) / (maxY - minY) * (yo - topBound). For
        // example, range 0..100, limit 75, topBound 36 and yo 1000 give y = 36 + 0.25 * 964 = 277.
        if (levelList.size() > 1) {
            for (int i = 1; i < levelList.size(); i++) {
                Path path = new Path();
                path.moveTo(xo, topBound + (maxY - levelList.get(i).getLowerLimit()) / (maxY - minY) * (yo - topBound));
                path.lineTo(width, topBound + (maxY - levelList.get(i).getLowerLimit()) / (maxY - minY) * (yo - topBound));
                canvas.drawPath(path, effectPaint);
            }
        }

    }

    // 标尺数字文字
    private void drawYAxisEffectNumberText(Canvas canvas) {

        textPaint.setTextSize(dpToPx(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#999999"));

        if (levelList.size() > 1) {
            for (int i = 1; i < levelList.size(); i++) {
                // "#.00" always prints two decimals and drops a zero integer part: 75 becomes
                // "75.00" and 0.5 becomes ".50".
                String lowerLimitText = new DecimalFormat("#.00").format(levelList.get(i).getLowerLimit());

                // The value is centred 30dp from the left edge, with its baseline 12dp below the
                // dashed line it labels.
                canvas.drawText(lowerLimitText, dpToPx(30f), topBound + (maxY - levelList.get(i).getLowerLimit()) / (maxY - minY) * (yo - topBound) + dpToPx(12f), textPaint);
            }
        }
    }

    // 标尺名称文字
    private void drawStandardNameText(Canvas canvas) {

        textPaint.setTextSize(dpToPx(10));
        textPaint.setTextAlign(Paint.Align.CENTER);


        // With a single level, the band is the whole plot area. The first character of the name
        // and the rest are drawn on two lines. gosa is the free height after two text heights, and
        // the lines sit at a quarter and three quarters of it.
        if (levelList.size() == 1) {

            // Level colours go through Color.parseColor, so they must be strings it accepts, such
            // as "#rrggbb". Otherwise it throws IllegalArgumentException.
            textPaint.setColor(Color.parseColor(levelList.get(0).getColor()));

            String alertName = levelList.get(0).getLeverName();

            Rect textRect = new Rect();
            textPaint.getTextBounds(alertName, 0, alertName.length(), textRect);

            float textWidth = textRect.width();
            float textHeight = textRect.height();

            float gosa = (yo - topBound) - textHeight * 2;

            float textY1 = topBound;

            float textX = width - textWidth / 4f - dpToPx(12f);
            canvas.drawText(alertName.substring(0, 1), textX, textY1 + gosa / 4f + (textHeight / 2f) + dpToPx(2f), textPaint);
            if (alertName.length() > 1) {
                canvas.drawText(alertName.substring(1), textX, textY1 + gosa / 4f * 3 + (textHeight / 2f) * 3 + dpToPx(2f), textPaint);
            }

        } else {
            // Bands are built from consecutive lower limits: level i runs from its own lower limit
            // (minY for level 0) up to the next level's lower limit, or up to maxY for the last
            // level. This assumes the levels are ordered by ascending lower limit.
            for (int i = 0; i < levelList.size(); i++) {
                textPaint.setColor(Color.parseColor(levelList.get(i).getColor()));

                float upperLimit, lowerLimit, padding;

                if (i == 0) { // 第一项
                    upperLimit = levelList.get(i + 1).getLowerLimit();
                    lowerLimit = minY;
                } else if (i == levelList.size() - 1) { // 最后一项
                    upperLimit = maxY;
                    lowerLimit = levelList.get(i).getLowerLimit();
                } else {
                    upperLimit = levelList.get(i + 1).getLowerLimit();
                    lowerLimit = levelList.get(i).getLowerLimit();
                }

                padding = (upperLimit - lowerLimit);

                // Band height in pixels. For example, plot height 964, range 100 and band 25 give
                // 241.
                float widthL = (yo - topBound) / (maxY - minY) * padding;

                String alertName = levelList.get(i).getLeverName();

                Rect textRect = new Rect();
                textPaint.getTextBounds(alertName, 0, alertName.length(), textRect);

                float textWidth = textRect.width();
                float textHeight = textRect.height();

                float gosa = widthL - textHeight * 2;

                // If the band fits two text lines, the name is split into two stacked lines as in
                // the single-level case. Otherwise the whole name is drawn on one line, vertically
                // centred in the band. With a 241px band and 30px text height, gosa is 181.
                if (gosa > 0) {

                    float textY1;
                    if (i == levelList.size() - 1) { // 最后一项
                        textY1 = topBound;
                    } else {
                        // The top of a band that is not the last one is the y of the next level's
                        // lower limit, computed with the same value-to-y mapping as the dashed
                        // lines.
                        textY1 = topBound + (yo - topBound) / (maxY - minY) * (maxY - levelList.get(i + 1).getLowerLimit());
                    }

                    float textX = width - textWidth / 4f - dpToPx(12f);
                    canvas.drawText(alertName.substring(0, 1), textX, textY1 + gosa / 4f + (textHeight / 2f) + dpToPx(2f), textPaint);
                    if (alertName.length() > 1) {
                        canvas.drawText(alertName.substring(1), textX, textY1 + gosa / 4f * 3 + (textHeight / 2f) * 3 + dpToPx(2f), textPaint);
                    }
                } else {

                    // On one line the full text width matters, so the centre is moved left by half
                    // of it, keeping the right edge 12dp from the view's right side.
                    float textX = width - textWidth / 2f - dpToPx(12f);

                    float textY1;
                    if (i == levelList.size() - 1) { // 最后一项
                        textY1 = topBound + widthL / 2f + (textHeight / 2f);
                    } else {
                        textY1 = topBound
                                + (yo - topBound) / (maxY - minY) * (maxY - levelList.get(i + 1).getLowerLimit())
                                + widthL / 2f + (textHeight / 2f);
                    }

                    canvas.drawText(alertName, textX, textY1, textPaint);

                }
            }
        }

    }


    // 绘制目标水平线
    private void drawGoalLine(Canvas canvas) {
        // A goalValue of -1 means no goal, so neither the line nor its text is drawn.
        if (goalValue == -1) {
            return;
        }

        // Maps goalValue to y through quarters of the plot height and of the value range. The
        // result is a 30dp stub at the right edge with a 2dp dot where it starts.
        float diff = (yo - topBound) / 4;

        Path path = new Path();
        path.moveTo(width - dpToPx(30f), topBound + (maxY - goalValue) / ((maxY - minY) / 4) * diff);
        path.lineTo(width, topBound + (maxY - goalValue) / ((maxY - minY) / 4) * diff);
        canvas.drawPath(path, goalLinePaint);

        // 起点的小圆点
        circlePaint.setColor(appMainColor);
        canvas.drawCircle(width - dpToPx(30f), topBound + (maxY - goalValue) / ((maxY - minY) / 4) * diff,
                dpToPx(2f), circlePaint);
    }


    // 目标文字
    private void drawGoalText(Canvas canvas) {
        if (goalValue == -1) {
            return;
        }
        textPaint.setTextSize(dpToPx(12f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(appMainColor);

        float diff = (yo - topBound) / 4;

        String goalText = "你的目标 " + goalValue + " " + unitText;
        Rect textBounds = new Rect();
        textPaint.getTextBounds(goalText, 0, goalText.length(), textBounds);
        float textWidth = textBounds.width();
        float textHeight = textBounds.height();

        // The text is centred so that its right edge lands 6dp left of the goal line's start at
        // width - 30dp. Its baseline is 3dp below the goal's y.
        canvas.drawText(goalText, width - textWidth / 2f - dpToPx(30f) - dpToPx(6f),
                topBound + (maxY - goalValue) / (maxY - minY) * (yo - topBound) + dpToPx(3f), textPaint);

    }


    /**
     * 获得每个点的坐标
     */
    private void getCoordinatePoint(Canvas canvas) {
        // 真实坐标点 其实就是画的值点
        int points_length = valuesTransition.length;
        // A range of zero or less would divide by zero, so 1 is used instead. All points then sit
        // relative to minY.
        float dY = 1.0f;
        if (maxY - minY > 0) {
            dY = maxY - minY;
        }
        // The points are kept in the field as well, so that validateTouch hit-tests against the
        // positions of the last drawn frame, including the current scroll offset.
        points = new ArrayList<>(points_length);
        float x, y;
        for (int i = 0; i < points_length; i++) {
            x = intervalX * i + firstX;
            // Inverts the axis so that larger values sit higher: minY maps to yo and maxY maps to
            // topBound. For example, range 0..100, value 50, topBound 36 and yo 1000 give 36 +
            // (964 - 482) = 518.
            y = topBound + (yo - topBound - (valuesTransition[i] - minY) * (yo - topBound) / dY);
            Log.e("GXL_Chart", "yo=" + yo + "-----valuesTransition[" + i + "]=" + valuesTransition[i] + "-----minY=" + minY + "-----dY=" + dY + "-----y=" + y);
            points.add(new PointF(x, y));
        }

        // 绘制曲线
        drawBendLine(canvas, points);

        // 绘制小圆点
        drawWeightPoint(canvas, points);
        drawXAxisEffectText(canvas, points);

    }


    /**
     * 画折线曲线
     */
    private void drawBendLine(Canvas canvas, List<PointF> points) {
        // The path is rebuilt from scratch on every frame. drawArea later extends this same path,
        // so the stroke must be drawn before drawArea closes it.
        baseLinePath.reset();

        if (points.size() == 0) {
            return;
        }

        List<PointF> mPoints = new ArrayList<>();

        mPoints.clear();
        mPoints.addAll(points);

        baseLinePath.moveTo(mPoints.get(0).x, mPoints.get(0).y);

        // 保存上一个控制点的x y
        float preCP_x = 0;
        float preCP_y = 0;
        for (int i = 1; i < mPoints.size(); i++) {
            PointF currentPoint = mPoints.get(i);
            PointF prePoint = mPoints.get(i - 1);
            // 下一个控制点
            int nextIndex = i + 1 < mPoints.size() ? i + 1 : i;
            PointF nextPoint = mPoints.get(nextIndex);

            float cpx0, cpy0, cpx1, cpy1;
            // 分别根据prePoint currentPoint nextPoint 计算贝塞尔曲线控制点 cpx0 cpy0 cpx1 cpy1
            cpx0 = preCP_x + prePoint.x;
            cpy0 = preCP_y + prePoint.y;

            preCP_x = (nextPoint.x - prePoint.x) / 2 * smoothness;
            preCP_y = (nextPoint.y - prePoint.y) / 2 * smoothness;

            cpx1 = currentPoint.x - preCP_x;
            cpy1 = currentPoint.y - preCP_y;
            // When the first control point is level with the end point, the second one is made
            // level too, so the segment arrives flat.
            if (cpy0 == currentPoint.y) {
                cpy1 = cpy0; //针对最后一段曲线绘制
            }
            baseLinePath.cubicTo(cpx0, cpy0, cpx1, cpy1, currentPoint.x, currentPoint.y);

        }
        baseLinePaint.setStyle(Paint.Style.STROKE);
        baseLinePaint.setColor(baseLineColor);

        canvas.drawPath(baseLinePath, baseLinePaint);


        if (isShadow) {

            drawArea(canvas, points);
        }

    }

    /**
     * 画曲线下面积  面积图
     */
    private void drawArea(Canvas canvas, List<PointF> points) {

        int rgb = appMainColor;
        LinearGradient mShader;
        // A vertical gradient over the full view height: solid main colour down to 50% of the
        // height, fading to white by 85%. The paint's alpha set in init thins the whole fill.
        mShader = new LinearGradient(0, 0, 0, getMeasuredHeight(),
                new int[]{rgb, 0xffffffff}, new float[]{0.5f, 0.85f},
                Shader.TileMode.REPEAT);
        baseShadowPaint.setShader(mShader);


        if (points.size() > 0) {

            // Closes the curve path down to the baseline under the last and first points. When
            // called from drawBendLine, the field and the parameter are the same list.
            baseLinePath.lineTo(MarkLineChartView.this.points.get(points.size() - 1).x, yo);
            baseLinePath.lineTo(MarkLineChartView.this.points.get(0).x, yo);
            baseLinePath.close();
            canvas.drawPath(baseLinePath, baseShadowPaint);
        }
    }


    /**
     * 画小圆点
     */
    protected void drawWeightPoint(Canvas canvas, List<PointF> points) {
        if (points.size() == 0) {
            return;
        }

        // Each marker is a white 3dp disc with a 1.5dp disc on top in the colour of that entry, so
        // values must have at least as many entries as points.
        for (int i = 0; i < points.size(); i++) {
            circlePaint.setColor(Color.parseColor("#ffffff"));
            canvas.drawCircle(points.get(i).x, points.get(i).y, dpToPx(3f), circlePaint);
            circlePaint.setColor(Color.parseColor(values.get(i).getColor()));
            canvas.drawCircle(points.get(i).x, points.get(i).y, dpToPx(1.5f), circlePaint);
        }

    }


    /**
     * X轴日期文字 体重文字
     */
    private void drawXAxisEffectText(Canvas canvas, List<PointF> points) {
        if (points.size() == 0) {
            return;
        }
        for (int i = 0; i < points.size(); i++) {

            // 绘制X轴日期文字
            textPaint.setTextSize(dpToPx(10));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(textColor);

            // 角度打印
            canvas.rotate(-45, points.get(i).x + dpToPx(6f), MarkLineChartView.this.yo + (height - MarkLineChartView.this.yo) / 4 + dpToPx(12f) / 1);
            canvas.drawText(valuesText[i], points.get(i).x + dpToPx(6f), MarkLineChartView.this.yo + (height - MarkLineChartView.this.yo) / 4 + dpToPx(12f) / 1, textPaint);
            canvas.rotate(45, points.get(i).x + dpToPx(6f), MarkLineChartView.this.yo + (height - MarkLineChartView.this.yo) / 4 + dpToPx(12f) / 1);


            // 体重文字
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setTextSize(dpToPx(11));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(textColor);

            // The value label is centred on the point, with its baseline one text height above the
            // point.
            String valueText =  valuesData[i] + unitText ;

            Rect textRect = new Rect();
            textPaint.getTextBounds(valueText, 0, valueText.length(), textRect);
            float textHeight = textRect.height();
            float textWidth = textRect.width();

            float rectLeft = points.get(i).x;
            float rectBottom = points.get(i).y - textHeight;


            // 标注矩形
            datePaint.setColor(Color.parseColor("#ffffff"));
            RectF rectF = new RectF();
            rectF.left = rectLeft - textWidth * 0.8f;
            rectF.top = rectBottom - textHeight * 0.8f - textHeight / 2;
            rectF.right = rectLeft + textWidth * 0.8f;
            rectF.bottom = rectBottom + textHeight * 0.8f - textHeight / 2;

            textPaint.setColor(Color.parseColor(values.get(i).getColor()));
            canvas.drawText(valueText, rectLeft, rectBottom, textPaint);


        }
    }


    /**
     * 绘制阶段线和阶段名
     */
    private void drawStageLineAndName(Canvas canvas, List<PointF> points) {
        if (points.size() == 0) {
            return;
        }
        for (int i = 0; i < points.size(); i++) {
            // 绘制XXXX阶段线
            if (i == 2 || i == 4 || i == 5) {
                Path stageLinePath = new Path();
                stageLinePath.moveTo(points.get(i).x, topBound);
                stageLinePath.lineTo(points.get(i).x, yo);
                canvas.drawPath(stageLinePath, stageLinePaint);
            }
        }

        // 绘制XXXX阶段名
        Rect stageNameTextRect = new Rect();
        String stageNameStr = "第几阶段";
        stageNameTextPaint.getTextBounds(stageNameStr, 0, stageNameStr.length(), stageNameTextRect);
        float stageNameTextWidth = stageNameTextRect.width();
        float stageNameTextHeight = stageNameTextRect.height();

        if (points.size() <= 5) {
            return;
        }
        float diff = points.get(5).x - points.get(4).x;
        float baseLine = (points.get(4).x + diff / 2f);
        float stageNameTextY = yo - dpToPx(3f);
        Log.i("marklc=spanWidth", "===" + diff);
        Log.i("marklc=textWidth", "===" + stageNameTextWidth);
        if (diff > stageNameTextWidth) {
            canvas.drawText(stageNameStr, baseLine, stageNameTextY, stageNameTextPaint);
        } else {
            canvas.drawText("第几", baseLine, stageNameTextY - stageNameTextHeight, stageNameTextPaint);
            canvas.drawText("阶段", baseLine, stageNameTextY, stageNameTextPaint);
        }

    }


    /**
     * Always returns true, except for a move on a chart with fewer points than xScaleNumber. This
     * keeps the gesture coming through to ACTION_UP, which is where taps are handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Parent interception is allowed again at the start of each gesture. It is only
                // blocked once a move proves to be horizontal.
                getParent().requestDisallowInterceptTouchEvent(false);
                startX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                // 横向滑动时禁止父控件拦截事件
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                // Charts narrow enough to show every point do not scroll. This early return also
                // skips the mLastX/mLastY update below.
                if (values.size() < xScaleNumber) {
                    return false;
                }
                // 实现向左滑动和向右滑动
                float dis = event.getX() - startX;
                startX = event.getX();
                // firstX is clamped to [minSlideX, maxSlideX]. With width 1080, 10 points and
                // intervalX 135, that is [-270, 135]: the last point can reach 945 and the first
                // point can reach 135.
                if (firstX + dis > maxSlideX) {
                    firstX = maxSlideX;
                    Log.e("GXL_firstX", "maxSlideX=" + firstX);
                } else if (firstX + dis < minSlideX) {
                    firstX = minSlideX;
                    Log.e("GXL_firstX", "minSlideX=" + firstX);
                } else {
                    firstX = (int) (firstX + dis);
                    Log.e("GXL_firstX", "firstX+dis=" + firstX + "-------dis=" + dis);
                }
                invalidate();

                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);

                break;
            case MotionEvent.ACTION_UP:
                // Handled before the parent is released, so that a release near a point selects it
                // and fires the callback.
                onActionUpEvent(event);
                getParent().requestDisallowInterceptTouchEvent(false);

                break;
        }

        mLastX = x;
        mLastY = y;
        return true;
    }

    private void onActionUpEvent(MotionEvent event) {

        // 处理点击事件
        boolean isValidTouch = validateTouch(event.getX(), event.getY());
        Log.e("GXL_Event", "isValidTouch=" + isValidTouch);
        if (isValidTouch) {
            invalidate();
            Log.e("GXL_Event", "selectPoint=" + selectPoint);
            if (onSelectClick != null) {
                onSelectClick.onSelect(selectPoint);
            }
        }
    }

    /**
     * 判断点击的点在哪个范围内
     */
    private boolean validateTouch(float clickX, float clickY) {
        // The hit area is a square extending 16dp in each direction from a point. The first
        // matching index wins and becomes selectPoint. A miss leaves the previous selection
        // unchanged.
        for (int i = 0; i < points.size(); i++) {
            if (clickX > points.get(i).x - dpToPx(8f) * 2 && clickX < points.get(i).x + dpToPx(8f) * 2
                    && clickY > points.get(i).y - dpToPx(8f) * 2 && clickY < points.get(i).y + dpToPx(8f) * 2) {
                // 在第i个点的范围点击有效
                selectPoint = i;
                return true;
            }
        }
        return false;
    }

    private int dpToPx(float dp) {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero to whole pixels. At density 2, 0.6dp gives 1.7, which becomes
        // 1, and 12dp gives 24.
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    public String getUnitText() {
        return unitText;
    }

    public void setUnitText(String unitText) {
        this.unitText = unitText;
    }

    public int getSelectPoint() {
        return selectPoint;
    }

    /**
     * The new value is stored and the view redrawn. A tap or the next setParam can replace it.
     */
    public void setSelectPoint(int selectPoint) {
        this.selectPoint = selectPoint;
        invalidate();
    }

    public int getXScaleNumber() {
        return xScaleNumber;
    }

    /**
     * The layout does not change until setParam runs again, either through setDataChart or a size
     * change. The scroll check in onTouchEvent uses the new value immediately.
     */
    public void setXScaleNumber(int xScaleNumber) {
        this.xScaleNumber = xScaleNumber;
    }

    public boolean isShadow() {
        return isShadow;
    }

    /**
     * Does not request a redraw. The area fill appears or disappears on the next frame.
     */
    public void setShadow(boolean shadow) {
        isShadow = shadow;
    }

    /**
     * Receives the index into the points of the last drawn frame that a release landed on.
     */
    public interface OnSelectClick {
        void onSelect(int selectPoint);
    }

    public void setOnSelectClick(OnSelectClick onSelectClick) {
        this.onSelectClick = onSelectClick;
    }


}

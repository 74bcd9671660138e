/*
 * Draws a horizontally scrollable line chart: a grey bottom band, four dashed guide lines with
 * Y-axis values, a smoothed Bezier curve with dot markers, rotated X labels, a value bubble over
 * the selected point and an optional goal line. setDataChart and onSizeChanged both run setParam,
 * which turns the view width and value count into point spacing, the x of point 0 and its drag
 * limits. Data set before layout is therefore laid out again once the size is known. Each onDraw
 * rebuilds the points list from those fields. Dragging moves firstX within its limits, and lifting
 * a finger near a point selects it by testing against the points from the last draw.
 */
package com.lc.galdero.customView.curvechart;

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

/**
 * 曲线图
 */
public class LineChartView extends CharterBaseView {

    private int width;//控件宽度
    private int height;//控件高度

    /**
     * X of point 0; dragging changes it, and every other point follows at interval steps.
     */
    private int firstX;//起点X坐标
    /**
     * Pixel gap between neighbouring points, fixed by setParam.
     */
    private int interval;//间隔
    private int yo;//Y轴起点坐标
    private int xo;//X轴起点坐标
    /**
     * X of the previous touch event during a drag, used to get the per-move shift.
     */
    float startX = 0;
    /**
     * Last event position, compared in ACTION_MOVE to tell a horizontal drag from a vertical one.
     */
    private int mLastX;
    private int mLastY;
    /**
     * Limits for firstX. With width 800, xScaleNumber 8 and 10 values: interval 100, firstX starts
     * at -200 (min) so point 9 sits at 700, and can be dragged up to 100 (max) to bring point 0
     * into view.
     */
    private int minSlideX;//允许滑动的最小距离
    private int maxSlideX;//允许滑动的最大距离
    /**
     * Index into points; setParam resets it to the last point, and -1 marks no selection.
     */
    private int selectPoint = -1;//被选中的点

    /**
     * Y of the top guide line; the value range maps between here and yo.
     */
    private int topBound;
    //风格主颜色
    private int appMainColor = Color.parseColor("#bb53fa");
    private OnSelectClick onSelectClick;
    private String unitText = "";//单位文字

    private boolean isShadow = false; //阴影覆盖
    /**
     * Points per view width once there are enough to scroll; must be positive or setParam divides
     * by zero.
     */
    private int xScaleNumber = 8;

    //分割虚线
    private float dateLineWith = dpToPx(0.6f);//虚线 线宽 LineWidth
    private int dateLineColor = Color.parseColor("#f2f2f2");//虚线 线条颜色
    //基线
    private int baseLineColor ;//基线strokeColor
    private float baseLineWidth = dpToPx(0.8f);//基线lineWidth
    private Path baseLinePath;//基线
    private Paint baseLinePaint;//基线画笔
    private Paint baseShadowPaint;//基线阴影画笔
    //曲线平滑度
    private float smoothness = 0.35f;//平滑系数(0-1)

    //曲线黑点
    private float circleWidth = dpToPx(0.8f);//圆点大小

    /**
     * Rebuilt on every draw; validateTouch reads the positions from the most recent draw.
     */
    private List<PointF> points = new ArrayList<>();

    private Paint datePaint;//虚线笔刷
    private Paint textPaint;//文字 日期笔刷
    private Paint goalLinePaint;//目标线笔刷
    private Paint circlePaint;//圆点 笔刷
    private Paint effectPaint;//Y轴辅助线笔刷

    private float textSize = dpToPx(12);//文字大小
    private int textColor = Color.parseColor("#666666");//文字 日期颜色

    private int bg = Color.parseColor("#ffffff");

    /**
     * Before layout width is 0, so interval comes out 0 here; onSizeChanged runs setParam again
     * with the real width.
     */
    public void setDataChart(ArrayList<ChartEntity> values){
       this.setValues(values);
       setParam(values);

    }
    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init(context);
    }
    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init(context);
    }

    public LineChartView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Paints are built once; later draw methods change their colour, size and typeface, so each
     * draw step sets what it needs first.
     */
    private void init(Context context) {
        setBackgroundColor(bg);

        //底部虚线 日期 背景线
        datePaint = new Paint();
        datePaint.setAntiAlias(true);
        datePaint.setStyle(Paint.Style.FILL);
        datePaint.setColor(dateLineColor);
        datePaint.setStrokeWidth(dateLineWith);
        datePaint.setStrokeCap(Paint.Cap.ROUND);

        //Y轴辅助线
        effectPaint = new Paint();
        effectPaint.setAntiAlias(true);
        effectPaint.setStyle(Paint.Style.STROKE);
        effectPaint.setColor(Color.parseColor("#cccccc"));
        effectPaint.setStrokeWidth(dateLineWith);
        effectPaint.setStrokeCap(Paint.Cap.ROUND);

        //目标线
        goalLinePaint = new Paint();
        goalLinePaint.setAntiAlias(true);
        goalLinePaint.setStyle(Paint.Style.STROKE);
        goalLinePaint.setColor(appMainColor);
        goalLinePaint.setStrokeWidth(dpToPx(1));//目标线线宽
        goalLinePaint.setStrokeCap(Paint.Cap.ROUND);

        //曲线基线
        baseLineColor = appMainColor;
        baseLinePath = new Path();
        baseLinePaint = new Paint();
        baseLinePaint.setAntiAlias(true);
        baseLinePaint.setStyle(Paint.Style.STROKE);
        baseLinePaint.setStrokeWidth(baseLineWidth);
        baseLinePaint.setColor(baseLineColor);
        baseLinePaint.setStrokeCap(Paint.Cap.ROUND);
        //曲线阴影
        baseShadowPaint = new Paint();
        baseShadowPaint.setAntiAlias(true);
        // Keeps the RGB of the main colour and builds alpha from bits: for #bb53fa (alpha ff) the
        // result is 0x50bb53fa.
        baseShadowPaint.setColor( 0x10000000 | (baseLineColor & 0x40FFFFFF));
        baseShadowPaint.setStyle(Paint.Style.FILL);

        //曲线上的 点
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeWidth(circleWidth);
        circlePaint.setColor(baseLineColor);//圆点颜色
        circlePaint.setStrokeCap(Paint.Cap.ROUND);

        //文字 日期笔刷
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);//文本居中对齐
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        xo=0;
        yo=height-dpToPx(42);
        topBound=dpToPx(12);
        if (values != null) {//值不为空
            setParam(values);
        }
    }

    /**
     * Fewer values than xScaleNumber spread across the width with no scrolling: width 800, 3
     * values gives interval 200 and points at 200, 400 and 600, and both slide limits equal 200.
     * With no values this gives interval = width and selectPoint -1.
     */
    private void setParam(ArrayList<ChartEntity> values) {
        if (values.size() < xScaleNumber) {
            interval = width / (values.size() + 1);
            firstX = interval;
        } else {
            interval = width / xScaleNumber;
            firstX = width - (values.size()) * interval;
        }

        minSlideX = width - values.size() * interval;
        maxSlideX = interval;

        selectPoint = values.size() - 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawShell(canvas);   //1. 画刻度线
        drawEffect(canvas);  //画分割虚线
        if (values != null && values.size() > 0) {//值不为空
            getCoordinatePoint(canvas); //2. 画曲线
        }
        if (!animFinished && !(animator.isRunning()) && values != null && values.size()>0) {
            playAnimation();//3. 画动画      刷新走动画
        }
        drawYAxisEffectText(canvas);
        drawGoalLine(canvas);
        drawGoalText(canvas);
    }
    // 绘制刻度线(所有控件拥有灰底)
    private void drawShell(Canvas canvas) {
        datePaint.setColor(dateLineColor);  //灰色
        canvas.drawRect(xo, yo, width, height, datePaint);
    }
    // 绘制 辅助线(虚线)
    private void drawEffect(Canvas canvas) {
        effectPaint.setPathEffect(new DashPathEffect(
                new float[]{8, 10f, 8, 10f}, 0));
        float everyEffectLineHeight = (yo - topBound)/4;
        for (int i = 0; i < 4; i++) {
            Path path = new Path();
            path.moveTo(0, topBound + i * everyEffectLineHeight);
            path.lineTo(width, topBound + i * everyEffectLineHeight);
            canvas.drawPath(path, effectPaint);
        }

    }
    // 绘制Y 轴效应文本
    private void drawYAxisEffectText(Canvas canvas) {
        textPaint.setTextSize(dpToPx(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#999999"));
        float everyEffectLineHeight = (yo - topBound)/4;
        for (int i = 0; i < 4; i++) {
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            // 使用 DecimalFormat 对小数进行格式化
            String formatValue = decimalFormat.format(maxY - (maxY-minY)/4f*i);
            canvas.drawText(formatValue
                    , everyEffectLineHeight*0.8f
                    ,topBound + i * everyEffectLineHeight+dpToPx(15)
                    , textPaint);
        }
    }

    /**
     * 绘制 目标值 虚线
     */
    private void drawGoalLine(Canvas canvas) {
        if (goalValue==-1){
            return;
        }
        float everyEffectLineHeight = (yo - topBound)/4;
        Path path = new Path();
        path.moveTo(width-dpToPx(30), topBound + (maxY-goalValue)/((maxY-minY)/4f) * everyEffectLineHeight);
        path.lineTo(width, topBound + (maxY-goalValue)/((maxY-minY)/4f) * everyEffectLineHeight);
        canvas.drawPath(path, goalLinePaint);
        //绘制尾点
        circlePaint.setColor(appMainColor);
        canvas.drawCircle(width-dpToPx(30),topBound + (maxY-goalValue)/((maxY-minY)/4f) * everyEffectLineHeight,dpToPx(2),circlePaint);
    }

    /**
     * 绘制目标值 值和文字，单位 在目标线左侧
     */
    private void drawGoalText(Canvas canvas) {
        if (goalValue==-1){
            return;
        }
        textPaint.setTextSize(dpToPx(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(appMainColor);
        float everyEffectLineHeight = (yo - topBound)/4;
        //目标值 字符串
        String goalValueText = "你的目标 " + goalValue + " "+unitText;
        Rect textRect = new Rect();
        textPaint.getTextBounds(goalValueText, 0, goalValueText.length(), textRect);
        float textWidth = textRect.width();
        float textHeight = textRect.height();
        canvas.drawText(goalValueText,width-textWidth/2f-dpToPx(30)-dpToPx(6), topBound + (maxY-goalValue)/((maxY-minY)/4f) * everyEffectLineHeight+dpToPx(3),textPaint);

    }

    //画线、阴影
    private void getCoordinatePoint(Canvas canvas) {
        int number = valuesTransition.length; // 坐标点的个数
        float dY = maxY - minY > 0 ? (maxY - minY) : 1;  // 如果maxY-minY > 0 就返回值，否则返回1
        // 创建一个 points列表用来传递 每个点的坐标 X,Y ，也是为了记录曲线上的点的位置，用于划线
        points = new ArrayList<>(number);
        for (int i = 0; i <number ; i++) {
            float x = interval * i + firstX;// 　interval是点之间的间隔，firstX是第一个点的X坐标
            // y坐标：按数值在 minY 到 maxY 之间的比例映射到 topBound 到 yo 之间
            float y = topBound + (yo - topBound - (valuesTransition[i] - minY) * (yo - topBound) / dY);
            // 每个点 的位置
            Log.e("GXL_Chart","yo="+yo+"-----valuesTransition["+i+"]="+valuesTransition[i]+"-----minY="+minY+"-----dY="+dY+"-----y="+y);
            points.add(new PointF(x, y));
        }
        // 依次绘制曲线、曲线上的点和X轴标签
        drawBendLine(canvas, points);
        drawWeightPoint(canvas,points);
        drawXAxisEffectText(canvas,points);
    }

    //画曲线
    private void drawBendLine(Canvas canvas, List<PointF> linePointResource) {
        // 重置的，意味着 path 清空，reset 后需要重新 moveTo
        baseLinePath.reset();
        // 如果 没有点 则返回
        if (linePointResource.size() == 0){
            return;
        }
        // 创建一个 点的新集合，拿到传入的点
        List<PointF> linePoint = new ArrayList<>();
        linePoint.addAll(linePointResource);
        //记录起始点
        baseLinePath.moveTo(linePoint.get(0).x,linePoint.get(0).y);
        // 上一段计算出的控制点偏移量 x,y
        float[] P2 = new float[2];
        for (int j = 1; j< linePoint.size(); j++){ // 这里为从 第二个点 开始
            PointF cur = linePoint.get(j);
            PointF pre = linePoint.get(j-1);
            //第一个控制点：前一个点 加上 上一段的偏移量
            float x1 = pre.x + P2[0];
            float y1 = pre.y + P2[1];

            //下一个点，已是最后一个点时取当前点
            int nextIndex = j + 1 < linePoint.size() ? j + 1 : j;
            PointF next = linePoint.get(nextIndex);
            P2[0] = (next.x - pre.x) / 2 * smoothness;
            P2[1] = (next.y - pre.y) / 2 * smoothness;

            //第二个控制点：当前点 减去 偏移量
            float x2 = cur.x - P2[0];
            float y2 = cur.y - P2[1];
            //第一个控制点与当前点同高时，第二个控制点也取同一高度
            if (y1 == cur.y) y2 = y1;

            // 三阶贝塞尔曲线：两个控制点 和 终点
            baseLinePath.cubicTo(x1,y1,x2,y2,cur.x,cur.y);
        }
        //画曲线
        baseLinePaint.setStyle(Paint.Style.STROKE);
        baseLinePaint.setColor(baseLineColor);
        canvas.drawPath(baseLinePath,baseLinePaint);
        // drawArea extends and closes baseLinePath, so the fill must come after the stroke; the
        // reset at the top of this method clears that on the next draw.
        if (isShadow){
            drawArea(canvas,points);
        }
    }

    //根据path 填充阴影
    private void drawArea(Canvas canvas,List<PointF> linePoint) {
        Shader shader = new LinearGradient(0, 0, 0, getMeasuredHeight(), new int[]{appMainColor, 0xffffffff}, new float[]{0.5f, 0.85f}, Shader.TileMode.REPEAT);
        baseShadowPaint.setShader(shader);
        //填充曲线闭合曲线，基于path 闭合曲线
        if (linePoint.size()>0){
            baseLinePath.lineTo(points.get(linePoint.size() -1).x,yo);
            baseLinePath.lineTo(points.get(0).x,yo);
            baseLinePath.close();
            canvas.drawPath(baseLinePath,baseShadowPaint);
        }
    }

    //绘制曲线上的点
    protected void drawWeightPoint(Canvas canvas ,List<PointF> linePoint){
        if (linePoint.size() == 0){
            return;
        }
        for (int i = 0; i < linePoint.size(); i++) {
            //选中点颜色处理
            if (i == selectPoint) {
                circlePaint.setColor(appMainColor);
                canvas.drawCircle(linePoint.get(i).x, linePoint.get(i).y, dpToPx(3.5f), circlePaint);
            } else {
                circlePaint.setColor(appMainColor);
                canvas.drawCircle(linePoint.get(i).x, linePoint.get(i).y, dpToPx(3f), circlePaint);
                circlePaint.setColor(Color.parseColor("#ffffff"));
                canvas.drawCircle(linePoint.get(i).x, linePoint.get(i).y, dpToPx(2f), circlePaint);
            }
        }
    }

    // 输出 X轴 标签
    private void drawXAxisEffectText(Canvas canvas ,List<PointF> linePoint){
        if (linePoint.size() == 0){
            return;
        }

        for (int i = 0; i < linePoint.size(); i++) {
            if (i == selectPoint) {
                textPaint.setTextSize(dpToPx(10));
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(appMainColor);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD); // 加粗
                // 创建一个坐标偏移量用来控制 标签的位置
                float offset = 0;
                // 实现偏移量，用来控制所有的标签不按照正常坐标的位置而更改（这里为向下偏移）
                offset = (height - yo) / 4+dpToPx(12)/1;//偏移范围为底部区域高度的 四分之一，再加 上此标签的高度
                // 旋转当前的画布 -45°
                canvas.rotate(-45,linePoint.get(i).x+dpToPx(6),yo+offset);
                // 绘制标签文本
                canvas.drawText(valuesText[i],linePoint.get(i).x+dpToPx(6),yo+offset,textPaint);
                // 绘制文本后 再把画布旋转回来，用于下次循环
                canvas.rotate(45,linePoint.get(i).x+dpToPx(6),yo+offset);
                textPaint.setTypeface(Typeface.DEFAULT);// 常规字体
                textPaint.setTextSize(dpToPx(11));
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(textColor);
                //绘制 被选中的气泡
                String popText = valuesData[i]+unitText;
                Rect textRect = new Rect();
                textPaint.getTextBounds(popText, 0, popText.length(), textRect);
                // The bubble text is centred on the point with its baseline one text-height above
                // it. The white rounded box is 1.6 text-widths wide and spans from 1.3 to -0.3
                // text-heights around that baseline.
                float textHeight = textRect.height();
                float textWidth = textRect.width();
                float circleX = linePoint.get(i).x;
                float circleY = linePoint.get(i).y - textHeight;
                //首先画个矩形
                datePaint.setColor(Color.WHITE);
                RectF rectF = new RectF();
                rectF.left = circleX-textWidth*0.8f;
                rectF.top = circleY-textHeight*0.8f-textHeight/2f;
                rectF.right = circleX+textWidth*0.8f;
                rectF.bottom = circleY+textHeight*0.8f-textHeight/2f;
                canvas.drawRoundRect(rectF, dpToPx(2),dpToPx(2),datePaint);
                // 绘制文本
                textPaint.setColor(appMainColor);
                canvas.drawText(popText, circleX, circleY , textPaint);
            }else {
                // 设置 文字大小 居中等属性
                textPaint.setTextSize(dpToPx(10));
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(textColor);
                // 创建一个坐标偏移量用来控制 标签的位置
                float offset = 0;
                // 实现偏移量，用来控制所有的标签不按照正常坐标的位置而更改（这里为向下偏移）
                offset = (height - yo) / 4+dpToPx(12)/1;//偏移范围为底部区域高度的 四分之一，再加 上此标签的高度
                // 旋转当前的画布 -45°
                canvas.rotate(-45,linePoint.get(i).x+dpToPx(6),yo+offset);
                // 绘制标签文本
                canvas.drawText(valuesText[i],linePoint.get(i).x+dpToPx(6),yo+offset,textPaint);
                // 绘制文本后 再把画布旋转回来，用于下次循环
                canvas.rotate(45,linePoint.get(i).x+dpToPx(6),yo+offset);
            }
        }
    }

    //手势滑动
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:  // 按下【必须true才能监听 MOVE 和 UP】
                this.getParent().requestDisallowInterceptTouchEvent(false);//允许父组件 拦截触摸事件
                startX = event.getX();//在按下手的时候 把 手的位置，记录下来
                break;
            case MotionEvent.ACTION_MOVE: // 移动
                int deltalX = x - mLastX;//手指距离上一位置 的 x,y偏移量
                int deltalY = y - mLastY;
                if (Math.abs(deltalX) > Math.abs(deltalY)) {//如果x轴偏移量 大于 y轴偏移量
                    this.getParent().requestDisallowInterceptTouchEvent(true);  //不允许父组件 拦截触摸事件
                }
                if (values.size() < xScaleNumber) {
                    return false;
                } else {
                    float dis = event.getX() - startX;//手指移动的距离
                    startX = event.getX();
                    if ((firstX + dis) > maxSlideX) {
                        firstX = maxSlideX;
                        Log.e("GXL_firstX", "maxSlideX="+firstX);
                    } else if ((firstX + dis) < minSlideX) {
                        firstX = minSlideX;
                        Log.e("GXL_firstX", "minSlideX="+firstX);
                    } else {
                        firstX = (int) (firstX + dis);
                        Log.e("GXL_firstX", "firstX+dis="+firstX+"-------dis="+dis);
                    }
                    invalidate();
                    break;
                }
            case MotionEvent.ACTION_UP:  //抬起
                onActionUpEvent(event);//计算点选区域，更新标签
                this.getParent().requestDisallowInterceptTouchEvent(false);//允许父组件 拦截触摸事件
                break;
            case MotionEvent.ACTION_CANCEL:
                this.getParent().requestDisallowInterceptTouchEvent(false);//允许父组件 拦截触摸事件
                break;
            default:
                break;
        }
        mLastX = (int) event.getX();
        mLastY = (int) event.getY();
        return true;
    }
    // 当手指抬起时，计算按压的位置 是否为合理范围内
    private void onActionUpEvent(MotionEvent event){
        boolean valid = validateTouch(event.getX(),event.getY());
        Log.e("GXL_Event", "isValidTouch="+valid);
        if(valid){
            invalidate();//重绘处理
            Log.e("GXL_Event", "selectPoint="+selectPoint);
            if (onSelectClick != null){
                onSelectClick.onSelect(selectPoint);
            }
        }
    }
    //判断 选中点是在 那个坐标区间段
    private boolean validateTouch(float x,float y){
        for (int i = 0; i < points.size(); i++) {
            if(x > points.get(i).x - dpToPx(8)*2 && x < points.get(i).x + dpToPx(8)*2
                    && y > points.get(i).y - dpToPx(8)*2 && y < points.get(i).y + dpToPx(8)*2){
                selectPoint = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Rounds half away from zero: at density 2.75, 0.6dp gives 1.65 + 0.5 = 2, and -0.6dp gives
     * -2. Field initializers call this, which works because they run after the superclass
     * constructor has stored the context.
     */
    private int dpToPx(float value)
    {
        if (value >= 0) {
            return (int) (getContext().getResources().getDisplayMetrics().density * value + 0.5f);
        }
        return (int) (getContext().getResources().getDisplayMetrics().density * value - 0.5f);
    }
    //-----------------set get------------------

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
     * 默认选中最后一个点
     * @param selectPoint 0 开始
     */
    public void setSelectPoint(int selectPoint) {
        this.selectPoint = selectPoint;
        invalidate();
    }

    private void initAttr(Context context, AttributeSet attrs) {

    }

    public int getXScaleNumber() {
        return xScaleNumber;
    }

    /**
     * 图表一屏幕显示
     * @param scaleNumber 个数
     */
    public void setXScaleNumber(int scaleNumber) {
        this.xScaleNumber = scaleNumber;
    }

    public boolean isShadow() {
        return isShadow;
    }

    /**
     * No redraw here; the change appears at the next draw.
     */
    public void setShadow(boolean shadow) {
        isShadow = shadow;
    }

    public void setOnSelectClick(OnSelectClick onSelectClick){
        this.onSelectClick = onSelectClick;
    }
    /**
     * Receives the index of the point a release landed on.
     */
    public interface OnSelectClick{
        void onSelect(int selectPoint);
    }

}

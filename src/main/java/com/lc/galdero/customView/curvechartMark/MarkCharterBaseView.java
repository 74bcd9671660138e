/*
 * Base chart view that turns a list of MarkChartEntity points into label and value arrays. It
 * computes a padded Y range from the data, an optional goal value and rating bands, then animates
 * each point's height rising from the bottom of that range. setValues runs the steps in a fixed
 * order: compute the range, rebuild the arrays, then replayAnim resets every point to minY and
 * requests a redraw. playAnimation drives a shared ValueAnimator whose updates fill
 * valuesTransition and invalidate the view, reporting start, progress, cancel and finish to an
 * optional listener. The goal and bands only shape the range if they are set before setValues.
 */
package com.lc.galdero.customView.curvechartMark;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class MarkCharterBaseView extends View {
    float[] valuesData;
    String[] valuesText;
    /**
     * Per-point height shown while animating; replayAnim resets it to minY and
     * calculateNextAnimStep moves it toward each point's value.
     */
    float[] valuesTransition;
    float maxData;
    float minData;
    float disparity;
    /**
     * maxY and minY are the axis bounds: the data range widened by a sixth of its span on each
     * side, or by 1 when the span is zero.
     */
    float maxY;
    float minY;
    /**
     * Set true by the animator's end callback and cleared again by replayAnim.
     */
    boolean animFinished;
    ValueAnimator animator;
    ArrayList<MarkChartEntity> values;

    //扩展
    float goalValue;//目标值
    /**
     * Rating bands; getMaxMinValues reads only the lower limits of index 1 and of the last entry,
     * so band 0 never shapes the range.
     */
    List<MarkLevelEntity> levelList;//评价区间
    List<MarkStageEntity> stageList;

    private long animDuration;
    private Interpolator animInterpolator;
    private MarkCharterAnimListener animListener;


    protected MarkCharterBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected MarkCharterBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    protected MarkCharterBaseView(Context context) {
        this(context, null);
    }

    protected MarkCharterBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // -1 is the "no goal" sentinel checked in getMaxMinValues, so a goal of exactly -1 counts
        // as unset.
        goalValue = -1;
        levelList = new ArrayList<>();
        stageList = new ArrayList<>();
        values = new ArrayList<>();
        // In edit mode only the goal sentinel and the lists are set; the animator, duration and
        // interpolator are left unset.
        if (isInEditMode()) {
            return;
        }
        animDuration = 1000;
        animFinished = false;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animInterpolator = new DecelerateInterpolator();
    }

    public void show() {
        // Clears the will-not-draw flag so onDraw runs, then asks for a redraw.
        setWillNotDraw(false);
        invalidate();
    }

    /**
     * 获取Values
     *
     * @return
     */
    public ArrayList<MarkChartEntity> getValues() {
        return values;
    }

    /**
     * 设置Values
     *
     * @param newValues
     */
    public void setValues(ArrayList<MarkChartEntity> newValues) {
        // An empty list first gets a zero-length valuesTransition; replayAnim below rebuilds it
        // from the same list anyway.
        if (newValues.size() == 0) {
            initValuesTarget(newValues);
        }
        this.values = newValues;
        // The range must be known before replayAnim, which seeds every animated height at minY.
        getMaxMinValues(newValues);
        formatValues(newValues);
        replayAnim();
    }

    /**
     * 格式化Values
     *
     * @param values
     */
    private void formatValues(ArrayList<MarkChartEntity> values) {
        if (values != null && values.size() > 0) {
            valuesText = new String[values.size()];
            valuesData = new float[values.size()];
            for (int i = 0; i < values.size(); i++) {
                valuesText[i] = values.get(i).getText();
                valuesData[i] = values.get(i).getValue();
            }
        } else {
            valuesText = new String[0];
            valuesData = new float[0];
        }
    }

    /**
     * 获取最大最小值是Y轴左右浮动相同的
     *
     * @param values
     */
    private void getMaxMinValues(ArrayList<MarkChartEntity> values) {
        if (values != null && values.size() > 0) {
            // Both bounds start from the first point so the loop only ever narrows or widens from
            // a real value.
            maxData = values.get(0).getValue();
            minData = values.get(0).getValue();
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i).getValue() > maxData) {
                    maxData = values.get(i).getValue();
                }
                if (values.get(i).getValue() < minData) {
                    minData = values.get(i).getValue();
                }
            }
            //根据目标值扩展Y轴刻度
            if (goalValue != -1) {
                // A set goal widens the range so that the goal stays inside the axis even when
                // every point is above or below it.
                if (goalValue > maxData) {
                    maxData = goalValue;
                }
                if (goalValue < minData) {
                    minData = goalValue;
                }
            }
            //根据评级区间扩展Y轴刻度
            if (levelList.size() > 1) {
                // Only the last band's lower limit can raise maxData and only band 1's can lower
                // minData; lists of zero or one band are ignored.
                if (levelList.get(levelList.size() - 1).getLowerLimit() > maxData) {
                    maxData = levelList.get(levelList.size() - 1).getLowerLimit();
                }
                if (levelList.get(1).getLowerLimit() < minData) {
                    minData = levelList.get(1).getLowerLimit();
                }
            }

            // Example: values 10 and 40 give a disparity of 30, so maxY = 40 + 5 = 45 and minY =
            // 10 - 5 = 5; equal values such as 20 and 20 give 21 and 19 instead.
            disparity = maxData - minData;
            if (disparity == 0) {
                maxY = maxData + 1;
                minY = minData - 1;
            } else {
                maxY = maxData + disparity / 6f;
                minY = minData - disparity / 6f;
            }

        } else {//当没数据时也判断有没有目标和评级
            // With no points, two or more bands define the range; otherwise the goal does;
            // otherwise both bounds are 100, which the zero-span branch turns into 101 and 99.
            if (levelList.size() > 1) {
                maxData = levelList.get(levelList.size() - 1).getLowerLimit();
                minData = levelList.get(1).getLowerLimit();
            } else {
                if (goalValue == -1) {
                    maxData = 100;
                    minData = 100;
                } else {
                    maxData = goalValue;
                    minData = goalValue;
                }
            }

            disparity = maxData - minData;
            if (disparity == 0) {
                maxY = maxData + 1;
                minY = minData - 1;
            } else {
                maxY = maxData + disparity / 6f;
                minY = minData - disparity / 6f;
            }
        }
    }

    /**
     * 初始化目标值
     *
     * @param values
     */
    private void initValuesTarget(ArrayList<MarkChartEntity> values) {
        // Every entry takes the current minY, so this must run after getMaxMinValues to start from
        // the new axis bottom.
        valuesTransition = new float[values.size()];
        for (int i = 0; i < valuesTransition.length; i++) {
            valuesTransition[i] = minY;
        }
    }

    /**
     * 每一个点的Y轴高度晃动
     *
     * @param animationFraction
     */
    private void calculateNextAnimStep(float animationFraction) {
        // The rising level scales with maxY, not with the span. Example: with maxY 45 and fraction
        // 0.5 the level is 22.5, so a point of 10 sits at 10 and a point of 40 at 22.5. At
        // fraction 0.05 the level 2.25 is below minY 5, so points are held at 5.
        float next = maxY * animationFraction;
        // Loops over valuesTransition's length while reading values, relying on replayAnim having
        // sized both from the same list.
        for (int i = 0; i < valuesTransition.length; i++) {
            if (next >= values.get(i).getValue()) {
                valuesTransition[i] = values.get(i).getValue();
                continue;
            }
            if (next >= minY)
                valuesTransition[i] = next;
            else
                valuesTransition[i] = minY;
        }
        if (animListener != null) {
            animListener.onAnimProgress(animationFraction);
        }
    }

    /**
     * 重新开始动画
     */
    public void replayAnim() {
        initValuesTarget(values);
        // On a running animation, cancel fires onAnimationCancel and then onAnimationEnd, which
        // sets animFinished true; the next line must come after it to restore the unfinished
        // state.
        animator.cancel();
        animFinished = false;
        invalidate();
    }

    /**
     * 动画效果
     */
    void playAnimation() {
        // Clearing first keeps repeated calls from stacking duplicate callbacks on the one shared
        // animator.
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is the 0-to-1 fraction from ofFloat, after the interpolator
                // is applied; the heights are updated before the redraw is requested.
                calculateNextAnimStep((Float) animation.getAnimatedValue());
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animListener != null) {
                    animListener.onAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs after a cancel, because cancelling ends the animation too.
                animFinished = true;
                if (animListener != null) {
                    animListener.onAnimFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animListener != null) {
                    animListener.onAnimCancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Duration and interpolator are applied at each start, so setAnimInterpolator takes effect
        // on the next playAnimation without a replay.
        animator.setDuration(animDuration);
        animator.setInterpolator(animInterpolator);
        animator.start();
    }

    public float getGoalValue() {
        return goalValue;
    }

    public void setGoalValue(float goalValue) {
        this.goalValue = goalValue;
    }

    public List<MarkLevelEntity> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<MarkLevelEntity> levelList) {
        this.levelList = levelList;
    }

    public List<MarkStageEntity> getStageList() {
        return stageList;
    }

    public void setStageList(List<MarkStageEntity> stageList) {
        this.stageList = stageList;
    }

    public long getAnimDuration() {
        return animDuration;
    }

    public void setAnimDuration(long animDuration) {
        // Durations under 300 ms are raised to 300, e.g. 100 becomes 300 while 1500 is kept; the
        // replay resets the points so the new timing starts from minY.
        this.animDuration = checkAnimDuration(animDuration);
        replayAnim();
    }

    public void setAnimListener(MarkCharterAnimListener animListener) {
        this.animListener = animListener;
    }

    public void setAnimInterpolator(Interpolator animInterpolator) {
        this.animInterpolator = animInterpolator;
    }

    private long checkAnimDuration(long duration) {
        return duration < 300 ? 300 : duration;
    }

    /**
     * 动画效果接口
     */
    public interface MarkCharterAnimListener {
        /**
         * Called after animFinished is set, including when the animation was cancelled.
         */
        void onAnimFinish();

        void onAnimStart();

        void onAnimCancel();

        /**
         * Receives the same fraction used for the heights, after valuesTransition has been
         * updated.
         */
        void onAnimProgress(float animationFraction);
    }

}

package com.lc.galdero.customView.curvechartMark;

/**
 * 曲线图的阶段（MarkCharterBaseView 的 stageList 里的项）
 */
public class MarkStageEntity {
}

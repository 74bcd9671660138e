package com.lc.galdero.customView.photo;

/**
 * 选择模式：单选或多选
 */
public enum SelectModel {
    SINGLE, MULTI
}

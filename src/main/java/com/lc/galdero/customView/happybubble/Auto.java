package com.lc.galdero.customView.happybubble;

/**
 * 自动定位的方向：上下、左右或四周
 */
public enum Auto {
    AROUND, UP_AND_DOWN, LEFT_AND_RIGHT
}

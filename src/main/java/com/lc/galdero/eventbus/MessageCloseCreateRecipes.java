/*
 * Marker class with no data; only its type is meaningful.
 */
package com.lc.galdero.eventbus;

public class MessageCloseCreateRecipes {
    //用于关闭当前食谱编辑界面
}

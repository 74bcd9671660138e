package com.lc.galdero.customView.emoji;

/**
 * 表情面板的宿主（页面）要做的事：面板的显示、隐藏，和跟随键盘高度
 */
public interface EmotionPanelHelper {

    boolean isEmotionPanelShowing();

    void showEmotionPanel();

    void hideEmotionPanel();

    /**
     * Called with the soft keyboard's height, so the panel can take the keyboard's place.
     */
    void updateEmotionPanelHeight(int height);
}

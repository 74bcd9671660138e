package com.lc.galdero.guide.model;

import com.lc.galdero.guide.listener.OnHighlightDrewListener;

/**
 * 高亮区的可选项
 */
public class HighlightOptions {
    public OnHighlightDrewListener onHighlightDrewListener;

    public static class Builder {
        private HighlightOptions options = new HighlightOptions();

        /**
         * Called after the hole of the highlight is cut, to draw frames or marks around it.
         */
        public Builder setOnHighlightDrewListener(OnHighlightDrewListener listener) {
            options.onHighlightDrewListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}

/*
 * Offers only the Context constructor and otherwise behaves exactly as CustomFooter.
 */
package com.lc.galdero.customView.smartrefresh.footer;

import android.content.Context;

/**
 * 自定义footerview（另一种，配合CustomHeader2），和CustomFooter一样提示
 */
public class CustomFooter2 extends CustomFooter {

    public CustomFooter2(Context context) {
        super(context);
    }
}

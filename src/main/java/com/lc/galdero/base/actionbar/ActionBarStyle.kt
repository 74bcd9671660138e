/*
 * Lists five action bar variants, including one for no bar.
 */
package com.lc.galdero.base.actionbar

enum class ActionBarStyle {
    NONE,
    GENERIC_BAR,
    GENERIC_BAR_NOT_DIVIDING,
    GENERIC_BACK_BAR,
    GENERIC_BACK_BAR_NOT_DIVIDING,
}

/*
 * Holds static references to three fragments so that other code can reach them; each stays null
 * until it is assigned elsewhere.
 */
package com.lc.galdero.util;

import com.lc.galdero.fragment.MainFirstFragment;
import com.lc.galdero.fragment.MallJfscFragment;
import com.lc.galdero.fragment.MallMjscFragment;

/**
 * 当前存在的几个主页面 fragment，各自在创建时登记
 */
public class AFactory {
    public static MainFirstFragment mainFirstFragmentNew;
    public static MallJfscFragment mallJfscFragment;
    public static MallMjscFragment mallMjscFragment;
}

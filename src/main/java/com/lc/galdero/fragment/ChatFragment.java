/*
 * Subclasses the library's EaseChatFragment without adding or overriding anything.
 */
package com.lc.galdero.fragment;

import com.hyphenate.easeui.modules.chat.EaseChatFragment;

public class ChatFragment extends EaseChatFragment {
}

/*
 * Builds a row of six single-digit boxes in code and keeps them in mEditTexts. Each box's text
 * watcher moves focus forward and reports the joined content, and its key listener steps back on
 * delete in an empty box. The listener hears onTextChange on every change, and onComplete when all
 * six boxes hold a digit. focus and setEmpty let the caller place the cursor or start over.
 */
package com.lc.galdero.customView.squareEdittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 方格密码输入：一排6个只能输一位数字的格子，输完一格跳到下一格，删除退回上一格，
 * 6格都有数字时回调完成
 */
public class VerificationCodeView extends LinearLayout {
    /**
     * Sets both the number of boxes built and the content length that counts as complete.
     */
    private static final int CODE_LENGTH = 6;

    private EditText[] mEditTexts = new EditText[CODE_LENGTH];
    private OnCodeFinishListener onCodeFinishListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Each listener captures its own box index so it can reach the neighbouring boxes in
            // mEditTexts.
            final int index = i;
            EditText editText = new EditText(context);
            editText.setGravity(Gravity.CENTER);
            editText.setTextSize(20);
            editText.setTextColor(Color.parseColor("#333333"));
            // Asks for the number keyboard and shows the digits masked.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // The one-character filter keeps each box to a single digit, which is why a joined
            // length of six means every box is filled.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            editText.setCursorVisible(false);
            GradientDrawable box = new GradientDrawable();
            // The stroke width is the density cut to whole pixels, for example 2.75 gives 2 px.
            box.setStroke((int) density, Color.parseColor("#cccccc"));
            box.setColor(Color.WHITE);
            editText.setBackground(box);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Focus moves only when the text is not empty and never past the last box, so
                    // clearing a box leaves focus where it is.
                    if (s.length() > 0 && index < CODE_LENGTH - 1) {
                        mEditTexts[index + 1].requestFocus();
                    }
                    onContentChanged();
                }
            });
            editText.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Delete in an empty box clears the one before it.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && mEditTexts[index].getText().length() == 0 && index > 0) {
                        mEditTexts[index - 1].setText("");
                        mEditTexts[index - 1].requestFocus();
                        // Consuming the key stops the empty box from handling delete itself; the
                        // cleared box's watcher then sees empty text, so focus stays on that box.
                        return true;
                    }
                    return false;
                }
            });
            // Boxes are 44 dp square with 4 dp on each side, so the whole row needs 6 × 52 = 312
            // dp.
            LayoutParams lp = new LayoutParams((int) (44 * density), (int) (44 * density));
            lp.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            addView(editText, lp);
            mEditTexts[i] = editText;
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.onCodeFinishListener = listener;
    }

    /**
     * Focuses the first empty box and opens the keyboard.
     */
    public void focus() {
        // If no box is empty, the last box is the target.
        EditText target = mEditTexts[CODE_LENGTH - 1];
        for (EditText editText : mEditTexts) {
            if (editText.getText().length() == 0) {
                target = editText;
                break;
            }
        }
        final EditText focusTarget = target;
        focusTarget.requestFocus();
        // The keyboard request runs 200 ms later on the target's message queue, after the focus
        // request above.
        focusTarget.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(focusTarget, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    /**
     * Clears every box and starts again at the first.
     */
    public void setEmpty() {
        for (int i = CODE_LENGTH - 1; i >= 0; i--) {
            // Each clear goes through that box's watcher, so the listener hears onTextChange as
            // the content empties.
            mEditTexts[i].setText("");
        }
        mEditTexts[0].requestFocus();
    }

    private String getContent() {
        StringBuilder sb = new StringBuilder();
        for (EditText editText : mEditTexts) {
            // Empty boxes add nothing, so a gap shortens the string: boxes holding 1, 2, nothing
            // and 4 give "124".
            sb.append(editText.getText());
        }
        return sb.toString();
    }

    private void onContentChanged() {
        String content = getContent();
        // With no listener set, the content is built and then dropped.
        if (onCodeFinishListener == null) {
            return;
        }
        onCodeFinishListener.onTextChange(this, content);
        if (content.length() == CODE_LENGTH) {
            onCodeFinishListener.onComplete(this, content);
        }
    }

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }
}

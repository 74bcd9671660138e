/*
 * An EditText that inserts topic markers (rule on both sides of the text) and friend markers (rule
 * before the text) at the caret, keeps them in two lists and colours every occurrence of each
 * marker's text. A TextWatcher drives it: beforeTextChanged captures the text a selection is about
 * to replace, and afterTextChanged then either drops markers removed by a range deletion, selects
 * and highlights a marker the caret sits inside after a single deletion, or recolours the text.
 * onSelectionChanged pushes a caret that lands inside a marker to just past it, and it removes the
 * highlight once the selection collapses. The getters return the stored objects with the rule
 * stripped from their text.
 */
package com.lc.galdero.customView.markedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.lc.galdero.R;

import java.util.ArrayList;
import java.util.List;

public class MarkEditText extends AppCompatEditText {

    private static final int FOREGROUND_COLOR = Color.parseColor("#FF8C00");
    private static final int BACKGROUND_COLOR = Color.parseColor("#FFDEAD");
    /**
     * Text length after the last change that afterTextChanged ran to its end; a smaller current
     * length marks a deletion.
     */
    private int preTextLength = 0;
    private int mForegroundColor = FOREGROUND_COLOR,
            mBackgroundColor = BACKGROUND_COLOR;

    /**
     * Each stored object holds the full marker text, rule included, and both lists drive
     * colouring, caret snapping and deletion handling.
     */
    private List<TopicObject> mTObjectsList = new ArrayList<>();
    private List<FriendObject> mFObjectsList = new ArrayList<>();
    /**
     * Set by beforeTextChanged only when a real selection is being replaced, otherwise null.
     */
    private String mSelectedText;
    /**
     * Current whole-marker highlight, kept so it can be removed once the caret collapses.
     */
    private BackgroundColorSpan mHighlightSpan;

    public MarkEditText(Context context) {
        this(context, null);
    }

    public MarkEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public MarkEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute index 0 supplies the highlight colour and index 1 the marker text colour;
        // absent attributes keep the defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarkEditText);
        mBackgroundColor = a.getColor(0, BACKGROUND_COLOR);
        mForegroundColor = a.getColor(1, FOREGROUND_COLOR);
        a.recycle();
        init();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed caret ends the whole-marker selection made during deletion, so its highlight
        // goes away here.
        if (selStart == selEnd && mHighlightSpan != null) {
            getText().removeSpan(mHighlightSpan);
            mHighlightSpan = null;
        }
        // After a miss the carried position is -1, and String.indexOf treats a negative start as
        // 0, so the next object searches from the beginning.
        int tempSelStart = 0;
        if (this.mTObjectsList != null && this.mTObjectsList.size() != 0) {
            for (int i = 0; i < this.mTObjectsList.size(); i++) {
                TopicObject object = mTObjectsList.get(i);
                String topicString = object.getObjectText();
                int st = tempSelStart;
                int length = getText().toString().length();

                while (true) {
                    st = getText().toString().indexOf(topicString, st);
                    int ed = st + topicString.length();

                    if (st == -1) {
                        break;
                    }
                    // The caret is moved when it sits after a marker's first character, up to and
                    // including its end: with "#ab# x" and the marker at 0..4, a caret at 2 or 4
                    // moves to 5, past the trailing space, while a caret at 0 stays.
                    if (selStart > st && selStart <= ed) {
                        // A marker that ends the text has no space after it, so the caret stops at
                        // its end instead of past the length.
                        if (ed + 1 > length) {
                            setSelection(ed);
                        } else {
                            setSelection(ed + 1);
                        }
                        break;
                    }
                    st = ed;
                }
                // the search position carries over to the next object
                tempSelStart = st;
            }
        }

        // Friend markers get the same caret snapping, with the search restarting at 0.
        if (this.mFObjectsList != null && this.mFObjectsList.size() != 0) {
            tempSelStart = 0;

            for (int i = 0; i < this.mFObjectsList.size(); i++) {
                FriendObject object = mFObjectsList.get(i);
                String topicString = object.getObjectText();
                int st = tempSelStart;
                int length = getText().toString().length();

                while (true) {
                    st = getText().toString().indexOf(topicString, st);
                    int ed = st + topicString.length();

                    if (st == -1) {
                        break;
                    }

                    if (selStart > st && selStart <= ed) {
                        if (ed + 1 > length) {
                            setSelection(ed);
                        } else {
                            setSelection(ed + 1);
                        }
                        break;
                    }

                    st = ed;
                }
                // the search position carries over to the next object
                tempSelStart = st;
            }
        }

    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                int selStart = getSelectionStart();
                int selEnd = getSelectionEnd();
                // Plain typing or a single backspace at a collapsed caret leaves null, which
                // afterTextChanged treats as a single-step edit.
                mSelectedText = selStart >= 0 && selStart != selEnd && count > 0
                        ? s.subSequence(start, start + count).toString() : null;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable editable = getText();
                int len = s.toString().length();
                if (len < preTextLength) {// 删除
                    int selectionStart = getSelectionStart();

                    // For a range deletion that leaves some text, the lists drop only markers whose
                    // whole text equals the deleted text, and nothing is recoloured. Emptying the
                    // text falls through and clears both lists.
                    if (mSelectedText != null && len > 0) {//多选删除
                        for (int i = mTObjectsList.size() - 1; i >= 0; i--) {
                            TopicObject object = mTObjectsList.get(i);
                            if (mSelectedText.equals(object.getObjectText())) {
                                mTObjectsList.remove(object);
                            }
                        }
                        for (int i = mFObjectsList.size() - 1; i >= 0; i--) {
                            FriendObject object = mFObjectsList.get(i);
                            if (mSelectedText.equals(object.getObjectText())) {
                                mFObjectsList.remove(object);
                            }
                        }
                        preTextLength = len;
                        return;
                    }

                    // Single-step deletion: the first intact marker, topics before friends, whose
                    // span contains the caret (caret 0 excluded) is selected and highlighted. The
                    // next delete then removes it as a range deletion. For "#ab#" at index 2, a
                    // caret anywhere from 2 to 6 matches. Returning here skips recolouring.
                    if (mTObjectsList != null && mTObjectsList.size() > 0) {
                        int matchFlag = 0;
                        for (int i = 0; i < mTObjectsList.size(); i++) {
                            TopicObject object = mTObjectsList.get(i);
                            String topicText = object.getObjectText();
                            matchFlag = getText().toString().indexOf(topicText);
                            // Each occurrence of the marker text is tried in turn, so a repeated
                            // marker matches wherever the caret is.
                            while (matchFlag != -1) {
                                if (selectionStart == 0 || selectionStart < matchFlag
                                        || selectionStart > matchFlag + topicText.length()) {
                                    // 光标移动到某个范围之外
                                    matchFlag = getText().toString().indexOf(topicText, matchFlag + topicText.length());
                                } else {
                                    // 光标移动在某一个范围之内
                                    setSelection(matchFlag, matchFlag + topicText.length());
                                    mHighlightSpan = new BackgroundColorSpan(mBackgroundColor);
                                    editable.setSpan(mHighlightSpan, matchFlag,
                                            matchFlag + topicText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    return;
                                }
                            }

                        }
                    }
                    // Friend markers are checked the same way only when no topic marker matched.
                    if (mFObjectsList != null && mFObjectsList.size() > 0) {
                        int matchFlag = 0;
                        for (int i = 0; i < mFObjectsList.size(); i++) {
                            FriendObject object = mFObjectsList.get(i);
                            String topicText = object.getObjectText();
                            matchFlag = getText().toString().indexOf(topicText);
                            while (matchFlag != -1) {
                                if (selectionStart == 0 || selectionStart < matchFlag
                                        || selectionStart > matchFlag + topicText.length()) {
                                    // 光标移动到某个范围之外
                                    matchFlag = getText().toString().indexOf(topicText, matchFlag + topicText.length());
                                } else {
                                    // 光标移动在某一个范围之内
                                    setSelection(matchFlag, matchFlag + topicText.length());
                                    mHighlightSpan = new BackgroundColorSpan(mBackgroundColor);
                                    editable.setSpan(mHighlightSpan, matchFlag,
                                            matchFlag + topicText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    return;
                                }
                            }

                        }

                    }
                }

                // Insertions, and deletions not touching an intact marker, reach here: the length
                // is recorded and the colours are reapplied to the whole text.
                preTextLength = len;
                refreshEditTextUI(editable.toString());

            }
        });
    }

    /**
     * Adds a foreground colour span over every occurrence of every stored marker's text; empty
     * text instead clears both lists.
     */
    private void refreshEditTextUI(String text) {
        if (!TextUtils.isEmpty(text)) {
            Editable editable = getText();
            int len = editable.length();

            if (0 != mTObjectsList.size()) {

                int fIndex = 0;
                for (int i = 0; i < mTObjectsList.size(); i++) {
                    TopicObject entry = mTObjectsList.get(i);
                    String topicText = entry.getObjectText();

                    // A search that misses ends with fIndex at -1, which indexOf treats as 0, so
                    // the next marker scans from the start.
                    while (fIndex <= length()) {
                        fIndex = text.indexOf(topicText, fIndex);
                        if (fIndex == -1) {
                            break;
                        }
                        editable.setSpan(new ForegroundColorSpan(mForegroundColor), fIndex, fIndex + topicText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        fIndex += topicText.length();
                    }
                }
            }

            if (0 != mFObjectsList.size()) {

                int fIndex = 0;
                for (int i = 0; i < mFObjectsList.size(); i++) {
                    FriendObject entry = mFObjectsList.get(i);
                    String topicText = entry.getObjectText();

                    while (fIndex <= length()) {
                        fIndex = text.indexOf(topicText, fIndex);
                        if (fIndex == -1) {
                            break;
                        }
                        editable.setSpan(new ForegroundColorSpan(mForegroundColor), fIndex, fIndex + topicText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        fIndex += topicText.length();
                    }
                }
            }


        } else {//清空所有列表，输入框内容为空
            // Once the field is emptied every marker is forgotten, so identical text typed later
            // is not coloured.
            mTObjectsList.clear();
            mFObjectsList.clear();
        }
    }

    /**
     * Builds the topic marker rule + text + rule, for example rule "#" and text "ab" give "#ab#".
     * The marker is stored back into the object, and the marker plus a space is inserted at the
     * caret. A null object, or an empty rule or text, is ignored.
     */
    public void setTopicObject(TopicObject object) {
        if (object == null) {
            return;
        }
        String rule = object.getObjectRule();
        String topic = object.getObjectText();
        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(rule)) {
            return;
        }

        String topicString = rule + topic + rule;
        object.setObjectText(topicString);
        // The object is listed before the insert, so the afterTextChanged run triggered by the
        // insert already colours the new marker.
        mTObjectsList.add(object);

        int start = getSelectionStart();
        Editable editable = getText();
        // Without a caret (start -1) the object stays listed but nothing is inserted.
        if (start >= 0) {
            editable.insert(start, topicString + " ");//特殊字符后加了一个空格
            // Collapses any selection at the caret left after the inserted text.
            setSelection(getSelectionStart());
        }
    }

    public void setFriendObject(FriendObject object) {
        if (object == null) {
            return;
        }
        String rule = object.getObjectRule();
        String friend = object.getObjectText();
        if (TextUtils.isEmpty(friend) || TextUtils.isEmpty(rule)) {
            return;
        }

        String friendString = rule + friend;
        object.setObjectText(friendString);
        mFObjectsList.add(object);

        int start = getSelectionStart();
        Editable editable = getText();
        if (start >= 0) {
            editable.insert(start, friendString + " ");//特殊字符后加了一个空格
            setSelection(getSelectionStart());
        }
    }

    /**
     * Returns a new list holding the same stored objects, each with its text rewritten in place.
     */
    public List<TopicObject> getTopicObjects(){
        List<TopicObject> topicObjects = new ArrayList<>();
        if (mTObjectsList != null && mTObjectsList.size() > 0){
            for (int i = 0; i < mTObjectsList.size();i++){
                TopicObject topicObject = mTObjectsList.get(i);
                String ruleString = topicObject.getObjectText();
                String ruleCopy = topicObject.getObjectRule();
                // replace removes every occurrence of the rule, so "#ab#" becomes "ab"; the stored
                // object itself now holds the stripped text.
                ruleString = ruleString.replace(ruleCopy,"");
                topicObject.setObjectText(ruleString);
                topicObjects.add(topicObject);
            }
        }
        return topicObjects;
    }

    public List<FriendObject> getFriendObjects(){
        List<FriendObject> friendObjects = new ArrayList<>();
        if (mFObjectsList != null && mFObjectsList.size() > 0){
            for (int i = 0; i < mFObjectsList.size();i++){
                FriendObject friendObject = mFObjectsList.get(i);
                String ruleString = friendObject.getObjectText();
                String ruleCopy = friendObject.getObjectRule();
                ruleString = ruleString.replace(ruleCopy,"");
                friendObject.setObjectText(ruleString);
                friendObjects.add(friendObject);
            }
        }
        return friendObjects;
    }

}

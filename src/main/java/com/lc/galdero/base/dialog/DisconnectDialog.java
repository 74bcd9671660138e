/*
 * A dialog fragment that shows the base_dialog layout borderless, with no title, a transparent
 * window background and no dimming behind it. show() first removes this fragment from the manager
 * and then shows it.
 */
package com.lc.galdero.base.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lc.galdero.R;

public class DisconnectDialog extends DialogFragment {

    TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置dialog显示样式
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of zero leaves the screen behind the dialog undimmed; this is done in
        // onStart because the dialog's window exists by then.
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 设置背景透明
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.base_dialog, null);
        return v;
    }


    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            // Removing this fragment first means a repeated show does not add a fragment that is
            // already added; an exception from either step is printed rather than passed to the
            // caller.
            fm.beginTransaction().remove(this).commit();
            super.show(fm, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Stand-in for dilusense customkeyboard's BaseKeyboard (an in-app key pad; not served from a
 * Maven registry). The pad is a view built in code and laid over the bottom of the activity's
 * content while its EditText has focus; its keys type into that EditText, OK hides the pad and
 * calls OnOkClick. Subclasses give the key rows.
 */
package com.dilusense.customkeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class BaseKeyboard {

    public interface OnOkClick {
        void onOkClick();
    }

    /** the label of the delete key */
    protected static final String KEY_DELETE = "删除";
    /** the label of the OK key */
    protected static final String KEY_OK = "确定";

    protected final Activity activity;
    private LinearLayout view;
    private EditText editText;
    private OnOkClick onOkClick;

    protected BaseKeyboard(Activity activity) {
        this.activity = activity;
    }

    /** the key labels, one array per row */
    protected abstract String[][] keyRows();

    public void setOnOkClick(OnOkClick onOkClick) {
        this.onOkClick = onOkClick;
    }

    /** shows the pad for the given EditText, in place of the system keyboard */
    void showKeyboard(EditText target) {
        editText = target;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
        if (view == null) {
            view = buildView();
        }
        if (view.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        view.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private LinearLayout buildView() {
        LinearLayout pad = new LinearLayout(activity);
        pad.setOrientation(LinearLayout.VERTICAL);
        pad.setBackgroundColor(Color.LTGRAY);
        pad.setClickable(true);
        for (String[] keys : keyRows()) {
            LinearLayout row = new LinearLayout(activity);
            for (String key : keys) {
                Button button = new Button(activity);
                button.setText(key);
                button.setOnClickListener(v -> onKey(key));
                row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            pad.addView(row);
        }
        return pad;
    }

    private void onKey(String key) {
        if (KEY_OK.equals(key)) {
            hideKeyboard();
            if (onOkClick != null) {
                onOkClick.onOkClick();
            }
            return;
        }
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int a = Selection.getSelectionStart(text);
        int b = Selection.getSelectionEnd(text);
        if (a < 0 || b < 0) {
            a = b = text.length();
        }
        int start = Math.min(a, b);
        int end = Math.max(a, b);
        if (KEY_DELETE.equals(key)) {
            if (start != end) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            text.replace(start, end, key);
        }
    }
}

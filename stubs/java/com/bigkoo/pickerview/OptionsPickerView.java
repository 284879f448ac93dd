/*
 * Stand-in for Android-PickerView's OptionsPickerView (wheel option picker; the library is not
 * served for the old support library). Only the one-column picker the app fills is kept: a
 * dialog with a NumberPicker over the items' toString(); its 确定 button hands the picked index
 * to OnOptionsSelectListener (the second and third index are 0). Of the looks, only the button
 * colours and the wheel background are applied; the rest is taken and ignored.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder builder;
    private final NumberPicker picker;
    private final AlertDialog dialog;

    private OptionsPickerView(Builder b) {
        builder = b;
        LinearLayout row = new LinearLayout(b.context);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(b.bgColor);
        picker = new NumberPicker(b.context);
        picker.setVisibility(View.GONE);
        row.addView(picker);
        if (b.label1 != null && b.label1.length() > 0) {
            TextView label = new TextView(b.context);
            label.setText(b.label1);
            row.addView(label);
        }
        dialog = new AlertDialog.Builder(b.context)
                .setView(row)
                .setPositiveButton("确定", (d, which) -> returnData())
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnShowListener(d -> {
            if (builder.submitColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.submitColor);
            }
            if (builder.cancelColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
            }
        });
    }

    /** the items of the one column, shown by their toString() */
    public void setPicker(List<?> options1Items) {
        String[] names = new String[options1Items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(options1Items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, names.length - 1));
        if (names.length > 0) {
            picker.setDisplayedValues(names);
            picker.setValue(Math.max(0, Math.min(builder.option1, names.length - 1)));
        }
        picker.setVisibility(names.length > 0 ? View.VISIBLE : View.GONE);
    }

    public void show() {
        dialog.show();
    }

    /** nothing is handed on while the column is empty */
    private void returnData() {
        if (picker.getVisibility() == View.VISIBLE) {
            builder.listener.onOptionsSelect(picker.getValue(), 0, 0, null);
        }
    }

    public static class Builder {

        private final Context context;
        private final OnOptionsSelectListener listener;
        private String label1;
        private int option1;
        private int submitColor;
        private int cancelColor;
        private int bgColor = Color.WHITE;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setContentTextSize(int textSizeSp) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        /** the first shown item of column one (column two is not kept) */
        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            this.label1 = label1;
            return this;
        }

        public Builder setBackgroundId(int maskColor) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}

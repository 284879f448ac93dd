/*
 * Shows a modal dialog that collects an eight-digit birthday through a BirthdayInputView and
 * reports year, month and day strings to a caller-supplied OnClickListener. showDialog builds the
 * dialog, stores both listeners, shows it and opens the soft keyboard. onCreate then inflates the
 * layout and hands the stored completion listener to the input view. The confirm button checks
 * length and calendar validity before calling back, while the cancel button hides the keyboard and
 * closes.
 */
package com.master.familytree.widget.input;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.StringUtils;

public class BirthdayDialog extends Dialog {

    /**
     * Held until onCreate copies it into the input view, so setting it after the dialog has first
     * been shown does not reach the view.
     */
    private BirthdayInputView.InputCompleteListener inputCompleteListener;
    private EditText editText;
    private TextView cancelTv, downloadTv;
    private BirthdayInputView birthdayInputView;
    private OnClickListener onClickListener;
    public BirthdayDialog(@NonNull Context context) {
        super(context, R.style.NobackDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_birthday_input);
        birthdayInputView = (BirthdayInputView) findViewById(R.id.birthdayInputView);
        editText = birthdayInputView.getEditText();
        if(inputCompleteListener!=null){
            birthdayInputView.setInputCompleteListener(inputCompleteListener);
        }
        cancelTv = (TextView) findViewById(R.id.cancel);
        downloadTv = (TextView) findViewById(R.id.download);
        downloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before any check runs, so an incomplete or impossible date
                // still closes it and shows only an error toast, with no callback.
                dismiss();
                // Eight characters are needed for yyyyMMdd; for example "199001" has length 6 and
                // stops here.
                if(editText.getText().toString().length()!=8){
                    RxToast.error("请输入正确时间");
                    return;
                }
                String year = birthdayInputView.getYear();
                String month = birthdayInputView.getMonth();
                String day = birthdayInputView.getDay();
                // Catches digit strings of the right length that are not real dates, such as
                // 19990230.
                if(!BirthdayInputView.isValidDate(year+month+day)){
                    RxToast.error("请输入正确时间");
                    return;
                }
                if(onClickListener!=null){
                    onClickListener.onClick(year,month,day);
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.hideInputMethod(v);
                dismiss();
            }
        });
    }

    public void setInputCompleteListener(BirthdayInputView.InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;

    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Null until onCreate has run, that is until show() has created the dialog's content.
     */
    public EditText getEditText() {
        return editText;
    }

    public static BirthdayDialog showDialog(Context context, BirthdayInputView.InputCompleteListener inputCompleteListener, OnClickListener onClickListener){
        BirthdayDialog dialog = new BirthdayDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setInputCompleteListener(inputCompleteListener);
        dialog.setOnClickListener(onClickListener);
        try {
            dialog.show();
        } catch (Throwable throwable) {
        }
        // Runs after show() so that onCreate has already filled editText.
        StringUtils.showInputMethod(dialog.getEditText());
        return dialog;
    }

    public interface OnClickListener{
        void onClick(String year , String month ,String day);
    }
}

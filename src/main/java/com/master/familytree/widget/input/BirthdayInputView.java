/*
 * Custom layout that shows an eight-cell date entry: an EditText with a hidden caret takes the
 * typed text, and a TextWatcher copies each character into one of eight TextViews. The first four
 * cells form the year, the next two the month and the last two the day, and getYear, getMonth and
 * getDay read them back. When eight or more characters are present, the date is checked with a
 * strict yyyyMMdd parse and is either reported to the InputCompleteListener or rejected with a
 * toast; shorter input is reported as invalid. isValidDate is static and is also used by
 * BirthdayDialog.
 */
package com.master.familytree.widget.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.toolslibrary.rxtools.RxToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class BirthdayInputView extends RelativeLayout {

    private InputCompleteListener inputCompleteListener;  //监听获取完整内容的回调

    private EditText editText;
    private String inputContent;

    /**
     * Sets the cell array size and the loop bound; init assigns indices 0 to 7, which matches a
     * value of 8.
     */
    private static int MAX = 8; //输入最大位数

    private TextView[] textViews;

    public BirthdayInputView(Context context) {
        super(context);
    }

    public BirthdayInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BirthdayInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates the cell layout into this view, so the lookups below search its inflated
        // children.
        View.inflate(context, R.layout.view_birthday_input, this);
        textViews = new TextView[MAX];
        textViews[0] = (TextView) findViewById(R.id.tv_0);
        textViews[1] = (TextView) findViewById(R.id.tv_1);
        textViews[2] = (TextView) findViewById(R.id.tv_2);
        textViews[3] = (TextView) findViewById(R.id.tv_3);
        textViews[4] = (TextView) findViewById(R.id.tv_4);
        textViews[5] = (TextView) findViewById(R.id.tv_5);
        textViews[6] = (TextView) findViewById(R.id.tv_6);
        textViews[7] = (TextView) findViewById(R.id.tv_7);
        editText = (EditText) findViewById(R.id.edit_text_view);
        // The caret stays hidden because the cells, not the field, show what was typed.
        editText.setCursorVisible(false);
        setEditTextListener();   //注册监听
    }

    private void setEditTextListener() {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Kept in inputContent so getEditContent returns the latest text; it stays null
                // until the first change.
                inputContent = editText.getText().toString();

                // Cells past the text length are cleared, so deleting a character blanks its cell;
                // for example, text "1990" fills cells 0 to 3 and empties cells 4 to 7.
                for (int i = 0; i < MAX; i++) {
                    if (i < inputContent.length()) {
                        textViews[i].setText(String.valueOf(inputContent.charAt(i)));
                    } else {
                        textViews[i].setText("");
                    }
                }
                if (inputCompleteListener != null) {
                    // Text longer than eight characters shows only its first eight in the cells,
                    // so only those are checked and reported.
                    if (inputContent.length() >= MAX) {  //已输入完整的8位
                        String year = textViews[0].getText().toString() +
                                textViews[1].getText().toString() +
                                textViews[2].getText().toString() +
                                textViews[3].getText().toString();
                        String month = textViews[4].getText().toString() +
                                textViews[5].getText().toString();
                        String day = textViews[6].getText().toString() +
                                textViews[7].getText().toString();
                        // On a bad date neither callback runs, so the listener is left with
                        // whatever it was last told.
                        if(!isValidDate(year+month+day)){
                            RxToast.error("请输入正确时间");
                            return;
                        }
                        inputCompleteListener.inputComplete(year, month, day);
                    } else {
                        // Called on every change while fewer than eight characters are present,
                        // including after a deletion from a full entry.
                        inputCompleteListener.invalidContent();      //无效或者不完整的内容
                    }
                }
            }

        });
    }

    /**
     * Reads the cells rather than the EditText, so it reflects the watcher's last update.
     */
    public String getYear(){
        return  textViews[0].getText().toString() +
                textViews[1].getText().toString() +
                textViews[2].getText().toString() +
                textViews[3].getText().toString();
    }

    public String getMonth(){
        return   textViews[4].getText().toString() +
                textViews[5].getText().toString();
    }

    public String getDay(){
        return textViews[6].getText().toString() +
                textViews[7].getText().toString();
    }

    public interface InputCompleteListener {
        void inputComplete(String year,String month,String day);

        void invalidContent();
    }

    public EditText getEditText() {
        return editText;
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public String getEditContent() {
        return inputContent;
    }

    /**
     * Strict parsing: with setLenient(false), 20230229 throws ParseException and yields false,
     * while 20240229 parses and yields true.
     */
    public static boolean isValidDate(String str) {
        boolean result = false;
        // A new formatter is built on each call because SimpleDateFormat keeps mutable parse
        // state.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        try {
            format.setLenient(false);
            format.parse(str);
            result = true;
        } catch (ParseException e) {
            //如果不能转换,肯定是错误格式
            result = false;
        }
        return result;
    }


}

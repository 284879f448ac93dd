/*
 * A text-editing screen that reads a numeric "type" and an initial string from the launching
 * Intent's extras, then sets a title and either prefills the field or shows an explanatory hint. A
 * save button in the title bar starts hidden, and a TextWatcher shows it only while the field
 * holds non-whitespace text. Saving returns the trimmed text under the extra "txt" and uses the
 * type itself as the result code, so the caller tells the edited texts apart by result code.
 */
package com.master.familytree.trunk.relatives.tree;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.toolslibrary.utils.StringUtils;

public class EditorTxtActivity extends BaseFamilyTitleActivity {

    @BindView(R.id.inPutView)
    EditText inPutView;

    private int type;
    private String hitString;

    private View rightView;


    @Override
    protected void initTitle() {
        // getExtras() must be non-null here; a missing "type" key yields 0, which matches no case,
        // so no title or hint is set.
        type = getIntent().getExtras().getInt("type");
        hitString = getIntent().getExtras().getString("hitString");
        setTitleLeftBack();
        // The save view is kept so the watcher in init can toggle it; init relies on initTitle
        // having set rightView first.
        rightView = setTitleRight("保存",15,getResources().getColor(R.color.textBlack));
        rightView.setVisibility(View.GONE);
        switch (type){
            case 1001:
                setTitleMiddleBold("编辑家族历史");
                // An empty or null incoming string shows a descriptive hint instead of prefilled
                // text; the same rule repeats for each type.
                if(StringUtils.isEmpty(hitString)){
                    inPutView.setHint("姓氏在现代汉语中是一个词，但在秦汉以前，姓和氏有明显的区别。姓源于母系社会，同一个姓表示同一个母系的血缘关系。");
                }else{
                    inPutView.setText(hitString);
                }
                break;

            case 1002:
                setTitleMiddleBold("编辑家谱辈分规定");
                if(StringUtils.isEmpty(hitString)){
                inPutView.setHint("行辈字派又叫祧字，是以之入名并区分辈分、排行的一些字。行辈字派一般都是由家族中的某一位名人制订的，很多都编成几句吉祥话，有的文人甚至可以写成诗。");
                }else {
                inPutView.setText(hitString);
                }
                break;

            case 1003:
                setTitleMiddleBold("编辑家谱家训");
                if(StringUtils.isEmpty(hitString)){
                    inPutView.setHint("家训是指家族对子孙立身处世、持家治业的教诲。家训是家族的重要组成部分，对个人的教养、原则都有着重要的约束作用。家训或单独刊印，或附于宗谱。家训之外，其他名称还有：家诫、家诲、家约、遗命、家规、家教。");
                }else {
                    inPutView.setText(hitString);
                }
                break;



        }
    }


    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        Intent intent = new Intent();
        intent.putExtra("txt",inPutView.getText().toString().trim());
        // Result code is the type (1001–1003), not RESULT_OK, so callers must match on these
        // values.
        setResult(type,intent);
        finish();
    }

    @Override
    protected void init() {
        inPutView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimming means whitespace-only input, such as "   ", keeps the save button
                // hidden.
                if(charSequence.toString().trim().length()>0){
                    rightView.setVisibility(View.VISIBLE);
                }else {
                    rightView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The keyboard is opened on entry and closed again in onDestroy before the base teardown.
        StringUtils.showInputMethod(inPutView);
    }

    @Override
    protected void onDestroy() {
        StringUtils.hideInputMethod(inPutView);
        super.onDestroy();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editor_txt;
    }
}

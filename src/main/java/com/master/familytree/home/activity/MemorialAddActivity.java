/*
 * Form for adding a deceased relative. Both date fields open a picker limited to 1 January 1900
 * through now, which writes yyyy-MM-dd text back into the field. Save checks that a name is
 * present and that death is not before birth. It then posts the fields to ADD_WORSHIP and, on
 * success, finishes with result code 2 so the caller can reload.
 */
package com.master.familytree.home.activity;

import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.home.bean.MemorialListBean;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * 功能描述：添加故人：名字、性别、生卒日期、生平，保存后回到故人列表
 */
public class MemorialAddActivity extends BaseFamilyTitleActivity {

    private EditText nameEt;
    private RadioGroup sexGroup;
    private TextView birthdayTv;
    private TextView deathDayTv;
    private EditText introduceEt;
    /**
     * The picker writes this fixed-width pattern, which is why the plain string comparison in
     * commit orders dates correctly.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void initTitle() {
        setTitleMiddleBold("添加故人");
        setTitleLeftBack();
        setTitleRight("保存", 15, Color.parseColor("#FF6633"));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_memorial_add;
    }

    @Override
    protected void init() {
        nameEt = findViewById(R.id.memorial_add_name);
        sexGroup = findViewById(R.id.memorial_add_sex);
        birthdayTv = findViewById(R.id.memorial_add_birthday);
        deathDayTv = findViewById(R.id.memorial_add_death_day);
        introduceEt = findViewById(R.id.memorial_add_introduce);
        RxUtil.click(birthdayTv).subscribe(o -> pickDate(birthdayTv));
        RxUtil.click(deathDayTv).subscribe(o -> pickDate(deathDayTv));
    }

    /** 选 1900 年到今天之间的日子，显示为 yyyy-MM-dd */
    private void pickDate(TextView target) {
        Calendar start = Calendar.getInstance();
        // Calendar months start at 0, so this is January 1; the boolean array enables only the
        // year, month and day columns.
        start.set(1900, 0, 1);
        new TimePickerView.Builder(this, (date, v) -> target.setText(format.format(date)))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setRangDate(start, Calendar.getInstance())
                .build()
                .show();
    }

    private void commit() {
        String name = nameEt.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            RxToast.error("请输入故人姓名");
            return;
        }
        String birthday = birthdayTv.getText().toString();
        String deathDay = deathDayTv.getText().toString();
        // Order is checked only when both dates are filled. Example:
        // "1950-03-01".compareTo("1949-12-31") > 0, so the save is refused. An empty date is sent
        // as an empty string.
        if (!StringUtils.isEmpty(birthday) && !StringUtils.isEmpty(deathDay) && birthday.compareTo(deathDay) > 0) {
            RxToast.error("去世日期不能早于出生日期");
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("name", name);
        // The woman button maps to "2", and anything else, including no choice, maps to "1";
        // MemorialDetailsActivity reads 2 as 女.
        params.put("sex", sexGroup.getCheckedRadioButtonId() == R.id.memorial_add_sex_woman ? "2" : "1");
        params.put("birthday", birthday);
        params.put("death_day", deathDay);
        params.put("introduce", introduceEt.getText().toString().trim());
        OkGo.<FamilyResponse<MemorialListBean>>post(HttpPath.ADD_WORSHIP).params(params)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<MemorialListBean>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<MemorialListBean>> response) {
                        RxToast.info("添加成功");
                        // The caller distinguishes a successful add by result code 2.
                        setResult(2);
                        finish();
                    }
                });
    }
}

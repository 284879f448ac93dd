/*
 * Screen for creating or editing a memorial-day reminder. It keeps the chosen date, the lunar and
 * ignore-year flags, the repeat code and the remind option in fields, and shows each in a bound
 * view. Clicks wired in initView open the base class dialogs, and their results come back through
 * onData, onTiemeSelect and onRepeat, which update both the field and its text. The base class
 * decides on prepare whether initEditData or initData fills the form first. creatRemind checks
 * that a name was entered and hands the current field values to postMemorial.
 */
package com.master.familytree.home.remind.fragment;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.master.familytree.R;
import com.master.familytree.home.remind.ben.RemindDetailsBen;
import com.master.familytree.home.remind.ben.TimeDialogBen;
import com.master.familytree.widget.chinesecalendar.ChineseCalendar;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 创建纪念日名
 */

public class CreatMemorialFragment extends CreatRemindFragment {

    @BindView(R.id.checkRemindView)
    LinearLayout checkRemindView;
    @BindView(R.id.checkDate)
    LinearLayout checkDate;
    @BindView(R.id.repeatView)
    LinearLayout repeatView;
    @BindView(R.id.repeatTv)
    TextView repeatTv;
    @BindView(R.id.dataModel)
    TextView dataModel;
    @BindView(R.id.dataTime)
    TextView dataTime;
    @BindView(R.id.checkRemindTv)
    TextView checkRemindTv;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.content)
    EditText content;

    /**
     * Remind option last chosen through onTiemeSelect. It seeds the time dialog, and postMemorial
     * reads its value.
     */
    private TimeDialogBen timeDialogBen;
    /**
     * Date last passed to onData. It seeds the date dialog and is the start time sent by
     * creatRemind.
     */
    private Calendar calendar;
    /**
     * Repeat code last passed to onRepeat, for example "y" from initData or the stored code when
     * editing.
     */
    private String repeat;
    private boolean ignoreYearl;
    private boolean checkLunar;

    /**
     * Both arguments are stored only when remindDetails is non-null. A new memorial gets an empty
     * bundle, so the base class reads null for both and takes the initData path.
     */
    public static CreatMemorialFragment newInstance(RemindDetailsBen remindDetails, TimeDialogBen selectTimeDialog) {
        Bundle args = new Bundle();
        if (remindDetails != null) {
            args.putParcelable("remindDetails", remindDetails);
            args.putParcelable("selectTimeDialog", selectTimeDialog);
        }
        CreatMemorialFragment fragment = new CreatMemorialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // Each lambda reads the fields at click time, so every dialog opens on the current
        // selection rather than the values present when initView ran.
        RxUtil.click(checkRemindView).subscribe(o -> showCheckTime(timeDialogBen));
        RxUtil.click(checkDate).subscribe(o -> showCheckDate(calendar, ignoreYearl, checkLunar));
        RxUtil.click(repeatView).subscribe(o -> showCheckRemind(repeat));
    }

    @Override
    public void initEditData() {
        if (!StringUtils.isEmpty(remindDetails.getContent())) {
            content.setText("" + remindDetails.getContent());
            // Puts the cursor after the loaded name so typing continues at its end.
            content.setSelection(content.getText().toString().length());
        }
        if (!StringUtils.isEmpty(remindDetails.getRemark())) {
            remark.setText("" + remindDetails.getRemark());
        }

    }

    @Override
    public void initData() {
        // New memorial defaults: the current time, Gregorian display with the year shown, and
        // yearly repeat with code "y".
        onData(Calendar.getInstance(), false, false);
        onRepeat("y", "按年重复");
    }
    @Override
    public void refreshUser() {

    }
    @Override
    public void creatRemind() {
        String remarkString = remark.getText().toString();
        String contentString = content.getText().toString();
        // Only the name is required. The remark may be empty and is sent as typed.
        if (StringUtils.isEmpty(contentString)) {
            RxToast.error("请输入纪念日名称");
            return;
        }
        postMemorial(calendar, contentString, remarkString, timeDialogBen, repeat, checkLunar, ignoreYearl);
    }

    @Override
    public void onData(Calendar calendar, boolean ignoreYearl, boolean checkLunar) {
        this.ignoreYearl = ignoreYearl;
        this.checkLunar = checkLunar;
        // The lunar branch shows the lunar month and day plus HH:mm, with the lunar year and "年"
        // in front unless the year is ignored. The Gregorian branch drops the year by switching
        // the pattern to "MM-dd HH:mm".
        if (checkLunar) {
            dataModel.setText("农历");
            ChineseCalendar chineseCalendar = new ChineseCalendar();
            chineseCalendar.setTime(calendar.getTime());
            SimpleDateFormat format3 = new SimpleDateFormat("HH:mm");
            // 802: 农历月, 803: 农历日, 801: 农历年
            String time = chineseCalendar.getChinese(802) + chineseCalendar.getChinese(803) + " " + format3.format(calendar.getTime());
            if (!ignoreYearl) {
                dataTime.setText(chineseCalendar.get(801) + "年" + time);
            } else {
                dataTime.setText(time);
            }
        } else {

            dataModel.setText("公历");
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            if (ignoreYearl) {
                format = new SimpleDateFormat("MM-dd HH:mm");
            }
            dataTime.setText(format.format(calendar.getTime()));
        }

        // Stored last, so later dialogs and postMemorial use exactly the instance that was just
        // displayed.
        this.calendar = calendar;
    }

    /**
     * 回调处理
     *
     * @param timeDialogBen
     */
    @Override
    public void onTiemeSelect(TimeDialogBen timeDialogBen) {
        // The base class also calls this with the option from the arguments or the dictionary, so
        // it runs without any user action.
        this.timeDialogBen = timeDialogBen;
        checkRemindTv.setText(this.timeDialogBen.getName());
    }

    @Override
    public void onRepeat(String repeat, String repeatStr) {
        this.repeat = repeat;
        repeatTv.setText(repeatStr);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_creat_memorial;
    }

    @Override
    protected void onFirstVisibility() {

    }

    @Override
    protected void onVisibility() {

    }
}

/*
 * Collects a family activity's content, location, participants, day and optional reminder time,
 * and posts them as form parameters to the add-activity endpoint. The day can arrive as a "time"
 * argument in milliseconds and can be changed with a date-only picker. The reminder picker is
 * limited to the span from today up to 23:59 of that day, so picking a new day clears any reminder
 * already chosen. Participants come back from FamilyMemberActivity through onActivityResult, which
 * rebuilds the shown names and the comma-separated id string. Pressing OK validates the input,
 * asks for confirmation when the day is before today, then posts and closes the host activity with
 * result code 6.
 */
package com.master.familytree.home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.master.familytree.R;
import com.master.familytree.home.activity.FamilyMemberActivity;
import com.master.familytree.home.bean.Member;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.utils.PickerViewUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AddPartyFragment extends Fragment {

    private EditText addPartyTime;
    private ImageView addPartyJoin;
    private TextView addPartyJoinMember;
    private RelativeLayout addPartyJoinRe;
    private RelativeLayout addPartyAddressRe;
    private EditText addPartyAddressTv;
    private TextView remindTv;
    private RelativeLayout remindDay;
    private RelativeLayout addPartyDay;
    private TextView addPartyDayTv;
    /**
     * Participants last returned by the member picker; they are handed back to it on each launch
     * so it can show the current selection.
     */
    private List<Member> members = new ArrayList<>();
    /**
     * Comma-joined member ids, rebuilt in onActivityResult and sent as participant_id; stays empty
     * when nobody is picked.
     */
    private String memberIds = "";
    /**
     * Activity day in epoch milliseconds; 0 means no day chosen, which blocks both the reminder
     * picker and submission.
     */
    private long dayTime;
    /**
     * Reminder moment in epoch milliseconds; 0 means no reminder and is sent as "0".
     */
    private long remindTime;
    /**
     * Day-only pattern that commit() uses to cut timestamps down to midnight by formatting and
     * then reparsing them.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
    private TextView ok;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            // Without a "time" argument dayTime keeps its default of 0 until the user picks a day.
            dayTime = getArguments().getLong("time",0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_add_party,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addPartyTime = view.findViewById(R.id.add_party_time);
        addPartyJoin = view.findViewById(R.id.add_party_join);
        addPartyJoinMember = view.findViewById(R.id.add_party_join_member);
        addPartyJoinRe = view.findViewById(R.id.add_party_join_re);
        addPartyAddressRe = view.findViewById(R.id.add_party_address_re);
        addPartyAddressTv = view.findViewById(R.id.add_party_address_tv);
        remindTv = view.findViewById(R.id.remindTv);
        remindDay = view.findViewById(R.id.remind_day);
        addPartyDay = view.findViewById(R.id.add_party_day);
        addPartyDayTv = view.findViewById(R.id.add_party_dayTv);
        ok = view.findViewById(R.id.add_party_ok);
        ok.setVisibility(View.VISIBLE);
        initView();
    }

    private void initView() {
        // While dayTime is still 0 this shows the day of timestamp 0 rather than an empty field.
        addPartyDayTv.setText(getDay(new Date(dayTime)));
        addPartyJoinRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FamilyMemberActivity.class);
                intent.putParcelableArrayListExtra("member", (ArrayList<? extends Parcelable>) members);
                // Request code 1475 is the case handled in onActivityResult.
                startActivityForResult(intent, 1475);
            }
        });
        addPartyDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the year, month and day columns are offered here.
                PickerViewUtils.initTimePickerNowDay(getActivity(), new boolean[]{true, true, true, false, false, false}, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        addPartyDayTv.setText(getDay(date));
                        dayTime = date.getTime();
                        // The old reminder may fall outside the range allowed for the new day, so
                        // it is dropped together with its label.
                        remindTime = 0;
                        remindTv.setText("");
                    }
                });
            }
        });

        remindDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder range ends on the activity day, so it cannot be built until a day
                // is set.
                if (dayTime<=0){
                    RxToast.error("请先选择活动时间。");
                    return;
                }

                // The upper bound is 23:59 of the activity day.
                Calendar EndDay = Calendar.getInstance(); EndDay.setTime(new Date(dayTime));
                EndDay.set(Calendar.HOUR_OF_DAY, 23);
                EndDay.set(Calendar.MINUTE, 59);
                Calendar startDay = Calendar.getInstance();
                startDay.setTime(new Date()); //初始化控件的起始日期和结束日期
                // If the activity is today, the lower bound stays at the current moment so a past
                // reminder cannot be picked; otherwise it moves back to midnight today. Example:
                // activity tomorrow and now 15:20 gives a range from today 00:00 to tomorrow
                // 23:59.
                if (!sendIsDay()){
                    startDay.set(Calendar.HOUR_OF_DAY,0);
                    startDay.set(Calendar.MINUTE,0);
                }
                // The picker offers year through minute, opens at startDay and is bounded by
                // startDay and EndDay; a pick stores the exact millisecond value and shows it to
                // the minute.
                TimePickerView pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                        remindTv.setText(format.format(date));
                        remindTime = date.getTime();
                    }
                })
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setLabel("年", "月", "日", "时", "分", "")
                        .isCenterLabel(false)
                        .setDividerColor(Color.DKGRAY)
                        .setContentSize(21)
                        .setDate(startDay)
                        .setRangDate(startDay, EndDay)
                        .setBackgroundId(0xFFFFFF)
                        .setDecorView(null)
                        .build();
                pvTime.show();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    /**
     * True when dayTime falls on the current calendar day in the device time zone, comparing year,
     * month and day of month one by one.
     */
    private boolean sendIsDay() {
        Calendar date = Calendar.getInstance();
        date.setTime(new Date(dayTime));
        Calendar now = Calendar.getInstance();

        return (date.get(Calendar.YEAR) == now.get(Calendar.YEAR) && date.get(Calendar.MONTH) == now.get(Calendar.MONTH) && date.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH));
    }


    /**
     * Validates the form, then posts either at once or only after a confirmation dialog; the
     * two-argument overload does the actual request.
     */
    private void commit() {

        String address = addPartyAddressTv.getText().toString().trim();
        // The activity text is read from the addPartyTime field; trimming means whitespace-only
        // text counts as empty.
        String content = addPartyTime.getText().toString().trim();
        
        if (StringUtils.isEmpty(content)){
            RxToast.error("请输入内容！");
            return;
        }
        // Only the unset value 0 is rejected here.
        if (dayTime == 0){
            RxToast.error("请选择活动时间！");
            return;
        }

        try {
            // Formatting and reparsing with the day-only pattern drops the time of day, so an
            // activity earlier today still counts as today and not as past.
            long nowDayTime = format.parse(format.format(new Date())).getTime();
            long selectTime = format.parse(format.format(new Date(dayTime))).getTime();

            // A past day needs confirmation: the positive button posts, the negative one only
            // closes the dialog, and the return keeps the post from running unconfirmed.
            if (selectTime<nowDayTime){
                new AlertDialog.Builder(getActivity()).setTitle("提醒")
                        .setMessage("当前创建的活动时间是："+format.format(new Date(dayTime))+"，时间已经过去了，是否依然创建该活动？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commit(content, address);
                            }
                        })
                        .setNegativeButton("取消",null)
                        .show();
                return;
            }
        } catch (ParseException e) {
            // If parsing fails the past-day check is skipped and the activity is posted without
            // confirmation.
            e.printStackTrace();
        }

        commit(content, address);
    }

    /**
     * All values go out as strings, with times converted from milliseconds to seconds by integer
     * division; for example 90,500 ms becomes "90", and no reminder becomes "0".
     */
    private void commit(String content, String address) {
        Map<String, String> map = new ArrayMap<>();
        map.put("content", "" + content);
        map.put("location", "" + address);
        map.put("participant_id", "" + memberIds);
        map.put("activity_time", "" + dayTime/1000);
        map.put("send_time", "" + remindTime/1000);
        PostRequest<FamilyResponse<String>> postRequest = OkGo.<FamilyResponse<String>>post(HttpPath.ADD_ACTIVITY).params(map);
        // Tagging the request with this fragment lets OkGo cancel it by that tag.
        postRequest.tag(this).execute(new FamilyDialogCallback<FamilyResponse<String>>(getActivity()) {
            @Override
            public void onSuccess(Response<FamilyResponse<String>> response) {
                // The response can arrive after the fragment has left its activity; the result is
                // then dropped.
                if (getActivity() != null) {
                    Intent intent = new Intent();
                    // Hands result code 6 with an empty intent to whoever started the host
                    // activity, then closes that activity.
                    getActivity().setResult(6, intent);
                    getActivity().finish();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1475: {
                // A picker closed without data leaves the previous selection and strings
                // unchanged.
                if (data == null) {
                    return;
                }
                // The returned list replaces the whole selection instead of being merged into it.
                members = data.getExtras().getParcelableArrayList("members");
                String name = "";
                memberIds = "";
                // Separators go only between items: members A with id 3 and B with id 7 give "A、B"
                // and "3,7"; an empty list leaves both strings empty.
                for (int i = 0; i < members.size(); i++) {
                    name += members.get(i).getName();
                    memberIds += members.get(i).getId();
                    if (i < members.size() - 1) {
                        name += "、";
                        memberIds += ",";
                    }
                }
                addPartyJoinMember.setText(name);
                break;
            }
        }
    }

    /**
     * Builds a new formatter on each call, using the same day-only pattern as the field.
     */
    public String getDay(Date date) {
        String day = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        day = format.format(date);
        return day;
    }

}

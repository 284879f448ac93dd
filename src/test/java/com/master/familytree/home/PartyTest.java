package com.master.familytree.home;

import static com.master.familytree.home.HomeSupport.click;
import static com.master.familytree.home.HomeSupport.clickTitleRight;
import static com.master.familytree.home.HomeSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.home.activity.AddPartyActivty;
import com.master.familytree.home.activity.PartyActivity;
import com.master.familytree.home.activity.PartyDetailsActivity;
import com.master.familytree.server.RemindApi;
import com.master.familytree.server.Store;
import com.master.familytree.widget.calendarview.Calendar;
import com.master.familytree.widget.calendarview.CalendarView;
import com.master.familytree.widget.chinesecalendar.ChineseCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A phone's screen: the month leaves room for the list of parties under it. */
@Config(qualifiers = "w360dp-h760dp")
@RunWith(RobolectricTestRunner.class)
public class PartyTest {

    private static PartyActivity openCalendar() {
        return (PartyActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), PartyActivity.class));
    }

    /** Creates a party on today through the calendar's 新建, inviting the member named. */
    private static void createParty(String content, String place, String member) {
        PartyActivity party = openCalendar();
        clickTitleRight(party);
        AddPartyActivty add = (AddPartyActivty) Start.open(shadowOf(party).getNextStartedActivityForResult().intent);
        ((EditText) add.findViewById(R.id.add_party_time)).setText(content);
        ((EditText) add.findViewById(R.id.add_party_address_tv)).setText(place);
        add.findViewById(R.id.add_party_join_re).performClick();
        Activity members = HomeSupport.openForResult(add);
        Start.waitUntil(() -> ((ListView) members.findViewById(R.id.family_member_list)).getCount() == 3);
        click(members.getWindow().getDecorView(), member);
        clickTitleRight(members);
        HomeSupport.returnResult(add, members);
        assertTrue(text(add).contains("[" + member + "]"));
        clickTitleRight(add);
        Start.waitUntil(add::isFinishing);
    }

    @Test
    public void thePartyCalendarShowsLunarDatesAndMarksTheNewParty() {
        Store.User user = HomeSupport.logIn("张三");
        HomeSupport.family(user, "张氏家族", "张父", "张母");
        createParty("中秋家宴", "老宅", "张母");

        RemindApi.Schedule stored = Start.backend().api(RemindApi.class).schedules.values().stream()
                .filter(s -> s.createrId.equals(user.user_id)).findFirst().get();
        assertEquals("老宅", stored.location);
        assertEquals("张母", stored.users.get(0).gname);
        assertEquals(0, stored.users.get(0).status);

        PartyActivity party = openCalendar();
        Start.waitUntil(() -> text(party).contains("[中秋家宴]"));
        CalendarView calendarView = party.findViewById(R.id.calendarView);
        Calendar today = calendarView.getSelectedCalendar();
        ChineseCalendar lunar = new ChineseCalendar(false, today.getYear(), today.getMonth() - 1, today.getDay());
        String lunarDay = lunar.get(ChineseCalendar.CHINESE_DATE) == 1
                ? lunar.getChinese(ChineseCalendar.CHINESE_MONTH) : lunar.getChinese(ChineseCalendar.CHINESE_DATE);
        assertEquals(lunarDay, today.getLunar());
        Calendar marked = calendarView.getCurrentMonthCalendars().stream().filter(c -> c.isSameDay(today)).findFirst().get();
        assertEquals("事", marked.getScheme());
        assertTrue(text(party).contains("[老宅]"));

        calendarView.scrollToNext();
        Start.waitUntil(() -> !text(party).contains("[中秋家宴]"));
        assertTrue("another month has no parties marked", calendarView.getCurrentMonthCalendars().stream().noneMatch(Calendar::hasScheme));
    }

    @Test
    public void aPartyIsOpenedAndDeletedFromItsDetails() {
        Store.User user = HomeSupport.logIn("李四");
        HomeSupport.family(user, "李氏家族", "李父", "李母");
        createParty("家族聚会", "祠堂", "李父");

        PartyActivity party = openCalendar();
        Start.waitUntil(() -> text(party).contains("[家族聚会]"));
        click(party.findViewById(R.id.recyclerView), "家族聚会");
        PartyDetailsActivity details = (PartyDetailsActivity) Start.open(shadowOf(party).getNextStartedActivityForResult().intent);
        assertTrue(text(details), text(details).contains("[家族聚会]") && text(details).contains("[祠堂]")
                && text(details).contains("[李父]") && text(details).contains("[李四]"));

        clickTitleRight(details);
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(more.getContentView(), "删除");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.waitUntil(details::isFinishing);
        assertEquals(9061, shadowOf(details).getResultCode());
        assertTrue(Start.backend().api(RemindApi.class).schedules.values().stream().noneMatch(s -> s.createrId.equals(user.user_id)));
    }

    @Test
    public void aPartyWithoutContentIsRefusedAndLunarDatesConvert() {
        HomeSupport.logIn("王五");
        PartyActivity party = openCalendar();
        clickTitleRight(party);
        AddPartyActivty add = (AddPartyActivty) Start.open(shadowOf(party).getNextStartedActivityForResult().intent);
        clickTitleRight(add);
        assertEquals("请输入内容！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // 农历 2024 正月初一 = 公历 2024-02-10，甲辰龙年；2023 年闰二月初一 = 公历 2023-03-22
        ChineseCalendar springFestival = new ChineseCalendar(true, 2024, 1, 1);
        assertEquals("2024-02-10", String.format("%tF", springFestival));
        assertEquals("龙", springFestival.getChinese(ChineseCalendar.CHINESE_ZODIAC));
        ChineseCalendar leap = new ChineseCalendar(false, 2023, 2, 22);
        assertEquals(-2, leap.get(ChineseCalendar.CHINESE_MONTH));
        assertEquals("闰二月初一", leap.getChinese(ChineseCalendar.CHINESE_MONTH) + leap.getChinese(ChineseCalendar.CHINESE_DATE));
        assertEquals("腊月三十", new ChineseCalendar(false, 2024, 1, 9).getChinese(ChineseCalendar.CHINESE_MONTH)
                + new ChineseCalendar(false, 2024, 1, 9).getChinese(ChineseCalendar.CHINESE_DATE));
    }
}

/*
 * Robolectric tests that drive the party screens end to end: the month calendar, the add screen,
 * the member chooser, and the details and edit screens. Each test checks both what the screens
 * show and what the backend's RemindApi stores. Most tests log a user in, build a family through
 * HomeSupport, create a party through the UI with createParty, then reopen the calendar and follow
 * clicks into details and edit. Each next screen is opened by handing the intent the previous
 * activity started to Start.open, and asynchronous work is awaited with Start.waitUntil or
 * Start.idle. Stored schedules are found by creator id, so each test creates at most one party per
 * user.
 */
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
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.home.activity.AddPartyActivty;
import com.master.familytree.home.activity.EditPartyActivty;
import com.master.familytree.home.activity.PartyActivity;
import com.master.familytree.home.activity.PartyDetailsActivity;
import com.master.familytree.server.RemindApi;
import com.master.familytree.server.Store;
import com.master.familytree.widget.calendarview.Calendar;
import com.master.familytree.widget.calendarview.CalendarView;
import com.master.familytree.widget.chinesecalendar.ChineseCalendar;
import com.master.familytree.widget.chinesecalendar.GregorianLunarCalendarView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A phone's screen: the month leaves room for the list of parties under it. */
@Config(qualifiers = "w360dp-h760dp")
@RunWith(RobolectricTestRunner.class)
public class PartyTest {

    /**
     * Builds a new PartyActivity on each call, so a calendar opened after a save loads what the
     * backend now holds rather than an earlier screen's data.
     */
    private static PartyActivity openCalendar() {
        return (PartyActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), PartyActivity.class));
    }

    /** Creates a party on today through the calendar's 新建, inviting the member named. */
    private static void createParty(String content, String place, String member) {
        PartyActivity party = openCalendar();
        // The calendar's title-right button starts the add screen for a result, and the intent it
        // started is taken from the shadow on the next line.
        clickTitleRight(party);
        AddPartyActivty add = (AddPartyActivty) Start.open(shadowOf(party).getNextStartedActivityForResult().intent);
        ((EditText) add.findViewById(R.id.add_party_time)).setText(content);
        ((EditText) add.findViewById(R.id.add_party_address_tv)).setText(place);
        // The join row starts the member chooser for a result, and HomeSupport.openForResult opens
        // that chooser on behalf of add.
        add.findViewById(R.id.add_party_join_re).performClick();
        Activity members = HomeSupport.openForResult(add);
        // Clicking before the rows load would find no row with the member's name, so the list is
        // polled until it holds three rows, the count the callers' families give here.
        Start.waitUntil(() -> ((ListView) members.findViewById(R.id.family_member_list)).getCount() == 3);
        click(members.getWindow().getDecorView(), member);
        clickTitleRight(members);
        // Hands the chooser's result back to add, after which add's text lists the chosen member
        // in brackets.
        HomeSupport.returnResult(add, members);
        // text() is matched throughout against bracketed pieces such as "[张母]", one per visible
        // text.
        assertTrue(text(add).contains("[" + member + "]"));
        // Saves the party, and the add screen finishes only once the save completes, which the
        // next line waits for.
        clickTitleRight(add);
        Start.waitUntil(add::isFinishing);
    }

    @Test
    public void thePartyCalendarShowsLunarDatesAndMarksTheNewParty() {
        // The returned user's user_id is what the stored schedule's createrId is compared with
        // below.
        Store.User user = HomeSupport.logIn("张三");
        HomeSupport.family(user, "张氏家族", "张父", "张母");
        createParty("中秋家宴", "老宅", "张母");

        // Reads the backend's schedule directly to check what the add screen sent: the place, the
        // single invitee, and a status of 0 for an invitee who has not yet answered.
        RemindApi.Schedule stored = Start.backend().api(RemindApi.class).schedules.values().stream()
                .filter(s -> s.createrId.equals(user.user_id)).findFirst().get();
        assertEquals("老宅", stored.location);
        assertEquals("张母", stored.users.get(0).gname);
        assertEquals(0, stored.users.get(0).status);

        // A new calendar is needed so it loads the party just saved.
        PartyActivity party = openCalendar();
        Start.waitUntil(() -> text(party).contains("[中秋家宴]"));
        CalendarView calendarView = party.findViewById(R.id.calendarView);
        Calendar today = calendarView.getSelectedCalendar();
        // Rebuilds today's lunar date independently. ChineseCalendar takes a zero-based month with
        // false meaning solar fields, while the view's months are one-based, hence getMonth() - 1.
        ChineseCalendar lunar = new ChineseCalendar(false, today.getYear(), today.getMonth() - 1, today.getDay());
        // On the first day of a lunar month the cell shows the month's name instead of the day's,
        // so the expected label switches the same way.
        String lunarDay = lunar.get(ChineseCalendar.CHINESE_DATE) == 1
                ? lunar.getChinese(ChineseCalendar.CHINESE_MONTH) : lunar.getChinese(ChineseCalendar.CHINESE_DATE);
        assertEquals(lunarDay, today.getLunar());
        // Today's cell in the shown month carries the scheme "事", the mark for a day with a party.
        Calendar marked = calendarView.getCurrentMonthCalendars().stream().filter(c -> c.isSameDay(today)).findFirst().get();
        assertEquals("事", marked.getScheme());
        assertTrue(text(party).contains("[老宅]"));

        // The only party is today, so the next month shows no parties and none of its cells has a
        // scheme.
        calendarView.scrollToNext();
        Start.waitUntil(() -> !text(party).contains("[中秋家宴]"));
        assertTrue("another month has no parties marked", calendarView.getCurrentMonthCalendars().stream().noneMatch(Calendar::hasScheme));
        // The day cell is found by its text, so "3" selects the 3rd of the month now shown.
        click(calendarView, "3");
        assertEquals("any day can be picked", 3, calendarView.getSelectedCalendar().getDay());
    }

    @Test
    public void aPartyIsOpenedAndDeletedFromItsDetails() {
        Store.User user = HomeSupport.logIn("李四");
        HomeSupport.family(user, "李氏家族", "李父", "李母");
        createParty("家族聚会", "祠堂", "李父");

        PartyActivity party = openCalendar();
        Start.waitUntil(() -> text(party).contains("[家族聚会]"));
        // Tapping the party's row starts its details screen for a result.
        click(party.findViewById(R.id.recyclerView), "家族聚会");
        PartyDetailsActivity details = (PartyDetailsActivity) Start.open(shadowOf(party).getNextStartedActivityForResult().intent);
        // The details show the content, the place, the invitee and the creator's name.
        assertTrue(text(details), text(details).contains("[家族聚会]") && text(details).contains("[祠堂]")
                && text(details).contains("[李父]") && text(details).contains("[李四]"));

        // Title-right opens the 更多 popup, and 删除 there opens a confirm dialog whose positive
        // button deletes the party.
        clickTitleRight(details);
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(more.getContentView(), "删除");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.waitUntil(details::isFinishing);
        // Deleting finishes the details with result code 9061, the same code the edit test feeds
        // back into the calendar.
        assertEquals(9061, shadowOf(details).getResultCode());
        // No schedule by this user remains in the backend.
        assertTrue(Start.backend().api(RemindApi.class).schedules.values().stream().noneMatch(s -> s.createrId.equals(user.user_id)));
    }

    @Test
    public void aPartyWithoutContentIsRefusedAndLunarDatesConvert() {
        // No family is needed because the save is refused before any member is involved.
        HomeSupport.logIn("王五");
        PartyActivity party = openCalendar();
        clickTitleRight(party);
        AddPartyActivty add = (AddPartyActivty) Start.open(shadowOf(party).getNextStartedActivityForResult().intent);
        // Saving with empty content keeps the add screen open and shows a toast instead.
        clickTitleRight(add);
        assertEquals("请输入内容！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // 农历 2024 正月初一 = 公历 2024-02-10，甲辰龙年；2023 年闰二月初一 = 公历 2023-03-22
        ChineseCalendar springFestival = new ChineseCalendar(true, 2024, 1, 1);
        // %tF formats the date as yyyy-MM-dd; true means the fields are lunar, so lunar 2024 month
        // 1 day 1 comes out as the solar date in the comment above.
        assertEquals("2024-02-10", String.format("%tF", springFestival));
        assertEquals("龙", springFestival.getChinese(ChineseCalendar.CHINESE_ZODIAC));
        ChineseCalendar leap = new ChineseCalendar(false, 2023, 2, 22);
        // A leap month is reported as negative, here -2 for the leap second month.
        assertEquals(-2, leap.get(ChineseCalendar.CHINESE_MONTH));
        assertEquals("闰二月初一", leap.getChinese(ChineseCalendar.CHINESE_MONTH) + leap.getChinese(ChineseCalendar.CHINESE_DATE));
        // Solar 2024-02-09 (zero-based month 1) is the last day of the twelfth lunar month, the
        // eve of the new year checked above.
        assertEquals("腊月三十", new ChineseCalendar(false, 2024, 1, 9).getChinese(ChineseCalendar.CHINESE_MONTH)
                + new ChineseCalendar(false, 2024, 1, 9).getChinese(ChineseCalendar.CHINESE_DATE));
    }

    /** Opens the party's 编辑 screen from its details' 更多. */
    private static EditPartyActivty openEdit(PartyDetailsActivity details) {
        // Title-right opens the popup, 编辑 in it starts the edit screen, and Start.next opens the
        // activity the details started.
        clickTitleRight(details);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑");
        return (EditPartyActivty) Start.next(details);
    }

    /** Picks a solar day in the date dialog, as turning its wheels would. */
    private static void pickDay(EditPartyActivty edit, java.util.Calendar day) {
        // Tapping the day row shows a DialogFragment tagged "chineseCalendar"; idling lets that
        // transaction commit so findFragmentByTag can find it.
        edit.findViewById(R.id.add_party_day).performClick();
        Start.idle();
        DialogFragment dialog = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("chineseCalendar");
        GregorianLunarCalendarView wheels = dialog.getView().findViewById(R.id.dialog_include_chinese_calendar_view);
        // The wheels take a one-based month, hence Calendar.MONTH + 1; for example May, which is 4
        // in java.util.Calendar, is set as 5.
        wheels.getYearPicker().setValue(day.get(java.util.Calendar.YEAR));
        wheels.getMonthPicker().setValue(day.get(java.util.Calendar.MONTH) + 1);
        wheels.getDayPicker().setValue(day.get(java.util.Calendar.DAY_OF_MONTH));
        // NumberPicker.setValue does not notify its listener, so onValueChange is called by hand
        // to make the view recompute its date from the wheels.
        wheels.onValueChange(wheels.getDayPicker(), 1, day.get(java.util.Calendar.DAY_OF_MONTH));
        // OK closes the dialog and writes the date back to the edit screen, and idling lets that
        // apply.
        dialog.getView().findViewById(R.id.dialog_include_chinese_calendar_ok).performClick();
        Start.idle();
    }

    /**
     * Collects, depth first and in child order, every NumberPicker under view, so callers can pick
     * the pickers by position.
     */
    private static void pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        }
        // The loop condition checks instanceof on each pass, so a leaf view skips the loop
        // entirely.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pickers(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /**
     * Returns the first schedule whose createrId matches the user. Tests create one party per
     * user, so this is the one under test; if none exists, get() throws NoSuchElementException.
     */
    private static RemindApi.Schedule stored(Store.User creater) {
        return Start.backend().api(RemindApi.class).schedules.values().stream()
                .filter(s -> s.createrId.equals(creater.user_id)).findFirst().get();
    }

    @Test
    public void aPartyIsEditedAndTheCalendarShowsTheChange() {
        Store.User user = HomeSupport.logIn("陈一");
        HomeSupport.family(user, "陈氏家族", "陈父", "陈母");
        createParty("元宵家宴", "老宅", "陈母");

        PartyActivity party = openCalendar();
        Start.waitUntil(() -> text(party).contains("[元宵家宴]"));
        click(party.findViewById(R.id.recyclerView), "元宵家宴");
        // Keeps the IntentForResult so its intent can be passed to receiveResult on the calendar
        // later.
        ShadowActivity.IntentForResult opened = shadowOf(party).getNextStartedActivityForResult();
        PartyDetailsActivity details = (PartyDetailsActivity) Start.open(opened.intent);
        EditPartyActivty edit = openEdit(details);
        // The edit screen opens prefilled with the party's content, place and invitee.
        assertTrue(text(edit), text(edit).contains("[元宵家宴]") && text(edit).contains("[老宅]") && text(edit).contains("[陈母]"));

        ((EditText) edit.findViewById(R.id.add_party_time)).setText("元宵灯会");
        ((EditText) edit.findViewById(R.id.add_party_address_tv)).setText("祠堂");
        edit.findViewById(R.id.add_party_join_re).performClick();
        Activity members = HomeSupport.openForResult(edit);
        Start.waitUntil(() -> ((ListView) members.findViewById(R.id.family_member_list)).getCount() == 3);
        // 陈母 was already invited, so clicking her deselects her, and 陈父 is added; this leaves the
        // single invitee asserted below.
        click(members.getWindow().getDecorView(), "陈母");
        click(members.getWindow().getDecorView(), "陈父");
        clickTitleRight(members);
        HomeSupport.returnResult(edit, members);
        // Tomorrow keeps the date in the future, so saving brings up no past-day prompt.
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        pickDay(edit, tomorrow);
        // The time row opens an AlertDialog whose first two NumberPickers, in child order, are the
        // hour and the minute.
        edit.findViewById(R.id.remind_day_alert_time).performClick();
        AlertDialog timeDialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> hourMinute = new ArrayList<>();
        pickers(timeDialog.getWindow().getDecorView(), hourMinute);
        hourMinute.get(0).setValue(19);
        hourMinute.get(1).setValue(30);
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.idle();
        clickTitleRight(edit);
        Start.waitUntil(edit::isFinishing);

        // For example, if tomorrow is 2024-03-05, the stored startTime must be "2024-03-05
        // 19:30:00".
        String day = String.format("%tF", tomorrow);
        RemindApi.Schedule saved = stored(user);
        assertEquals("元宵灯会", saved.content);
        assertEquals("祠堂", saved.location);
        assertEquals(day + " 19:30:00", saved.startTime);
        assertEquals(1, saved.users.size());
        assertEquals("陈父", saved.users.get(0).gname);
        // The details screen, still open under the edit screen, shows the new values and no longer
        // mentions 陈母.
        String shown = text(details);
        assertTrue(shown, shown.contains("[元宵灯会]") && shown.contains("[公历 " + day + " 19:30]") && shown.contains("[祠堂]")
                && shown.contains("[陈父]") && !shown.contains("陈母"));
        assertEquals(9061, shadowOf(details).getResultCode());

        // Robolectric does not route a result between these activities on its own, so the details'
        // result is fed to the calendar by hand to make it reload.
        shadowOf(party).receiveResult(opened.intent, 9061, null);
        Start.waitUntil(() -> !text(party).contains("[元宵家宴]"));
        CalendarView calendarView = party.findViewById(R.id.calendarView);
        // When tomorrow falls in the next month, for example when today is the 31st, the calendar
        // must move forward to show it.
        if (tomorrow.get(java.util.Calendar.MONTH) + 1 != calendarView.getSelectedCalendar().getMonth()) {
            calendarView.scrollToNext();
        }
        Start.waitUntil(() -> text(party).contains("[元宵灯会]"));
        // Only tomorrow's cell has a scheme, so today's earlier mark has moved with the party;
        // cells are compared by day within the month shown.
        for (Calendar c : calendarView.getCurrentMonthCalendars()) {
            assertEquals(c.toString(), c.getDay() == tomorrow.get(java.util.Calendar.DAY_OF_MONTH), c.hasScheme());
        }
    }

    @Test
    public void anEditNeedsContentIsTheCreatorsOnlyAndAsksBeforeAPastDay() {
        // The guest logs in first and the creator second, so the creator is the signed-in user for
        // the steps that follow.
        Store.User guest = HomeSupport.logIn("吴二");
        Store.User user = HomeSupport.logIn("吴一");
        RemindApi api = Start.backend().api(RemindApi.class);
        // The family is built through RemindApi, with the guest as a member alongside 吴父, so
        // createParty can invite the guest.
        api.addMember(api.addFamily("吴氏家族", user, guest), "吴父", null);
        createParty("踏青", "西山", "吴二");

        PartyActivity party = openCalendar();
        Start.waitUntil(() -> text(party).contains("[踏青]"));
        click(party.findViewById(R.id.recyclerView), "踏青");
        PartyDetailsActivity details = (PartyDetailsActivity) Start.open(shadowOf(party).getNextStartedActivityForResult().intent);
        EditPartyActivty edit = openEdit(details);
        ((EditText) edit.findViewById(R.id.add_party_time)).setText("");
        clickTitleRight(edit);
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());

        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1);
        ((EditText) edit.findViewById(R.id.add_party_time)).setText("重阳登高");
        pickDay(edit, yesterday);
        Start.sleepForClick();
        clickTitleRight(edit);
        // A past day brings up a confirm dialog instead of saving.
        AlertDialog past = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(past).getMessage().toString().contains("时间已经过去了"));
        // The negative button leaves the screen open and stores nothing, so the old content is
        // still in the backend.
        past.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(!edit.isFinishing());
        assertEquals("踏青", stored(user).content);
        Start.sleepForClick();
        clickTitleRight(edit);
        // The positive button saves despite the past day, and the stored start is yesterday's
        // date.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.waitUntil(edit::isFinishing);
        assertEquals("重阳登高", stored(user).content);
        assertTrue(stored(user).startTime.startsWith(String.format("%tF", yesterday)));

        // 受邀并同意的族人看得到活动，但只有创建者能改
        stored(user).users.get(0).status = 1;
        // Signs in again as the guest, passing the guest's phone.
        HomeSupport.logIn("吴二", guest.phone);
        PartyActivity guestParty = openCalendar();
        CalendarView calendarView = guestParty.findViewById(R.id.calendarView);
        // Yesterday may fall in the previous month, in which case the calendar steps back to show
        // it.
        if (yesterday.get(java.util.Calendar.MONTH) + 1 != calendarView.getSelectedCalendar().getMonth()) {
            calendarView.scrollToPre();
        }
        Start.waitUntil(() -> text(guestParty).contains("[重阳登高]"));
        click(guestParty.findViewById(R.id.recyclerView), "重阳登高");
        clickTitleRight((PartyDetailsActivity) Start.open(shadowOf(guestParty).getNextStartedActivityForResult().intent));
        // The guest's popup offers only 分享, with no 编辑 or 删除.
        assertEquals("[分享]", Start.screenText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).trim());
    }

    @Test
    public void aLunarPartyStaysLunarWhenOnlyItsTitleIsEdited() {
        Store.User user = HomeSupport.logIn("郑一");
        PartyActivity calendar = openCalendar();
        clickTitleRight(calendar);
        AddPartyActivty add = (AddPartyActivty) Start.open(shadowOf(calendar).getNextStartedActivityForResult().intent);
        ((EditText) add.findViewById(R.id.add_party_time)).setText("祭祖");
        add.findViewById(R.id.add_party_day).performClick();
        Start.idle();
        View dialog = ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("chineseCalendar")).getView();
        // The change button switches the dialog to lunar, so OK sets today's date in lunar form.
        dialog.findViewById(R.id.dialog_include_chinese_calendar_change).performClick();
        dialog.findViewById(R.id.dialog_include_chinese_calendar_ok).performClick();
        clickTitleRight(add);
        Start.waitUntil(add::isFinishing);
        String lunarStart = stored(user).startTime;
        // The lunar pick is stored with timeType 2.
        assertEquals(2, stored(user).timeType);

        PartyActivity party = openCalendar();
        Start.waitUntil(() -> text(party).contains("[祭祖]"));
        click(party.findViewById(R.id.recyclerView), "祭祖");
        EditPartyActivty edit = openEdit((PartyDetailsActivity) Start.open(shadowOf(party).getNextStartedActivityForResult().intent));
        // The edit screen shows 农历 followed by the first ten characters of the stored start, which
        // are its date part.
        assertTrue(text(edit), text(edit).contains("[农历" + lunarStart.substring(0, 10) + "]"));
        ((EditText) edit.findViewById(R.id.add_party_time)).setText("冬至祭祖");
        clickTitleRight(edit);
        Start.waitUntil(edit::isFinishing);
        assertEquals("冬至祭祖", stored(user).content);
        assertEquals(2, stored(user).timeType);
        // Changing only the title leaves timeType and startTime exactly as stored, so the date is
        // not converted to solar.
        assertEquals(lunarStart, stored(user).startTime);
    }
}

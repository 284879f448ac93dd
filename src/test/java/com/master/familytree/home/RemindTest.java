/*
 * Drives the reminder screens through Robolectric against the backend from Start.backend(): the
 * reminders home, the per-kind lists, the create and edit form and the details screens. RemindApi
 * on that backend keeps the schedules, the invitees' statuses and each user's order of kinds. Each
 * test logs in through HomeSupport, opens screens by intent, fills the form and its dialog
 * fragments, and submits. It then checks the visible text from HomeSupport.text against the
 * RemindApi records. The default time zone is pinned to GMT+8 around every test, so dates computed
 * here with Calendar and ChineseCalendar agree with those the screens show.
 */
package com.master.familytree.home;

import static com.master.familytree.home.HomeSupport.click;
import static com.master.familytree.home.HomeSupport.clickTitleRight;
import static com.master.familytree.home.HomeSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.home.remind.BirthdayDetailsActivity;
import com.master.familytree.home.remind.ChooseFamilyUserActivity;
import com.master.familytree.home.remind.CreatOneRemindActivity;
import com.master.familytree.home.remind.InvitationDetailsActivity;
import com.master.familytree.home.remind.InvitationListActivity;
import com.master.familytree.home.remind.MemorialDetailsActivity;
import com.master.familytree.home.remind.RemindListActivity;
import com.master.familytree.home.remind.RemindMainActivity;
import com.master.familytree.home.remind.ScheduleDetailsActivity;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.RemindApi;
import com.master.familytree.server.Store;
import com.master.familytree.trunk.relatives.tree.FamilyCreatActivity;
import com.master.familytree.widget.chinesecalendar.ChineseCalendar;
import com.master.familytree.widget.chinesecalendar.GregorianLunarCalendarView;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test lays its screens out at 360 by 760 dp.
 */
@Config(qualifiers = "w360dp-h760dp")
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    /**
     * The zone in force before the test, put back in restoreZone.
     */
    private TimeZone zone;

    /** The app keeps reminders in Beijing time and shows them in the phone's: a phone in China. */
    @Before
    public void inChina() {
        zone = TimeZone.getDefault();
        // setDefault changes the zone for the whole JVM, so it must be undone after each test.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    @After
    public void restoreZone() {
        // As an @After method, this runs even when the test fails, so later tests keep the
        // original zone.
        TimeZone.setDefault(zone);
    }

    /** The reminders home, as the home tab opens it. */
    private static RemindMainActivity openHome() {
        RemindMainActivity home = (RemindMainActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), RemindMainActivity.class));
        // The birthday row showing means the list of kinds has loaded.
        Start.waitUntil(() -> text(home).contains("[生日]"));
        return home;
    }

    private static View dialogView(CreatOneRemindActivity creat, String tag) {
        Fragment form = creat.getSupportFragmentManager().findFragmentById(R.id.pageFrame);
        // Idling first lets the dialog fragment that the click committed attach, so the lookup by
        // tag finds it. An unknown tag leaves dialog null and fails on the next line.
        Start.idle();
        DialogFragment dialog = (DialogFragment) form.getChildFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** Submits the form and opens the details it hands on to. */
    private static Activity submit(CreatOneRemindActivity creat) {
        creat.findViewById(R.id.fl_title_right).performClick();
        // The form closes after a successful save, and the activity it started next is the details
        // of the saved reminder.
        Start.waitUntil(creat::isFinishing);
        return Start.next(creat);
    }

    @Test
    public void aBirthdayByLunarDateShowsTheAgeItComesToAndItsAlertTime() {
        HomeSupport.logIn("孙女");
        RemindMainActivity home = openHome();
        click(home.findViewById(R.id.remindMainList), "+新建生日");
        CreatOneRemindActivity creat = (CreatOneRemindActivity) Start.next(home);
        // The labels stand next to each other until their values arrive, so the wait ends once the
        // defaults fill in.
        Start.waitUntil(() -> !text(creat).contains("[提醒] [重复]"));
        // A new birthday defaults to an alert 5 minutes before and a yearly repeat.
        assertTrue(text(creat), text(creat).contains("[提前5分钟]") && text(creat).contains("[按年重复]"));
        ((EditText) creat.findViewById(R.id.content)).setText("奶奶");

        creat.findViewById(R.id.checkDate).performClick();
        View date = dialogView(creat, "date_dialog");
        ((CheckBox) date.findViewById(R.id.checkLunar)).setChecked(true);
        GregorianLunarCalendarView calendarView = date.findViewById(R.id.dialog_include_chinese_calendar_view);
        NumberPicker year = calendarView.getYearPicker();
        // The picker starts at some year Y; the birthday is set to lunar year Y - 80.
        int lunarYear = year.getValue() - 80;
        year.setValue(lunarYear);
        // NumberPicker.setValue does not notify its listener, so the calendar view's change
        // handler is called by hand with the old and new values.
        calendarView.onValueChange(year, lunarYear + 80, lunarYear);
        date.findViewById(R.id.dialog_include_chinese_calendar_ok).performClick();
        Start.idle();
        assertEquals("农历", ((android.widget.TextView) creat.findViewById(R.id.dataModel)).getText().toString());

        creat.findViewById(R.id.checkRemindView).performClick();
        View times = dialogView(creat, "time_dialog");
        // The default 5-minute alert is replaced by the one-day-before option.
        click(times, "提前1天");
        times.findViewById(R.id.dialog_include_chinese_calendar_ok).performClick();
        Start.idle();

        Activity details = submit(creat);
        assertTrue(details instanceof BirthdayDetailsActivity);
        Start.waitUntil(() -> text(details).contains("[奶奶]"));
        ChineseCalendar today = new ChineseCalendar();
        // The birthday uses today's lunar month and day, so the details must say it falls today.
        ChineseCalendar birth = new ChineseCalendar(true, lunarYear, today.get(ChineseCalendar.CHINESE_MONTH), today.get(ChineseCalendar.CHINESE_DATE));
        // Age is the difference between today's Gregorian year and the Gregorian year of the lunar
        // birth date, computed the way the details screen is expected to compute it.
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        assertTrue(text(details), text(details).contains("[" + age + "周岁 农历生日] [就在] [今天]"));
        // The expected line is the lunar year, today's lunar month and day written out in Chinese,
        // and the zodiac sign of the birth year.
        assertTrue(text(details), text(details).contains("[农历] [" + lunarYear + "年" + today.getChinese(ChineseCalendar.CHINESE_MONTH)
                + today.getChinese(ChineseCalendar.CHINESE_DATE) + " | 属" + birth.getChinese(ChineseCalendar.CHINESE_ZODIAC) + "]"));
        assertTrue(text(details).contains("[提醒] [提前1天] [重复] [按年重复] [创建人] [孙女]"));

        // Reopening the home must list the new birthday under its kind.
        RemindMainActivity again = openHome();
        Start.waitUntil(() -> text(again).contains("[奶奶]"));
    }

    @Test
    public void aMemorialDayIsListedOpenedEditedAndDeleted() {
        HomeSupport.logIn("周九");
        RemindMainActivity home = openHome();
        click(home.findViewById(R.id.remindMainList), "+新建纪念日");
        CreatOneRemindActivity creat = (CreatOneRemindActivity) Start.next(home);
        creat.findViewById(R.id.fl_title_right).performClick();
        // Saving with an empty name shows a toast and leaves the form open.
        assertEquals("请输入纪念日名称", ShadowToast.getTextOfLatestToast());
        ((EditText) creat.findViewById(R.id.content)).setText("结婚纪念日");
        ((EditText) creat.findViewById(R.id.remark)).setText("订餐厅");
        Start.sleepForClick();
        Start.waitUntil(() -> text(creat).contains("[提前5分钟]"));
        Activity first = submit(creat);
        Start.waitUntil(() -> text(first).contains("[结婚纪念日]"));

        // The "model" extra picks which kind the list shows; "memorial" lists memorial days.
        RemindListActivity list = (RemindListActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), RemindListActivity.class)
                .putExtra("model", "memorial"));
        Start.waitUntil(() -> text(list).contains("[结婚纪念日]") && text(list).contains("[今天]"));
        click(list.findViewById(R.id.remindListPager), "结婚纪念日");
        MemorialDetailsActivity details = (MemorialDetailsActivity) Start.next(list);
        Start.waitUntil(() -> text(details).contains("[就在] [今天]") && text(details).contains("[备注] [订餐厅]"));

        details.findViewById(R.id.fl_title_right).performClick();
        // The title-right button opens a popup, whose edit entry opens the same form filled with
        // the record.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑");
        CreatOneRemindActivity edit = (CreatOneRemindActivity) Start.next(details);
        EditText content = edit.findViewById(R.id.content);
        assertEquals("结婚纪念日", content.getText().toString());
        content.setText("结婚十周年");
        Start.waitUntil(() -> text(edit).contains("[提前5分钟]"));
        submit(edit);
        RemindApi api = Start.backend().api(RemindApi.class);
        // The edited record keeps type 2 and carries the new name.
        assertTrue(api.schedules.values().stream().anyMatch(s -> "结婚十周年".equals(s.content) && s.type == 2));

        // The details are reopened from the same intent, so the edited name is loaded fresh.
        MemorialDetailsActivity edited = (MemorialDetailsActivity) Start.open(details.getIntent());
        Start.waitUntil(() -> text(edited).contains("[结婚十周年]"));
        edited.findViewById(R.id.fl_title_right).performClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除");
        // Deleting asks for confirmation; after it, no stored schedule carries the name.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.waitUntil(edited::isFinishing);
        assertTrue(api.schedules.values().stream().noneMatch(s -> "结婚十周年".equals(s.content)));
    }

    @Test
    public void aScheduleInvitesAFamilyMemberWhoAcceptsIt() {
        Store.User son = HomeSupport.logIn("王小明");
        // The father logs in last and is the current user; he creates the family and then the
        // invitation.
        Store.User father = HomeSupport.logIn("王父");
        RelativesApi.Family family = HomeSupport.family(father, "王氏家族", "王母");
        // The son is added to the father's family, so the member chooser can offer him.
        Start.backend().api(RemindApi.class).addMember(family, "王小明", son.user_id);

        RemindListActivity list = (RemindListActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), RemindListActivity.class)
                .putExtra("model", "schedule"));
        clickTitleRight(list);
        CreatOneRemindActivity creat = (CreatOneRemindActivity) Start.next(list);
        assertTrue(text(creat).contains("[日程]"));
        ((EditText) creat.findViewById(R.id.content)).setText("周末爬山");
        ((EditText) creat.findViewById(R.id.location)).setText("香山");

        creat.findViewById(R.id.usersView).performClick();
        ChooseFamilyUserActivity choose = (ChooseFamilyUserActivity) HomeSupport.openForResult(creat);
        Start.waitUntil(() -> { // typed again until the family's members have arrived
            ((EditText) choose.findViewById(R.id.search)).setText("wangxiao");
            return text(choose).contains("[王小明]");
        });
        click(choose.findViewById(R.id.searchList), "王小明");
        clickTitleRight(choose);
        // The chooser's result is handed back to the form, which then lists the chosen member.
        HomeSupport.returnResult(creat, choose);
        Start.idle();
        assertTrue(text(creat), text(creat).contains("[王小明]"));

        creat.findViewById(R.id.repeatView).performClick();
        View repeat = dialogView(creat, "repeat_dialog");
        // Choosing the user-defined repeat and confirming the defaults sets a weekly repeat on
        // Monday.
        repeat.findViewById(R.id.userRepedat).performClick();
        repeat.findViewById(R.id.dialog_include_chinese_calendar_ok).performClick();
        Start.idle();
        assertTrue(text(creat), text(creat).contains("[周一]"));
        Start.waitUntil(() -> text(creat).contains("[提前5分钟]"));

        Activity details = submit(creat);
        assertTrue(details instanceof ScheduleDetailsActivity);
        Start.waitUntil(() -> text(details).contains("[周末爬山]"));
        assertTrue(text(details), text(details).contains("[香山]") && text(details).contains("[王小明] [待处理]")
                && text(details).contains("[重复] [周一]"));
        RemindApi.Schedule stored = Start.backend().api(RemindApi.class).schedules.values().stream()
                .filter(s -> "周末爬山".equals(s.content)).findFirst().get();
        // The weekly Monday repeat is stored as "w1".
        assertEquals("w1", stored.repeat);
        Calendar next = Calendar.getInstance();
        // nextTime computes the next occurrence from the stored record, and it must fall on a
        // Monday.
        next.setTimeInMillis(RemindApi.nextTime(stored));
        assertEquals("a weekly schedule falls on its weekday", Calendar.MONDAY, next.get(Calendar.DAY_OF_WEEK));

        // Logging in again with the son's phone makes him the current user.
        HomeSupport.logIn("王小明", son.phone);
        RemindMainActivity home = openHome();
        Start.waitUntil(() -> text(home).contains("[您有1条待确认的提醒]"));
        // An invitation stays off the invitee's schedules until he accepts it.
        assertFalse("not accepted yet: not among the son's schedules", text(home).contains("[周末爬山]"));
        click(home.findViewById(R.id.remindMainList), "您有1条待确认的提醒");
        InvitationListActivity invitations = (InvitationListActivity) Start.next(home);
        Start.waitUntil(() -> text(invitations).contains("[周末爬山]"));
        click(invitations.findViewById(R.id.recyclerView), "周末爬山");
        InvitationDetailsActivity invitation = (InvitationDetailsActivity) Start.next(invitations);
        Start.waitUntil(() -> text(invitation).contains("[王父 邀请你参加]"));
        invitation.findViewById(R.id.accept).performClick();
        Start.waitUntil(invitation::isFinishing);
        // Accepting sets the only invitee's status to 1.
        assertEquals(1, stored.users.get(0).status);

        RemindMainActivity after = openHome();
        Start.waitUntil(() -> text(after).contains("[周末爬山]"));
        // Once accepted, the schedule is listed and no pending count remains.
        assertFalse(text(after).contains("待确认"));
    }

    @Test
    public void aFamilyCreatedOnTheRelativesScreenIsOfferedByTheMemberChooser() {
        HomeSupport.logIn("郑大");
        // pageType 0 opens the family screen for creating a family, which this user then owns.
        FamilyCreatActivity family = (FamilyCreatActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(),
                FamilyCreatActivity.class).putExtra("pageType", 0));
        ((EditText) family.findViewById(R.id.nameEdit)).setText("郑氏家族");
        family.findViewById(R.id.base_title_right).performClick();
        Start.waitUntil(family::isFinishing);

        RemindListActivity list = (RemindListActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), RemindListActivity.class)
                .putExtra("model", "schedule"));
        clickTitleRight(list);
        CreatOneRemindActivity creat = (CreatOneRemindActivity) Start.next(list);
        creat.findViewById(R.id.usersView).performClick();
        ChooseFamilyUserActivity choose = (ChooseFamilyUserActivity) HomeSupport.openForResult(creat);
        // The new family must appear in the chooser before its members are searched.
        Start.waitUntil(() -> text(choose).contains("[郑氏家族]"));
        ((EditText) choose.findViewById(R.id.search)).setText("zheng");
        Start.idle();
        assertTrue(text(choose), text(choose).contains("[郑大]"));
        ListView found = choose.findViewById(R.id.searchList);
        // getView with a null convert view builds a fresh first row, whose photo must already have
        // a drawable.
        ImageView photo = found.getAdapter().getView(0, null, found).findViewById(R.id.item_event_list_image);
        assertNotNull("the found member's photo is loaded", photo.getDrawable());
    }

    @Test
    public void theKindsAreShownInTheUsersOrderAndADragReordersThem() {
        Store.User user = HomeSupport.logIn("吴十");
        RemindMainActivity home = openHome();
        assertTrue("the default order: schedules, birthdays, memorial days",
                text(home).matches(".*\\[日程\\].*\\[生日\\].*\\[纪念日\\].*"));

        // Pending OkGo calls are waited out, so no late response redraws the list during the drag.
        Start.waitUntil(() -> com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        Start.idle();
        RecyclerView list = home.findViewById(R.id.remindMainList);
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        float x = first.getWidth() / 2f;
        // The touch starts at the centre of the first row.
        float y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A long click on the row's toRemind view, after the down event, starts the drag.
        first.findViewById(R.id.toRemind).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the lifted item is laid out again
        // The drag offset is the distance between the two rows' bottoms plus one. For example,
        // rows 100 pixels tall stacked together give 101, which just passes the second row.
        float down = second.getBottom() - first.getBottom() + 1;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 1, 0)); // the list takes the touch over
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + down, 0));
        Start.idle();
        // Releasing the touch drops the row below the second one.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + down, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the dropped item settles
        RemindApi api = Start.backend().api(RemindApi.class);
        // The backend must store "132" as this user's order of kinds.
        Start.waitUntil(() -> "132".equals(api.typeOrders.get(user.user_id)));

        RemindMainActivity again = openHome();
        // A freshly opened home then shows birthdays before schedules, with memorial days still
        // last.
        Start.waitUntil(() -> text(again).matches(".*\\[生日\\].*\\[日程\\].*\\[纪念日\\].*"));
    }
}

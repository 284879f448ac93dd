/*
 * Robolectric tests of long-pressing a day in the party calendar to create a party. A day cell is
 * found by searching the view tree for a view whose tag is a calendar date matching the wanted
 * day. That cell is long-pressed, and the screen it starts for a result is opened by hand. The
 * first test fills in the form, picks a member on the member-list screen, hands that result back,
 * then checks the stored schedule and a freshly opened calendar. The second test checks that a
 * past day asks for confirmation and stores nothing when the user declines.
 */
package com.master.familytree.home;

import static com.master.familytree.home.HomeSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.home.activity.HomeAddPartyActivity;
import com.master.familytree.home.activity.PartyActivity;
import com.master.familytree.server.RemindApi;
import com.master.familytree.server.Store;
import com.master.familytree.widget.calendarview.Calendar;
import com.master.familytree.widget.calendarview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The party calendar's long press on a day: the 新建活动 / 新建提醒 screen, creating a party on that day. */
@Config(qualifiers = "w360dp-h760dp")
@RunWith(RobolectricTestRunner.class)
public class HomeAddPartyTest {

    /**
     * Reads the backend's schedules created by this user. The tests create at most one party per
     * freshly logged-in user before calling get(0), so the map's order does not matter.
     */
    private static List<RemindApi.Schedule> parties(Store.User user) {
        return HomeSupport.server().api(RemindApi.class).schedules.values().stream()
                .filter(s -> s.createrId.equals(user.user_id)).collect(Collectors.toList());
    }

    /** Long-presses the day this many days from today in the calendar; returns the add screen it opened. */
    private static HomeAddPartyActivity longPress(PartyActivity party, int days) {
        java.util.Calendar wanted = java.util.Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls across month ends. For example, -1 on the first of a month
        // gives the last day of the month before.
        wanted.add(java.util.Calendar.DAY_OF_MONTH, days);
        View cell = cell(party.findViewById(R.id.calendarView), wanted);
        // The wanted day may not be in the month on screen, as with -1 on a month's first day, so
        // the calendar is stepped back one month and searched again.
        if (cell == null) {
            ((CalendarView) party.findViewById(R.id.calendarView)).scrollToPre();
            cell = cell(party.findViewById(R.id.calendarView), wanted);
        }
        cell.performLongClick();
        // The long press starts the add screen for a result, and openForResult builds that screen
        // from the started intent.
        HomeAddPartyActivity add = (HomeAddPartyActivity) HomeSupport.openForResult(party);
        // The add screen must show the pressed day as a year, a two-digit month and a two-digit
        // day, in the same pattern.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(wanted.getTime()),
                ((android.widget.TextView) add.findViewById(R.id.add_party_dayTv)).getText().toString());
        return add;
    }

    /**
     * Searches depth-first for the first view tagged with the wanted date. A view tagged with a
     * different date returns null without searching its children. The widget's month is 1-based
     * and java.util.Calendar's is 0-based, so MONTH 0 matches getMonth() 1.
     */
    private static View cell(View view, java.util.Calendar day) {
        if (view.getTag() instanceof Calendar) {
            Calendar c = (Calendar) view.getTag();
            return c.getYear() == day.get(java.util.Calendar.YEAR) && c.getMonth() == day.get(java.util.Calendar.MONTH) + 1
                    && c.getDay() == day.get(java.util.Calendar.DAY_OF_MONTH) ? view : null;
        }
        // The instanceof test in the loop condition skips leaf views, and the first matching
        // child, in child order, wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cell(((ViewGroup) view).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static PartyActivity openCalendar() {
        return (PartyActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), PartyActivity.class));
    }

    @Test
    public void aLongPressedDayOpensTheNewPartyScreenThatCreatesAPartyOnIt() {
        Store.User user = HomeSupport.logIn("孙一");
        // family() binds the user as the first member and adds 孙父, so the member list later holds
        // exactly two rows.
        HomeSupport.family(user, "孙氏家族", "孙父");
        PartyActivity party = openCalendar();
        HomeAddPartyActivity add = longPress(party, 0);
        // screenText wraps each shown text in brackets, so bracketed labels match whole texts
        // rather than substrings.
        assertTrue(text(add), text(add).contains("[新建活动]") && text(add).contains("[新建提醒]"));
        // Confirming with no content shows a toast and creates nothing.
        add.findViewById(R.id.add_party_ok).performClick();
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.add_party_time)).setText("孙家家宴");
        ((EditText) add.findViewById(R.id.add_party_address_tv)).setText("酒楼");
        add.findViewById(R.id.add_party_join_re).performClick();
        // The join row starts the member picker for a result, and the picker is opened from that
        // intent.
        Activity members = HomeSupport.openForResult(add);
        // The member list loads asynchronously, so the test waits until both members are in it.
        Start.waitUntil(() -> ((ListView) members.findViewById(R.id.family_member_list)).getCount() == 2);
        HomeSupport.click(members.getWindow().getDecorView(), "孙父");
        HomeSupport.clickTitleRight(members);
        // Passes the picker's result code and intent into the add screen, which then lists the
        // chosen member.
        HomeSupport.returnResult(add, members);
        assertTrue(text(add), text(add).contains("[孙父]"));
        add.findViewById(R.id.add_party_ok).performClick();
        Start.waitUntil(add::isFinishing);
        // The add screen must finish with exactly this result code.
        assertEquals(6, shadowOf(add).getResultCode());
        RemindApi.Schedule stored = parties(user).get(0);
        assertEquals("孙家家宴", stored.content);
        assertEquals("酒楼", stored.location);
        assertEquals("孙父", stored.users.get(0).gname);

        // A newly opened calendar reloads from the backend, so the party appearing there proves it
        // was stored.
        PartyActivity again = openCalendar();
        Start.waitUntil(() -> text(again).contains("[孙家家宴]"));
    }

    @Test
    public void aPartyOnAPastDayIsCreatedOnlyWhenConfirmed() {
        Store.User user = HomeSupport.logIn("孙二");
        // No family is needed here, because the test adds no members.
        HomeAddPartyActivity add = longPress(openCalendar(), -1);
        ((EditText) add.findViewById(R.id.add_party_time)).setText("补办寿宴");
        add.findViewById(R.id.add_party_ok).performClick();
        // Confirming on a past day shows a dialog instead of storing the party.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().contains("时间已经过去了"));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets pending work run, so the empty check cannot pass just because storing had not
        // happened yet.
        Start.idle();
        assertTrue(parties(user).isEmpty());
        // A second confirm asks again, and this time the positive button stores the party.
        add.findViewById(R.id.add_party_ok).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.waitUntil(add::isFinishing);
        assertEquals("补办寿宴", parties(user).get(0).content);
    }
}
